/*
 * Empties the app's internal and external cache directories by deleting their contents depth
 * first, keeping the directories themselves; the external one is touched only when storage reports
 * mounted.
 */
package com.symevo.utils.wechat;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除缓存
 */
public class ClearUtils {

    /** 删除应用内部缓存目录(/data/data/包名/cache)下的内容 */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /** 删除外部缓存目录(/sdcard/Android/data/包名/cache)下的内容 */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are emptied before delete() because File.delete() removes a directory only
            // when it is empty; failed deletions are ignored.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
