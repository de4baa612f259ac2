/*
 * Binds BindActivity's account and code inputs, its countdown button and its confirm button.
 * inject looks up each required view in source by ID, casts it and stores it, and reset sets all
 * four fields back to null.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.symevo.judaren.R;
import com.symevo.widget.TimeButton;

/**
 * Auto Generated Class
 *
 */
public class BindActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.BindActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edt_bind_account, "field 'mEdtBindAccount'");
        target.mEdtBindAccount = (EditText) view;
        view = finder.findRequiredView(source, R.id.edt_bind_code, "field 'mEdtCode'");
        target.mEdtCode = (EditText) view;
        view = finder.findRequiredView(source, R.id.btn_bind_get_code, "field 'mTbGetCode'");
        // The view with this ID must be a TimeButton, or this cast throws when the activity
        // injects its views.
        target.mTbGetCode = (TimeButton) view;
        view = finder.findRequiredView(source, R.id.btn_bind_account, "field 'mBtnConfirm'");
        target.mBtnConfirm = (Button) view;
    }

    public static void reset(com.symevo.activity.mine.BindActivity target) {
        target.mEdtBindAccount = null;
        target.mEdtCode = null;
        target.mTbGetCode = null;
        target.mBtnConfirm = null;
    }
}
