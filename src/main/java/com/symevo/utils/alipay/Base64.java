/*
 * Wraps the platform Base64 codec. encode produces a single line without line breaks. decode
 * returns an empty array for null or empty input without calling the decoder, and malformed input
 * makes the platform decoder throw IllegalArgumentException.
 */
package com.symevo.utils.alipay;

/**
 * Base64编码，用于本地保存的密码
 */
public class Base64 {

    /** 编码为不换行的Base64字符串 */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /** 解码；null或空串返回空数组 */
    public static byte[] decode(String str) {
        if (str == null || str.length() == 0) {
            return new byte[0];
        }
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
