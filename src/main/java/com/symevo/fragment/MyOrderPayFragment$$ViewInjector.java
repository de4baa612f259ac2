/*
 * Binds the two views MyOrderPayFragment declares. inject finds the ListView and the empty-state
 * TextView by resource id as required views and stores them in the target fields, and reset clears
 * both fields to null.
 */
package com.symevo.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MyOrderPayFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.fragment.MyOrderPayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_fragment_my_order, "field 'mLvPublish'");
    target.mLvPublish = (ListView) view;
    view = finder.findRequiredView(source, R.id.txt_my_order_pay_empty, "field 'mTxtEmpty'");
    target.mTxtEmpty = (TextView) view;
  }

  public static void reset(com.symevo.fragment.MyOrderPayFragment target) {
    target.mLvPublish = null;
    target.mTxtEmpty = null;
  }
}
