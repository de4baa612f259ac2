/*
 * Binds PersonalWorkExpActivity's work_exp_edt_content field to the EditText found by that id
 * through the finder, which requires the view to exist; reset sets the field back to null.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class PersonalWorkExpActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonalWorkExpActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.work_exp_edt_content, "field 'work_exp_edt_content'");
    target.work_exp_edt_content = (EditText)view;
  }

  public static void reset(PersonalWorkExpActivity target) {
    target.work_exp_edt_content = null;
  }
}
