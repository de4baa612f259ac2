/*
 * Binds PublishSuccessActivity's two buttons to their views by layout id, casting each to Button.
 * reset sets both fields back to null.
 */
package com.symevo.activity.task;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class PublishSuccessActivity$$ViewInjector {
  /**
   * Both views are required, so the source layout must hold both ids.
   */
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.task.PublishSuccessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_publish_sucess_trusteeship, "field 'mBtnTrusteeship'");
    target.mBtnTrusteeship = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_publish_sucess_continue_publish, "field 'mBtnContinue'");
    target.mBtnContinue = (Button) view;
  }

  public static void reset(com.symevo.activity.task.PublishSuccessActivity target) {
    target.mBtnTrusteeship = null;
    target.mBtnContinue = null;
  }
}
