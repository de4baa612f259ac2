/*
 * Binds the two views MyOrderDispayFragment declares. inject looks up each one by resource id in
 * the source as a required view and casts it into the matching target field, and reset sets both
 * fields back to null.
 */
package com.symevo.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MyOrderDispayFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.fragment.MyOrderDispayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_fragment_my_order_dispay, "field 'mLvAttend'");
    target.mLvAttend = (ListView) view;
    view = finder.findRequiredView(source, R.id.txt_my_order_dispay_empty, "field 'mTxtEmpty'");
    target.mTxtEmpty = (TextView) view;
  }

  public static void reset(com.symevo.fragment.MyOrderDispayFragment target) {
    target.mLvAttend = null;
    target.mTxtEmpty = null;
  }
}
