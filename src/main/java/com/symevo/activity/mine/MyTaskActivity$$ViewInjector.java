/*
 * Binds MyTaskActivity's four annotated fields to views in the inflated layout and clears them
 * again. ButterKnife.inject(this) in the activity reaches inject with the activity as the source,
 * and reset sets the same fields back to null.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MyTaskActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyTaskActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is absent and names the field from the description
    // string, so a layout missing any of these ids fails at inject.
    view = finder.findRequiredView(source, R.id.ll_my_task_attend, "field 'mLlAttend'");
    target.mLlAttend = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.txt_my_attend_task_unread, "field 'mTxtAttendUnread'");
    target.mTxtAttendUnread = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_my_task_publish, "field 'mLlPublish'");
    target.mLlPublish = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.txt_my_publish_task_unread, "field 'mTxtPublishUnread'");
    target.mTxtPublishUnread = (TextView) view;
  }

  public static void reset(MyTaskActivity target) {
    target.mLlAttend = null;
    target.mTxtAttendUnread = null;
    target.mLlPublish = null;
    target.mTxtPublishUnread = null;
  }
}
