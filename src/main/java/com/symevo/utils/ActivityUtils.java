/*
 * Starts the target screen from the given activity with a plain explicit Intent, adding no extras
 * or flags.
 */
package com.symevo.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面跳转工具
 */
public class ActivityUtils {

    /**
     * 从当前页面打开另一个页面
     */
    public static void skipActivity(Activity from, Class<?> to) {
        from.startActivity(new Intent(from, to));
    }
}
