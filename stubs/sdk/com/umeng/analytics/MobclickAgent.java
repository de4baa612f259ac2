/* Stand-in for the Umeng analytics SDK's MobclickAgent: records calls in CALLS, sends nothing. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    /** Every call made, in order, e.g. "onResume(MyAttentionActivity)" (a record for tests). */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void setDebugMode(boolean debugMode) {
        CALLS.add("setDebugMode(" + debugMode + ")");
    }

    public static void onResume(Context context) {
        CALLS.add("onResume(" + context.getClass().getSimpleName() + ")");
    }

    public static void onPause(Context context) {
        CALLS.add("onPause(" + context.getClass().getSimpleName() + ")");
    }

    public static void onProfileSignIn(String userId) {
        CALLS.add("onProfileSignIn(" + userId + ")");
    }
}
