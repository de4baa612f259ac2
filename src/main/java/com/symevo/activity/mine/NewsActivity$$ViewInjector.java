/*
 * Binds NewsActivity's message list and empty-state text view for ButterKnife.inject and nulls
 * both in reset; the list field takes the view with id lv_news, and a missing id makes
 * findRequiredView throw.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class NewsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_news, "field 'mLvMyAttention'");
    target.mLvMyAttention = (ListView) view;
    view = finder.findRequiredView(source, R.id.txt_news_emptey, "field 'mTxtEmpty'");
    target.mTxtEmpty = (TextView) view;
  }

  public static void reset(NewsActivity target) {
    target.mLvMyAttention = null;
    target.mTxtEmpty = null;
  }
}
