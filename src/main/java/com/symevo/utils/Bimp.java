/*
 * Keeps a public static list of bitmaps that any caller can read or change. Each image is loaded
 * downsampled so that neither side exceeds about 1000 px.
 */
package com.symevo.utils;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的缩略图缓存，供发布页的图片表格显示
 */
public class Bimp {
    /** 已选图片的缩略图，顺序与选择的路径一致 */
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();

    /** 缩略图的最大边长 */
    private static final int MAX_SIZE = 1000;

    /**
     * 按最大边长缩小采样读出图片；读不出时抛出IOException
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        Bitmap bitmap = BitmapUtils.decodeSampled(path, MAX_SIZE);
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + path);
        }
        return bitmap;
    }
}
