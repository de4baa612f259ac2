/*
 * Binds SetActivity's six TextView fields to their layout views when ButterKnife.inject is called
 * on it, and clears them again in reset. Each field is looked up by its view id through the
 * Finder, so the finder decides whether source is an activity or a view.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class SetActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.SetActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the quoted field name is only the
        // label used in that failure's message.
        view = finder.findRequiredView(source, R.id.txt_set_msg, "field 'mTxtMsg'");
        target.mTxtMsg = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_set_account_manage, "field 'mTxtAccountManage'");
        target.mTxtAccountManage = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_set_feedback, "field 'mTxtFeedback'");
        target.mTxtFeedback = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_set_about, "field 'mTxtAbout'");
        target.mTxtAbout = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_set_clear, "field 'mTxtClear'");
        target.mTxtClear = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_set_exit, "field 'mTxtExit'");
        target.mTxtExit = (TextView) view;
    }

    /**
     * Nulls every injected field so the activity holds no view references after reset.
     */
    public static void reset(com.symevo.activity.mine.SetActivity target) {
        target.mTxtMsg = null;
        target.mTxtAccountManage = null;
        target.mTxtFeedback = null;
        target.mTxtAbout = null;
        target.mTxtClear = null;
        target.mTxtExit = null;
    }
}
