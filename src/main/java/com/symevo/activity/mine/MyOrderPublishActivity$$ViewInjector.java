/*
 * Binds the five tab views of MyOrderPublishActivity by id from a given source into its fields,
 * and clears them again in reset.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MyOrderPublishActivity$$ViewInjector {
  /**
   * Each lookup is required, and the quoted field name labels the error raised when the id is
   * absent from the source layout.
   */
  public static void inject(ButterKnife.Finder finder, final MyOrderPublishActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_my_order, "field 'mRgOrder'");
    target.mRgOrder = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.rb_my_order_dispay, "field 'mRbMyAttend'");
    target.mRbMyAttend = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.txt_order_dispay, "field 'mTxtMyAttend'");
    target.mTxtMyAttend = (TextView) view;
    view = finder.findRequiredView(source, R.id.rb_my_order_pay, "field 'mRbMyPublish'");
    target.mRbMyPublish = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.txt_order_pay, "field 'mTxtMyPublish'");
    target.mTxtMyPublish = (TextView) view;
  }

  /**
   * Nulls all five bound fields so the activity stops referencing views from the old layout.
   */
  public static void reset(MyOrderPublishActivity target) {
    target.mRgOrder = null;
    target.mRbMyAttend = null;
    target.mTxtMyAttend = null;
    target.mRbMyPublish = null;
    target.mTxtMyPublish = null;
  }
}
