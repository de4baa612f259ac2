/*
 * A Volley POST request whose multipart body is built in memory when Volley asks for it. getBody
 * writes every text parameter as a part, then each non-null file under its alias, then the closing
 * boundary. File contents are copied whole into a ByteArrayOutputStream, so the body holds every
 * file in memory. Headers come only from the map that sendCookie fills, and the response is
 * decoded as UTF-8 and passed to the listener.
 */
package com.symevo.utils.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 以multipart/form-data上传文件和文字参数：每个文件是一个以别名命名的部分（同一别名可重复），
 * 每个参数是一个UTF-8文字部分；返回内容按UTF-8读成字符串
 */
public class MultipartRequest extends Request<String> {
    /**
     * Fixed prefix plus the creation time in milliseconds; the same value separates the body parts
     * and is sent in the Content-Type, and it must not appear inside any part's content.
     */
    private final String boundary = "----JudarenBoundary" + System.currentTimeMillis();
    private final Response.Listener<String> mListener;
    /**
     * Maps each form field name to its files; the single-alias constructors pass immutable
     * singleton collections.
     */
    private final Map<String, List<File>> mFiles;
    private final Map<String, String> mParams;
    private final HashMap<String, String> headers = new HashMap<String, String>();

    /** 上传一个文件 */
    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            String fileAlias, File file, HashMap<String, String> params) {
        // Wraps the one file as a single-entry map of a one-element list; a null file later
        // produces no part.
        this(url, errorListener, listener,
                Collections.singletonMap(fileAlias, Collections.singletonList(file)), params);
    }

    /** 以同一别名上传多个文件 */
    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            String fileAlias, List<File> files, HashMap<String, String> params) {
        this(url, errorListener, listener, Collections.singletonMap(fileAlias, files), params);
    }

    /** 按别名分组上传多个文件 */
    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            Map<String, List<File>> files, HashMap<String, String> params) {
        super(Method.POST, url, errorListener);
        this.mListener = listener;
        this.mFiles = files;
        this.mParams = params;
    }

    /**
     * 把登录的sessionid放进请求头，须在加入队列前调用
     */
    public Map<String, String> sendCookie(String cookie, Context context) {
        // Fills the same map that getHeaders returns to Volley, so it must run before the request
        // is sent; calling it again replaces the Cookie value.
        headers.put("Cookie", cookie);
        return headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the live map, which is empty unless sendCookie was called.
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    // A parameter a=1 becomes the lines --boundary, Content-Disposition:
                    // form-data; name="a", Content-Type: text/plain; charset=UTF-8, an empty line,
                    // then 1, each ending with CRLF.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
                    // A null value is sent as an empty string.
                    write(out, (entry.getValue() == null ? "" : entry.getValue()) + "\r\n");
                }
            }
            if (mFiles != null) {
                for (Map.Entry<String, List<File>> entry : mFiles.entrySet()) {
                    // A null list or a null file adds no part, and the remaining files are still
                    // written.
                    if (entry.getValue() == null) {
                        continue;
                    }
                    for (File file : entry.getValue()) {
                        if (file == null) {
                            continue;
                        }
                        // The type is guessed from the file extension, e.g. "photo.jpg" gives
                        // image/jpeg; an unknown extension falls back to application/octet-stream.
                        String type = URLConnection.guessContentTypeFromName(file.getName());
                        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                                + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                                + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
                        copy(file, out);
                        write(out, "\r\n");
                    }
                }
            }
            // The final boundary with trailing "--" ends the body; with no params and no files the
            // body is only this line.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // getBody is declared to throw only AuthFailureError, so a file read failure is
            // rethrown as one, with the IOException as its cause.
            throw new AuthFailureError("上传文件读取失败", e);
        }
        return out.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String result;
        try {
            // UTF-8 is always supported, so the platform-default fallback is not reached in
            // practice.
            result = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            result = new String(response.data);
        }
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // Part headers and text values are written as UTF-8, so non-ASCII names and values go out
        // as UTF-8 bytes.
        out.write(text.getBytes("UTF-8"));
    }

    private static void copy(File file, ByteArrayOutputStream out) throws IOException {
        // Copies in 8 KB chunks; the file is closed in finally even when a read fails.
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
