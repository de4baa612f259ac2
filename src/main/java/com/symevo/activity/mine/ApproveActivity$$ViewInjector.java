/*
 * Binds the seven approval-screen widgets of ApproveActivity. inject finds each widget in source
 * by resource ID through ButterKnife's Finder, casts it and stores it in the matching
 * package-visible field. reset sets the same seven fields back to null. ApproveActivity calls
 * ButterKnife.inject(this) only after setContentView, so the layout is already in place when these
 * lookups run.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

/**
 * Auto Generated Class
 *
 */
public class ApproveActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.ApproveActivity target, Object source) {
        View view;
        // findRequiredView raises an error instead of returning null when the ID is absent, and
        // the quoted text names the field in that error. Each cast also throws if the layout puts
        // a different widget type under that ID.
        view = finder.findRequiredView(source, R.id.rg_approve, "field 'mRgApprove'");
        target.mRgApprove = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.rb_approve_person, "field 'mRbPerson'");
        target.mRbPerson = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.txt_approve_person, "field 'mTxtPerson'");
        target.mTxtPerson = (TextView) view;
        view = finder.findRequiredView(source, R.id.rb_approve_company, "field 'mRbCompany'");
        target.mRbCompany = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.txt_approve_company, "field 'mTxtCompany'");
        target.mTxtCompany = (TextView) view;
        view = finder.findRequiredView(source, R.id.rb_approve_master, "field 'mRbMaster'");
        target.mRbMaster = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.txt_approve_master, "field 'mTxtMaster'");
        target.mTxtMaster = (TextView) view;
    }

    public static void reset(com.symevo.activity.mine.ApproveActivity target) {
        target.mRgApprove = null;
        target.mRbPerson = null;
        target.mTxtPerson = null;
        target.mRbCompany = null;
        target.mTxtCompany = null;
        target.mRbMaster = null;
        target.mTxtMaster = null;
    }
}
