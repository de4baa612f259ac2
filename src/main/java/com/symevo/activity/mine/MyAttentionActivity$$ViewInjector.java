/*
 * Binds the views of MyAttentionActivity's two tabs: the radio group that switches between them,
 * the two radio buttons, and the two TextViews whose background colours mark the chosen tab. Each
 * view is found by id in source and cast to its field type, and reset sets all five fields back to
 * null.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MyAttentionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyAttentionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_my_attention, "field 'mRgAttention'");
    target.mRgAttention = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.rb_my_attention_attention, "field 'mRbMyAttention'");
    target.mRbMyAttention = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.txt_attention_attention, "field 'mTxtMyAttention'");
    target.mTxtMyAttention = (TextView) view;
    view = finder.findRequiredView(source, R.id.rb_my_attention_fans, "field 'mRbMyFans'");
    target.mRbMyFans = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.txt_attention_fans, "field 'mTxtMyFans'");
    target.mTxtMyFans = (TextView) view;
  }

  /**
   * Clears the same five fields that inject set.
   */
  public static void reset(MyAttentionActivity target) {
    target.mRgAttention = null;
    target.mRbMyAttention = null;
    target.mTxtMyAttention = null;
    target.mRbMyFans = null;
    target.mTxtMyFans = null;
  }
}
