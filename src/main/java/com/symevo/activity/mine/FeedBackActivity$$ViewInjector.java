/*
 * Binds the feedback text box into FeedBackActivity.mEdtContent through a required lookup, and
 * reset clears that single field again.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class FeedBackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedBackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_feedback_content, "field 'mEdtContent'");
    target.mEdtContent = (EditText) view;
  }

  public static void reset(FeedBackActivity target) {
    target.mEdtContent = null;
  }
}
