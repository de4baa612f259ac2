/*
 * Binds MasterSignUpListActivity's list and hint views by id when ButterKnife.inject is called and
 * nulls them in reset; findRequiredView throws if an id is missing from the layout, naming the
 * field in the message.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MasterSignUpListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MasterSignUpListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_master_sign_up, "field 'mLvMasterSignUp'");
        target.mLvMasterSignUp = (ListView) view;
        view = finder.findRequiredView(source, R.id.txt_master_sign_up_hint, "field 'mTxtMasterSignUpHint'");
        target.mTxtMasterSignUpHint = (TextView) view;
    }

    public static void reset(MasterSignUpListActivity target) {
        target.mLvMasterSignUp = null;
        target.mTxtMasterSignUpHint = null;
    }
}
