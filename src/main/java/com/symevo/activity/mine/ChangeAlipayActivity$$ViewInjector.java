/*
 * Binds the eight widgets of ChangeAlipayActivity. inject finds each required view in source by
 * resource ID, casts it to the field's type and assigns it, and reset nulls the same eight fields.
 * The quoted field names appear only in the error that findRequiredView raises when an ID is
 * missing.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;
import com.symevo.widget.TimeButton;

/**
 * Auto Generated Class
 *
 */
public class ChangeAlipayActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.ChangeAlipayActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edt_change_alipay_name, "field 'mEdtName'");
        target.mEdtName = (EditText) view;
        view = finder.findRequiredView(source, R.id.edt_change_alipay_num, "field 'mEdtNum'");
        target.mEdtNum = (EditText) view;
        view = finder.findRequiredView(source, R.id.txt_change_alipay_old_alipay, "field 'mTxtOldAlipay'");
        target.mTxtOldAlipay = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_change_alipay_old_phone, "field 'mTxtOldPhone'");
        target.mTxtOldPhone = (TextView) view;
        view = finder.findRequiredView(source, R.id.edt_change_alipay_code, "field 'mEdtCode'");
        target.mEdtCode = (EditText) view;
        view = finder.findRequiredView(source, R.id.tbtn_change_alipay_get_code, "field 'mTbtnCode'");
        // The layout must declare this ID as a TimeButton, because the activity starts its
        // countdown through this field.
        target.mTbtnCode = (TimeButton) view;
        view = finder.findRequiredView(source, R.id.edt_change_alipay_login_psd, "field 'mEdtLoginPsd'");
        target.mEdtLoginPsd = (EditText) view;
        view = finder.findRequiredView(source, R.id.btn_change_alipay_confirm, "field 'mBtnConfirm'");
        target.mBtnConfirm = (Button) view;
    }

    public static void reset(com.symevo.activity.mine.ChangeAlipayActivity target) {
        // Nulls all eight injected fields, the same set that inject assigns. The activity's dialog
        // field is not part of this binding.
        target.mEdtName = null;
        target.mEdtNum = null;
        target.mTxtOldAlipay = null;
        target.mTxtOldPhone = null;
        target.mEdtCode = null;
        target.mTbtnCode = null;
        target.mEdtLoginPsd = null;
        target.mBtnConfirm = null;
    }
}
