/*
 * Binds the task list activity's ListView and empty-state TextView from the layout into its
 * fields, and nulls both again in reset; each lookup is required and carries the field name so a
 * missing view can be reported by name.
 */
package com.symevo.activity.main;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MasterPublishTaskListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.main.MasterPublishTaskListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_news, "field 'mLvAttend'");
    target.mLvAttend = (ListView) view;
    view = finder.findRequiredView(source, R.id.txt_news_emptey, "field 'mTxtEmpty'");
    target.mTxtEmpty = (TextView) view;
  }

  public static void reset(com.symevo.activity.main.MasterPublishTaskListActivity target) {
    target.mLvAttend = null;
    target.mTxtEmpty = null;
  }
}
