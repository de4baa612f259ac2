/*
 * Rewrites a photo file so its pixels face upright, using the EXIF orientation tag. readDegree
 * maps the tag to 0, 90, 180 or 270, and at 0 the file is left untouched. Otherwise the image is
 * decoded at a power-of-two sample so that neither side exceeds MAX_SIDE. It is then rotated with
 * a matrix and saved back over the same file as JPEG quality 90. Errors are printed, and the
 * output stream is closed in finally.
 */
package com.symevo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照图片的方向纠正
 */
public class RotatingImageUtils {
    /** 纠正时的最大边长，避免大图占满内存 */
    private static final int MAX_SIDE = 2048;

    /**
     * 按照片的EXIF方向把图片转正，并写回原文件
     */
    public static void correctImage(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        FileOutputStream out = null;
        try {
            int degree = readDegree(file.getAbsolutePath());
            if (degree == 0) {
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the width and height, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int sample = 1;
            // Doubles the sample until both sides fit: a 5000x3000 photo gives 2500 at sample 2,
            // which is still over 2048, then 1250x750 at sample 4.
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            // decodeFile returns null for data it cannot decode, and the file is then left as it
            // was.
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The file is overwritten in place; the JPEG written by compress carries no EXIF
            // orientation, so the corrected image is not rotated again by viewers.
            out = new FileOutputStream(file);
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Recycles both the decoded and the rotated bitmap right after saving to free their
            // pixel memory.
            releaseBitmap(bitmap);
            releaseBitmap(rotated);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 回收图片，可传null
     */
    public static void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private static int readDegree(String path) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        // Mirrored and transposed orientations fall to default and return 0, so those photos are
        // not changed.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
