/*
 * Binds the change-password screen's four views to the activity's fields: the old, new and confirm
 * password fields and the confirm button. reset nulls the same four. Each lookup goes through
 * findRequiredView with the field name as its description, so a missing id makes injection fail
 * instead of leaving a field null.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class ChangePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.ChangePasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_change_pwd_old, "field 'mEdtOldPwd'");
    target.mEdtOldPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_change_pwd_new, "field 'mEdtNewPwd'");
    target.mEdtNewPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_change_pwd_confirm_new, "field 'mEdtConfirmNew'");
    target.mEdtConfirmNew = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_change_pwd_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = (Button) view;
  }

  public static void reset(com.symevo.activity.mine.ChangePasswordActivity target) {
    target.mEdtOldPwd = null;
    target.mEdtNewPwd = null;
    target.mEdtConfirmNew = null;
    target.mBtnConfirm = null;
  }
}
