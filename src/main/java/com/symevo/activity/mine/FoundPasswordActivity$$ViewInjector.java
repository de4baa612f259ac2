/*
 * Binds the views of FoundPasswordActivity's layout to its annotated fields and unbinds them
 * again. inject looks up each of six ids in source through the ButterKnife Finder and casts the
 * result onto the matching field of target, and reset sets the same six fields back to null.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class FoundPasswordActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted text names the field
   * in that error. Each cast assumes the layout declares that id with the matching widget type, or
   * a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.FoundPasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.foundpassowrd_page, "field 'foundpassowrd_page'");
    target.foundpassowrd_page = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.phone_edt_foundpassword_id, "field 'phone_edt_foundpassword_id'");
    target.phone_edt_foundpassword_id = (EditText) view;
    view = finder.findRequiredView(source, R.id.verificationcode_edt_foundpassword_id, "field 'verificationcode_edt_foundpassword_id'");
    target.verificationcode_edt_foundpassword_id = (EditText) view;
    view = finder.findRequiredView(source, R.id.password_edt_foundpassword_id, "field 'password_edt_foundpassword_id'");
    target.password_edt_foundpassword_id = (EditText) view;
    view = finder.findRequiredView(source, R.id.repassword_edt_foundpassword_id, "field 'repassword_edt_foundpassword_id'");
    target.repassword_edt_foundpassword_id = (EditText) view;
    view = finder.findRequiredView(source, R.id.next_step_btn_foundpassword_id, "field 'next_step_btn_foundpassword_id'");
    target.next_step_btn_foundpassword_id = (Button) view;
  }

  /**
   * Writes only nulls, so the activity keeps no view references after unbinding, and a call before
   * inject changes nothing.
   */
  public static void reset(com.symevo.activity.mine.FoundPasswordActivity target) {
    target.foundpassowrd_page = null;
    target.phone_edt_foundpassword_id = null;
    target.verificationcode_edt_foundpassword_id = null;
    target.password_edt_foundpassword_id = null;
    target.repassword_edt_foundpassword_id = null;
    target.next_step_btn_foundpassword_id = null;
  }
}
