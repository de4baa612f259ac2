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

    /** 取得共用的ImageLoader */
    public static synchronized ImageLoader getLoader(Context context) {
        if (loader == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
            loader = new ImageLoader(queue, new VolleyCache());
        }
        return loader;
    }
}
