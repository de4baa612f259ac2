/*
 * Serves Volley's ImageLoader with three cache levels: a size-bounded LruCache in memory, a map of
 * soft references that receives entries the LRU drops, and files on external storage through
 * SDCardUtils. Lookups fall through memory, then soft references, then disk. A hit from a lower
 * level is put back into the LRU.
 */
package com.symevo.utils.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class VolleyCache implements ImageLoader.ImageCache {
    /**
     * 自定义（L2）Cache
     */
    /**
     * LruCache是Android提供的缓存机制。
     */
    //获取当前程序最大可用内存
    long max = Runtime.getRuntime().maxMemory();
    //当前最大可用内存的1/8通过构造器传入给LruCache
    int cacheSize = (int) (max / 1024 / 8);
    /**
     * Capacity and sizeOf both count kilobytes: with a 64 MB heap limit, cacheSize is 67108864 /
     * 1024 / 8 = 8192 KB.
     */
    LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(cacheSize) {

        /**当图片进行缓存时，会执行该方法，
         * 通过value.getRowBytes() * value.getHeight()可以获取每张的大小，KB为单位
         */
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // A 400 x 300 ARGB_8888 bitmap has 1600 row bytes, so 1600 * 300 / 1024 = 468 KB.
            // Integer division counts bitmaps under 1 KB as 0.
            return value.getRowBytes() * value.getHeight() / 1024;

        }

        /**
         * 当LruCache的限制缓存量满时，将要从缓存中删除时，调用此方法。此方法一个bitmap加入
         * softCache中
         */
        @Override
        protected void entryRemoved(boolean evicted, String key,
                                    Bitmap oldValue, Bitmap newValue) {
            SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(oldValue);
            softCache.put(key, softBitmap);

            // The old value is also written to disk. saveBitmap skips names already on file, so
            // repeated removals do not rewrite it.
            SDCardUtils.saveBitmap(key, oldValue);
        }
    };

    /*SoftReference的作用：
     *缓存，比如说当从网络上加载了一张图片，将他存入缓存，
     *软引用---当系统的内存不足时，该缓存只要被占用就会自动的释放
     */
    HashMap<String, SoftReference<Bitmap>> softCache = new HashMap<String, SoftReference<Bitmap>>();


    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        lruCache.put(url, bitmap);

        SDCardUtils.saveBitmap(url, bitmap);

    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        // 先从内存中获取，若获取不到，从软引用中获取，要想再从硬盘上获取
        bitmap = lruCache.get(url);
        if (bitmap == null) {

            SoftReference<Bitmap> soft = softCache.get(url);
            if (soft != null) {
                bitmap = soft.get();
                // 软引用可能已被回收
                if (bitmap != null) {
                    lruCache.put(url, bitmap);
                }
                // The entry leaves softCache whether or not the bitmap survived, because a live
                // one now sits in the LRU again.
                softCache.remove(url);

            } else {

                bitmap = SDCardUtils.getBitmap(url);
                if (bitmap != null) {
                    lruCache.put(url, bitmap);
                }

            }
        }
        return bitmap;
    }


}
