/*
 * Gives each screen a receiver for the app's forced-logout broadcast, which opens
 * DialogLoginOutActivity over the screen. The receiver is registered in onResume and unregistered
 * in onPause, so only a screen in the foreground reacts to it.
 */
package com.symevo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.symevo.application.JudarenApplication;

/**
 * 所有普通界面的基类
 */
public class BaseActivity extends Activity {

    /**
     * One instance per activity, so the same object is registered and then unregistered.
     */
    private final BroadcastReceiver loginOutReceiver = new LoginOutReceiver(this);

    /**
     * 收到强制退出的广播（LoginOutUtils.sendForceLoginOutBroad）时展示下线对话框
     */
    static class LoginOutReceiver extends BroadcastReceiver {
        /**
         * Activity whose context starts the logout dialog.
         */
        private final Activity activity;

        LoginOutReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.startActivity(new Intent(activity, DialogLoginOutActivity.class));
        }
    }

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
