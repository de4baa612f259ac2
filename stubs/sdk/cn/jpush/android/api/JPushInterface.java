/*
 * Stand-in for the JPush SDK's JPushInterface. No network: each call is recorded in CALLS, the
 * alias and the stopped state are kept in the app's preferences, and the registration id is made
 * once per install. A push reaches the app as the broadcast the app's receiver listens for:
 * deliverNotification (what an arriving notification sends) and openNotification (what a tap on
 * it sends), both test entry points.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** Every call made, in order, e.g. "init", "setAlias(1001)", "stopPush" (a record for tests). */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static final String PREFS = "jpush_stand_in";
    private static int lastNotificationId;

    public static void init(Context context) {
        // Only recorded here; the real SDK starts its push service on init.
        CALLS.add("init");
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        // Only recorded; the real SDK keeps at most maxNum notifications shown.
        CALLS.add("setLatestNotificationNumber(" + maxNum + ")");
    }

    public static void onResume(Context context) {
        CALLS.add("onResume");
    }

    public static void onPause(Context context) {
        CALLS.add("onPause");
    }

    public static void stopPush(Context context) {
        CALLS.add("stopPush");
        prefs(context).edit().putBoolean("stopped", true).commit();
    }

    public static void resumePush(Context context) {
        CALLS.add("resumePush");
        prefs(context).edit().putBoolean("stopped", false).commit();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void clearNotificationById(Context context, int notificationId) {
        // Only recorded; the real SDK removes that notification from the status bar.
        CALLS.add("clearNotificationById(" + notificationId + ")");
    }

    /** Keeps the alias ("" clears it) and answers 0 (success) on the main looper. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        CALLS.add("setAlias(" + alias + ")");
        prefs(context).edit().putString("alias", alias).commit();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always 0 here; the real SDK can answer error codes, for example when the
                    // network fails.
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }

    /** The alias last set, "" when none (stand-in accessor for tests). */
    public static String getAlias(Context context) {
        return prefs(context).getString("alias", "");
    }

    /** A 19-character id, made on the first call and kept for the install. */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = "1" + UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            prefs.edit().putString("registration_id", id).commit();
        }
        return id;
    }

    /**
     * Test entry point: a notification arrives. Sends ACTION_NOTIFICATION_RECEIVED to the app's
     * receivers with EXTRA_ALERT, EXTRA_EXTRA (a JSON object as text, e.g. {"msg_type":4}),
     * EXTRA_NOTIFICATION_ID and EXTRA_MSG_ID. Returns the notification id, or -1 when push is
     * stopped (nothing is sent then).
     */
    public static int deliverNotification(Context context, String alert, String extrasJson) {
        if (isPushStopped(context)) {
            return -1;
        }
        int id;
        synchronized (JPushInterface.class) {
            id = ++lastNotificationId;
        }
        Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED);
        intent.putExtra(EXTRA_NOTIFICATION_ID, id);
        send(context, intent, alert, extrasJson);
        return id;
    }

    /** Test entry point: the user taps a notification. Sends ACTION_NOTIFICATION_OPENED. */
    public static void openNotification(Context context, String alert, String extrasJson) {
        send(context, new Intent(ACTION_NOTIFICATION_OPENED), alert, extrasJson);
    }

    private static void send(Context context, Intent intent, String alert, String extrasJson) {
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_ALERT, alert);
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        intent.putExtra(EXTRA_MSG_ID, Long.toString(System.currentTimeMillis()));
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
