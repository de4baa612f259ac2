/*
 * Binds the two views of TradeInfoActivity: inject looks up each id through the ButterKnife
 * finder, which fails when a view is missing, and casts it into its field; reset sets both fields
 * back to null.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class TradeInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.TradeInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_news, "field 'mLvMyAttention'");
    target.mLvMyAttention = (ListView) view;
    view = finder.findRequiredView(source, R.id.txt_news_emptey, "field 'mTxtEmpty'");
    target.mTxtEmpty = (TextView) view;
  }

  public static void reset(com.symevo.activity.mine.TradeInfoActivity target) {
    target.mLvMyAttention = null;
    target.mTxtEmpty = null;
  }
}
