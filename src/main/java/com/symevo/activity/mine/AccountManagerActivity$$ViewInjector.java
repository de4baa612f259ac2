/*
 * Copies the account screen's views into AccountManagerActivity's fields by resource id, and can
 * clear them again. inject must run after the layout is set. Each lookup is required, so
 * ButterKnife fails with the quoted field description when the layout lacks one of these views.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class AccountManagerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AccountManagerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_account_manage_phone, "field 'mTxtPhone'");
    target.mTxtPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_account_manager_phone, "field 'mLlphone'");
    target.mLlphone = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_account_manager_alipay, "field 'mLlalipay'");
    target.mLlalipay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.txt_account_manage_alipay, "field 'mTxtAlipay'");
    target.mTxtAlipay = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_account_manager_change_pwd, "field 'mTxtChangePwd'");
    target.mTxtChangePwd = (TextView) view;
  }

  /**
   * Nulls the same five fields that inject filled, so any later access to them through the target
   * finds null.
   */
  public static void reset(AccountManagerActivity target) {
    target.mTxtPhone = null;
    target.mLlphone = null;
    target.mLlalipay = null;
    target.mTxtAlipay = null;
    target.mTxtChangePwd = null;
  }
}
