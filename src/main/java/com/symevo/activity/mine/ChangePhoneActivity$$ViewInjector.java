/*
 * Binds the change-phone screen's seven views to the activity: the old-phone label, the
 * old-password, new-phone, code and new-password fields, the countdown TimeButton and the confirm
 * button. reset nulls the same seven. findRequiredView with each field's name means a missing id
 * makes injection fail. Each cast must also match the view type in the layout, so the view under
 * the code-button id has to be a TimeButton.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;
import com.symevo.widget.TimeButton;

public class ChangePhoneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.ChangePhoneActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_change_phone_old_phone, "field 'mTxtOldPhone'");
    target.mTxtOldPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_change_phone_old_psd, "field 'mEdtOldPsd'");
    target.mEdtOldPsd = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_change_phone_new_phone, "field 'mEdtNewPhone'");
    target.mEdtNewPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_change_phone_code, "field 'mEdtCode'");
    target.mEdtCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.tbtn_change_phone_get_code, "field 'mTbtnGetCode'");
    target.mTbtnGetCode = (TimeButton) view;
    view = finder.findRequiredView(source, R.id.edt_change_phone_new_psd, "field 'mEdtNewPsd'");
    target.mEdtNewPsd = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_change_phone_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = (Button) view;
  }

  public static void reset(com.symevo.activity.mine.ChangePhoneActivity target) {
    target.mTxtOldPhone = null;
    target.mEdtOldPsd = null;
    target.mEdtNewPhone = null;
    target.mEdtCode = null;
    target.mTbtnGetCode = null;
    target.mEdtNewPsd = null;
    target.mBtnConfirm = null;
  }
}
