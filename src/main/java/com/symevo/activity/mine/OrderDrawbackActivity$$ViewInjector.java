/*
 * Copies views from an inflated layout into the two list-related fields of OrderDrawbackActivity:
 * inject looks each one up by id through the finder and casts it, and reset nulls both fields
 * afterwards.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class OrderDrawbackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.OrderDrawbackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_news, "field 'mLvDrawback'");
    target.mLvDrawback = (ListView) view;
    view = finder.findRequiredView(source, R.id.txt_news_emptey, "field 'mTxtEmpty'");
    target.mTxtEmpty = (TextView) view;
  }

  public static void reset(com.symevo.activity.mine.OrderDrawbackActivity target) {
    target.mLvDrawback = null;
    target.mTxtEmpty = null;
  }
}
