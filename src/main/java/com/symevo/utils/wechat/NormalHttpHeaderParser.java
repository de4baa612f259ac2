/*
 * Finds the charset parameter of a Content-Type header in a header map, falling back to utf-8 when
 * there is none.
 */
package com.symevo.utils.wechat;

import java.util.Map;

/**
 * 从响应头读出字符集
 */
public class NormalHttpHeaderParser {

    /**
     * 返回Content-Type中"charset="的值（不论它在第几段），没有时返回"utf-8"
     */
    public static String parseCharset(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null
                        || !entry.getKey().equalsIgnoreCase("Content-Type")) {
                    continue;
                }
                // Splits on ';' and then on the first '=', so "text/html; charset=\"GBK\"" yields
                // GBK after trimming and stripping quotes; an empty value is skipped.
                for (String param : entry.getValue().split(";")) {
                    String[] pair = param.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")
                            && pair[1].trim().length() > 0) {
                        return pair[1].trim().replace("\"", "");
                    }
                }
            }
        }
        return "utf-8";
    }
}
