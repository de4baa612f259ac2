/*
 * Binds the six views that TradePasswordActivity uses. inject finds each id through the
 * ButterKnife finder, which fails if a view is absent, and casts it to the field's type. The
 * password input becomes an EditText and the confirm control a Button. reset clears all six fields
 * to null so the activity no longer holds the views.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class TradePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.TradePasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_trade_psd_forget, "field 'mTxtForget'");
    target.mTxtForget = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_trade_psd_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = (Button) view;
    view = finder.findRequiredView(source, R.id.txt_trade_set_password, "field 'mTxtSetPassword'");
    target.mTxtSetPassword = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_trade_old_password, "field 'mTxtOldPassword'");
    target.mTxtOldPassword = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_trade_new_password, "field 'mTxtNewPassword'");
    target.mTxtNewPassword = (TextView) view;
    view = finder.findRequiredView(source, R.id.psw_set_trade_psw, "field 'mGpSetPsd'");
    // The text typed here is what both password requests send.
    target.mGpSetPsd = (EditText) view;
  }

  public static void reset(com.symevo.activity.mine.TradePasswordActivity target) {
    target.mTxtForget = null;
    target.mBtnConfirm = null;
    target.mTxtSetPassword = null;
    target.mTxtOldPassword = null;
    target.mTxtNewPassword = null;
    target.mGpSetPsd = null;
  }
}
