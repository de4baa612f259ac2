/*
 * Keeps a disk copy of downloaded bitmaps under ImagesPath, named from the last path segment of
 * their URL. saveBitmap writes each name once and adds a .nomedia marker to the folder. getBitmap
 * decodes a file back using the same naming rule, and getfileName turns a URL into that name for
 * both.
 */
package com.symevo.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.symevo.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDCardUtils {
    private static final String FILE_SP = File.separator;
    public static final String ImagesPath = FileUtils.SDCARDPATH + "avatar" + FILE_SP + "image" + File.separator;
    private static final String NOMEDIA_DIR = ImagesPath + ".nomedia";

    /**
     * 判断SD卡是否可用
     */
    public static boolean isSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }


    public static void saveBitmap(String url, Bitmap bitmap) {
        File filedir = new File(ImagesPath);
        if (!filedir.exists()) {
            filedir.mkdirs();
        }
        FileUtils.createFile(NOMEDIA_DIR);//不允许媒体库搜索
        String imagename = getfileName(url);
        // URLs containing "original" get a "bigimg" prefix, so their file stays apart from a URL
        // with the same base name that lacks the marker.
        if (url.contains("original")) {
            imagename = "bigimg" + getfileName(url);
        }
        File imageFile = new File(filedir, imagename);
        // An existing file is kept as is, so a later bitmap for the same name is not written.
        if (!imageFile.exists()) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(imageFile);
                // The format follows the last three characters of the URL: "png" gives PNG,
                // anything else gives JPEG, both at quality 100.
                if (url.substring(url.length() - 3).equals("png")) {
                    if (bitmap.getByteCount() <= 1048576) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                } else {
                    if (bitmap.getByteCount() <= 1048576) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static Bitmap getBitmap(String url) {
        String imagename = getfileName(url);
        // substring(6) drops the first six characters, the length of "bigimg".
        if (imagename.contains("bigimg")) {
            imagename = imagename.substring(6);
        }
        Bitmap bitmap = null;
        File file = new File(ImagesPath, imagename);
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return bitmap;
    }

    public static String getfileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1, url.length() - 4);
    }


}
