/*
 * Binds the code box, countdown TimeButton, new-password box and confirm button of the
 * trade-password reset screen into ForgetTradePsd's fields, and reset nulls all four.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.symevo.judaren.R;
import com.symevo.widget.TimeButton;

public class ForgetTradePsd$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ForgetTradePsd target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_forget_trade_psd_code, "field 'mEdtCode'");
    target.mEdtCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.time_btn_forget_trade_psd, "field 'mTimeBtn'");
    // The found view is cast to the app's own TimeButton, so the layout needs that widget type for
    // this id or the cast fails.
    target.mTimeBtn = (TimeButton) view;
    view = finder.findRequiredView(source, R.id.edt_forget_trade_psd_new, "field 'mEdtNewPsd'");
    target.mEdtNewPsd = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_confirm_trade_new_psd, "field 'mBtnConfirm'");
    target.mBtnConfirm = (Button) view;
  }

  /**
   * Clears exactly the four fields that inject set.
   */
  public static void reset(ForgetTradePsd target) {
    target.mEdtCode = null;
    target.mTimeBtn = null;
    target.mEdtNewPsd = null;
    target.mBtnConfirm = null;
  }
}
