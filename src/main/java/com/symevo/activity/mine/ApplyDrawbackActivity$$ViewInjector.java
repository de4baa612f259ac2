/*
 * Assigns the refund screen's order number, amount, reason box and confirm button into
 * ApplyDrawbackActivity by id. Each lookup is required, so ButterKnife fails, naming the quoted
 * field, if the layout lacks that view.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class ApplyDrawbackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ApplyDrawbackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_apply_drawback_order_num, "field 'mTxtOrderNum'");
    target.mTxtOrderNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_apply_drawback_order_money, "field 'mTxtOrderMoney'");
    target.mTxtOrderMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_apply_drawback_reason, "field 'mEdtReason'");
    target.mEdtReason = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_apply_drawback_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = (Button) view;
  }

  /**
   * Clears the four fields set by inject, dropping the view references the target holds.
   */
  public static void reset(ApplyDrawbackActivity target) {
    target.mTxtOrderNum = null;
    target.mTxtOrderMoney = null;
    target.mEdtReason = null;
    target.mBtnConfirm = null;
  }
}
