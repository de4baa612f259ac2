/*
 * Binds the message detail activity's time and content TextViews from the layout into its fields,
 * and nulls both in reset; each lookup is required and carries the field name for error reports.
 */
package com.symevo.activity.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class NewsInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.main.NewsInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_new_info_time, "field 'mTxtTime'");
    target.mTxtTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_new_info_content, "field 'mTxtContent'");
    target.mTxtContent = (TextView) view;
  }

  public static void reset(com.symevo.activity.main.NewsInfoActivity target) {
    target.mTxtTime = null;
    target.mTxtContent = null;
  }
}
