/*
 * Binds SetNotifyActivity's two switch images, on and off, to their views when ButterKnife.inject
 * runs; reset nulls both so the activity keeps no view references.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class SetNotifyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.SetNotifyActivity target, Object source) {
        View view;
        // A missing id makes findRequiredView fail, with the quoted field name in its message.
        view = finder.findRequiredView(source, R.id.iv_switch_open_notification, "field 'mImgOn'");
        target.mImgOn = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_switch_close_notification, "field 'mImgOff'");
        target.mImgOff = (ImageView) view;
    }

    public static void reset(com.symevo.activity.mine.SetNotifyActivity target) {
        target.mImgOn = null;
        target.mImgOff = null;
    }
}
