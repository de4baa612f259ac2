/*
 * Decodes images at a reduced sample size, re-encodes them as JPEG under a byte limit, and blurs
 * bitmaps with a two-pass box filter. decodeSampled is the shared first step for getimage and
 * Bimp. fastblur runs blurLine once along rows and once along columns.
 */
package com.symevo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与模糊处理
 */
public class BitmapUtils {
    /** 压缩后的最大字节数 */
    private static final int MAX_BYTES = 600 * 1024;
    /** 压缩时的最大边长 */
    private static final int MAX_SIDE = 1280;

    /**
     * 按最大边长缩小采样读出图片；读不出时为null
     */
    static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight; no pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until both sides fit. For example, 4000x3000 with a 1280 limit: 2000
        // and 1500 are too big, while 1000 and 750 fit, so the sample is 4. For an unreadable file
        // the bounds are not positive, so the loop never runs.
        while (options.outWidth / sample > maxSide || options.outHeight / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把大图缩小并压成不超过600KB的JPEG，写到临时目录下的新文件；失败时返回原文件
     */
    public static File getimage(String path) {
        File src = new File(path);
        Bitmap bitmap = decodeSampled(path, MAX_SIDE);
        if (bitmap == null) {
            return src;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Steps quality down by 10 from 90 while the output exceeds 600 KB. It stops at 10 even if
        // the output is still larger.
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        // Strips the last extension, so photo.png becomes small_photo.jpg in java.io.tmpdir. A
        // later call for the same file name overwrites the earlier output.
        File dest = new File(System.getProperty("java.io.tmpdir"), "small_" + src.getName().replaceFirst("\\.[^.]*$", "") + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dest);
            out.writeTo(fos);
            return dest;
        } catch (IOException e) {
            e.printStackTrace();
            return src;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 返回模糊后的新图片（横向、纵向各做一次半径为radius的均值模糊）
     */
    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        if (sentBitmap == null || radius < 1) {
            return sentBitmap;
        }
        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();
        // Uses two full-size buffers: pix holds the source and tmp the horizontal pass, then the
        // vertical pass writes back into pix.
        int[] pix = new int[w * h];
        sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurLine(pix, tmp, w, h, radius, 1, w);
        // The second pass swaps len and lines and uses step w, so each "line" it processes is a
        // column.
        blurLine(tmp, pix, h, w, radius, w, 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 对每一行（或每一列）做滑动窗口均值；step是行内相邻像素的间隔，lineStep是行与行的间隔
     */
    private static void blurLine(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                // Builds the initial window for position 0. Indices below 0 repeat the first
                // pixel, and those past the end repeat the last.
                int p = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            int div = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                // Each channel is the window sum divided by 2r+1. For example, r=1 with values 10,
                // 20 and 30 gives 20.
                out[base + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int pOut = in[base + Math.max(i - r, 0) * step];
                int pIn = in[base + Math.min(i + r + 1, len - 1) * step];
                // Slides the window one step by adding the pixel entering at i+r+1 and removing
                // the one leaving at i-r, both clamped to the line.
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
