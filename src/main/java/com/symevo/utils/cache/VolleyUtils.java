/*
 * Lazily creates one process-wide Volley RequestQueue and one ImageLoader on top of it. Both
 * methods are static synchronized, so concurrent first calls build only one of each. The queue is
 * built from the application context, so it does not hold on to the calling activity.
 */
package com.symevo.utils.cache;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Volley图片加载：全局一个请求队列，图片缓存在VolleyCache（内存+SD卡）
 */
public class VolleyUtils {
    private static RequestQueue queue;
    private static ImageLoader loader;

    /** 取得共用的请求队列，图片和接口请求都用它 */
    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /** 取得共用的ImageLoader */
    public static synchronized ImageLoader getLoader(Context context) {
        if (loader == null) {
            // getQueue takes the same class lock, which the thread already holds, so the nested
            // call does not block.
            loader = new ImageLoader(getQueue(context), new VolleyCache());
        }
        return loader;
    }
}
