/*
 * Binds MyAttendTaskActivity's ListView and its empty-state TextView by id from source, and reset
 * sets both fields back to null; a missing id fails at bind time.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MyAttendTaskActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyAttendTaskActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_news, "field 'mLvAttend'");
    target.mLvAttend = (ListView) view;
    view = finder.findRequiredView(source, R.id.txt_news_emptey, "field 'mTxtEmpty'");
    target.mTxtEmpty = (TextView) view;
  }

  public static void reset(MyAttendTaskActivity target) {
    target.mLvAttend = null;
    target.mTxtEmpty = null;
  }
}
