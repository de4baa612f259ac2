/*
 * Converts dp values to pixels with the display density, reads the top offset of an activity's
 * visible frame, and caches the screen size in a "WINDOWINFO" preferences file. saveWindowInfo
 * must run before getWindowWidth or getWindowHeight, which return 0 until it has.
 */
package com.symevo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Every method is static, so callers use these helpers without creating an instance of this
 * Activity subclass.
 */
public class WindowUtils extends Activity {

    /**
     * 保存窗口信息
     *
     * @param context
     * @param wm      WindowManager
     */
    public static void saveWindowInfo(Context context, WindowManager wm) {
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        SharedPreferences sp = context.getSharedPreferences("WINDOWINFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("WINDOW_WIDTH", dm.widthPixels);
        editor.putInt("WINDOW_HEIGHT", dm.heightPixels);
        editor.commit();
    }

    public static int dip2px(float dipValue, WindowManager wm) {
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float scale = dm.density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 1.5 gives
        // 15.5, cast to 15, and 3dp gives 5.0, cast to 5.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int dp2px(float dipValue, Activity activity) {
        // Same conversion as dip2px, with the WindowManager taken from the given activity.
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float scale = dm.density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 可见区域顶部偏移（状态栏高度）
     */
    public static int decorViewHigh(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is the height covered above the app's content area.
        return frame.top;
    }

    /**
     * 获取窗口宽
     *
     * @param context
     * @return
     */
    public static int getWindowWidth(Context context) {
        SharedPreferences sp = context.getSharedPreferences("WINDOWINFO", Context.MODE_PRIVATE);
        return sp.getInt("WINDOW_WIDTH", 0);
    }

    /**
     * 获取窗口高
     *
     * @param context
     * @return
     */
    public static int getWindowHeight(Context context) {
        SharedPreferences sp = context.getSharedPreferences("WINDOWINFO", Context.MODE_PRIVATE);
        return sp.getInt("WINDOW_HEIGHT", 0);
    }
}
