/*
 * Binds the tab radio group, its two radio buttons and the two indicator text views of
 * MyPublishTaskActivity by resource id. reset nulls the same five fields again.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MyPublishTaskActivity$$ViewInjector {
    /**
     * Each id must exist in the source layout; findRequiredView fails with the quoted field name
     * otherwise.
     */
    public static void inject(ButterKnife.Finder finder, MyPublishTaskActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rg_my_publish_task, "field 'mRgTask'");
        target.mRgTask = (RadioGroup)view;
        view = finder.findRequiredView(source, R.id.rb_my_publish_task_dispay, "field 'mRbMyDispay'");
        target.mRbMyDispay = (RadioButton)view;
        view = finder.findRequiredView(source, R.id.txt_my_publish_task_dispay, "field 'mTxtMyDispay'");
        target.mTxtMyDispay = (TextView)view;
        view = finder.findRequiredView(source, R.id.rb_my_publish_task_pay, "field 'mRbMyPay'");
        target.mRbMyPay = (RadioButton)view;
        view = finder.findRequiredView(source, R.id.txt_my_publish_task_pay, "field 'mTxtMyPay'");
        target.mTxtMyPay = (TextView)view;
    }

    /**
     * The field set must match inject so that no view reference outlives a reset.
     */
    public static void reset(MyPublishTaskActivity target) {
        target.mRgTask = null;
        target.mRbMyDispay = null;
        target.mTxtMyDispay = null;
        target.mRbMyPay = null;
        target.mTxtMyPay = null;
    }
}
