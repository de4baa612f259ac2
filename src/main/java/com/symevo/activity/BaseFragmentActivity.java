/*
 * Gives FragmentActivity screens the same forced-logout handling as BaseActivity, reusing its
 * receiver class bound to this activity.
 */
package com.symevo.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;

import com.symevo.application.JudarenApplication;

/**
 * 含有 support 包 Fragment 的界面的基类
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Registered in onResume and removed in onPause, so it is live only while this screen is in
     * front.
     */
    private final BroadcastReceiver loginOutReceiver = new BaseActivity.LoginOutReceiver(this);

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(loginOutReceiver, new IntentFilter(JudarenApplication.LOGINOUT_ACTION));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(loginOutReceiver);
        super.onPause();
    }
}
