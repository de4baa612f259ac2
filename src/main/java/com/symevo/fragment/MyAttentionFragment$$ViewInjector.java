/*
 * Binds MyAttentionFragment's list and empty-text fields from the order-display layout ids,
 * failing through the finder if either is missing. reset sets both fields back to null.
 */
package com.symevo.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MyAttentionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyAttentionFragment target, Object source) {
    View view;
    // The list is found under the order-display layout id, which is the layout this fragment
    // inflates.
    view = finder.findRequiredView(source, R.id.ll_fragment_my_order_dispay, "field 'mLvMyAttention'");
    target.mLvMyAttention = (ListView)(view);
    view = finder.findRequiredView(source, R.id.txt_my_order_dispay_empty, "field 'mTxtEmpty'");
    target.mTxtEmpty = (TextView)(view);
  }

  public static void reset(MyAttentionFragment target) {
    target.mLvMyAttention = null;
    target.mTxtEmpty = null;
  }
}
