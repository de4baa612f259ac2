/*
 * Writes a bitmap and a description of its size into the external storage Pictures directory as
 * image.jpg and info.txt, replacing any earlier files. The Pictures directory must already exist;
 * otherwise opening a stream fails. That failure, like any other exception here, is only printed.
 */
package com.symevo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description: sd卡的操作
 * 
 */
public class SdCardUtils {
	public static void saveBitmapToSdCard(Context context, Bitmap bmp) {
		try {
			int pWidth = bmp.getWidth();
			int pHeight = bmp.getHeight();
			int pByteCount = bmp.getByteCount();
			int pRowByteCount = bmp.getRowBytes();
			JSONObject pW = new JSONObject();
			pW.put("pWidth", pWidth);
			JSONObject pH = new JSONObject();
			pH.put("pHeight", pHeight);
			JSONObject pBC = new JSONObject();
			pBC.put("pByteCount", pByteCount);
			JSONObject pRBC = new JSONObject();
			pRBC.put("pRowByteCount", pRowByteCount);
			// The array holds four single-key objects. A 100x50 ARGB_8888 bitmap gives
			// [{"pWidth":100},{"pHeight":50},{"pByteCount":20000},{"pRowByteCount":400}].
			JSONArray array = new JSONArray();
			array.put(pW);
			array.put(pH);
			array.put(pBC);
			array.put(pRBC);
			File file1 = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Pictures", "info.txt");
			FileOutputStream fos1 = new FileOutputStream(file1);
			fos1.write(array.toString().getBytes());
			fos1.close();
			File file = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Pictures", "image.jpg");
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			FileOutputStream fos = new FileOutputStream(file);
			// The bytes written are PNG, for which Bitmap.compress ignores the quality value 100.
			// The whole image is compressed in memory before it is written.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
			byte[] dataByte = output.toByteArray();
			fos.write(dataByte, 0, dataByte.length);
			fos.flush();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
