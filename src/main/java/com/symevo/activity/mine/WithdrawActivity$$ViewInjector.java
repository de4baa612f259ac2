/*
 * Copies four views from source into WithdrawActivity's fields, looking each up by id and casting
 * it to its widget type, and reset sets the same fields back to null. Here inject is reached
 * through ButterKnife.inject, which the activity calls after setContentView so the ids resolve
 * against the inflated withdraw layout.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class WithdrawActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.WithdrawActivity target, Object source) {
        View view;
        // The description string names the target field, so a failed lookup can report which
        // binding had no view.
        view = finder.findRequiredView(source, R.id.txt_withdraw_account, "field 'mTxtAccount'");
        target.mTxtAccount = (TextView)view;
        view = finder.findRequiredView(source, R.id.edt_withdraw_num, "field 'mEdtNum'");
        target.mEdtNum = (EditText)view;
        view = finder.findRequiredView(source, R.id.edt_withdraw_psw, "field 'mEdtPsw'");
        target.mEdtPsw = (EditText)view;
        view = finder.findRequiredView(source, R.id.btn_withdraw_confirm, "field 'mBtnConfirm'");
        target.mBtnConfirm = (Button)view;
    }

    public static void reset(com.symevo.activity.mine.WithdrawActivity target) {
        target.mTxtAccount = null;
        target.mEdtNum = null;
        target.mEdtPsw = null;
        target.mBtnConfirm = null;
    }
}
