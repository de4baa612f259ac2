/*
 * Binds the views of OrderPayActivity to its fields and releases them again. inject looks up each
 * required view by id inside source through the ButterKnife Finder, casts it and stores it in the
 * matching field of the target activity. reset clears the same eleven fields, so inject must run
 * before the activity touches any of them.
 */
package com.symevo.activity.task;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class OrderPayActivity$$ViewInjector {
    /**
     * Each findRequiredView call resolves one id from the activity_order_pay layout. Its third
     * argument is the field description the Finder reports when that view is absent. The cast has
     * to match the declared field type (TextView, LinearLayout, CheckBox or Button), or the
     * assignment fails with a ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final com.symevo.activity.task.OrderPayActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_pop_trusteeship_pay_money, "field 'mTxtPayMoney'");
        target.mTxtPayMoney = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_order_pay_point, "field 'mLlPoint'");
        target.mLlPoint = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.txt_pop_trusteeship_integral, "field 'mTxtPointTotal'");
        target.mTxtPointTotal = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_pop_trusteeship_integral_to_money, "field 'mTxtUsePointToMoney'");
        target.mTxtUsePointToMoney = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_pop_trusteeship_use_integral, "field 'mTxtEditPoint'");
        target.mTxtEditPoint = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_pop_trusteeship_balance, "field 'mTxtBalanceTotal'");
        target.mTxtBalanceTotal = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_pop_trusteeship_use_balance, "field 'mTxtUseBalance'");
        target.mTxtUseBalance = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_pop_trusteeship_edit_balance, "field 'mTxtEditBalance'");
        target.mTxtEditBalance = (TextView) view;
        view = finder.findRequiredView(source, R.id.checkbox_trusteeship_alipay, "field 'mCheckAlipay'");
        target.mCheckAlipay = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.checkbox_trusteeship_wechat, "field 'mCheckWechat'");
        target.mCheckWechat = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.btn_trusteeship_confirm, "field 'confirm'");
        target.confirm = (Button) view;
    }

    /**
     * Sets every field that inject filled back to null, so the activity no longer keeps references
     * to its views once they are no longer needed.
     */
    public static void reset(com.symevo.activity.task.OrderPayActivity target) {
        target.mTxtPayMoney = null;
        target.mLlPoint = null;
        target.mTxtPointTotal = null;
        target.mTxtUsePointToMoney = null;
        target.mTxtEditPoint = null;
        target.mTxtBalanceTotal = null;
        target.mTxtUseBalance = null;
        target.mTxtEditBalance = null;
        target.mCheckAlipay = null;
        target.mCheckWechat = null;
        target.confirm = null;
    }
}
