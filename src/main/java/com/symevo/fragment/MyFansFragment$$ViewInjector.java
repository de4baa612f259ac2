/*
 * Binds MyFansFragment's list and empty-text fields from the order-display layout ids, failing
 * through the finder if either is missing. reset sets both fields back to null.
 */
package com.symevo.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MyFansFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyFansFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_fragment_my_order_dispay, "field 'mLvMyFans'");
    target.mLvMyFans = (ListView)(view);
    view = finder.findRequiredView(source, R.id.txt_my_order_dispay_empty, "field 'mTxtEmpty'");
    target.mTxtEmpty = (TextView)(view);
  }

  public static void reset(MyFansFragment target) {
    target.mLvMyFans = null;
    target.mTxtEmpty = null;
  }
}
