/*
 * Binds the activity's name EditText to its layout view by id through a ButterKnife finder, and
 * reset clears that field again.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class ChangeUsernameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.ChangeUsernameActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.changeusername_et_content, "field 'changeusername_et_content'");
    target.changeusername_et_content = (EditText) view;
  }

  public static void reset(com.symevo.activity.mine.ChangeUsernameActivity target) {
    target.changeusername_et_content = null;
  }
}
