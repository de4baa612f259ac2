/*
 * Builds a Volley request, sent with Method.POST, whose form parameters come from the supplied map
 * and whose JSON reply gets the "tip_message" header and the first Set-Cookie value added.
 * sendCookie fills the shared headers map returned by getHeaders, so it has to run before the
 * request is queued. parseNetworkResponse overwrites the response's Content-Type, logs the decoded
 * text, builds the JSON and adds the header values. The result or error then goes to the listeners
 * given at construction.
 */
package com.symevo.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.symevo.utils.wechat.NormalHttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalgetRequest extends Request<JSONObject> {
    /**
     * Stays null until a parsed reply contains a Set-Cookie entry matched by the pattern below.
     */
    public String cookieFromResponse;
    private Response.Listener<JSONObject> mListener;
    private Response.ErrorListener mErrorListener;
    private Map<String, String> mMap;
    private Context mContext;
    private HashMap<String, String> headers = new HashMap<String, String>();
    private String mHeader;
    private JSONObject jsonObject;

    public NormalgetRequest(String url, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener, Map<String, String> map) {
        super(Method.POST, url, errorListener);
        this.mListener = listener;
        this.mErrorListener = errorListener;
        this.mMap = map;
    }

    public Map<String, String> sendCookie(String cookie, Context context) {
        this.mContext = context;
        // 把sessionid写到header
        headers.put("Cookie", cookie);
        // Adds a Content-Type header holding only a charset next to the cookie; only the key names
        // are logged.
        headers.put("Content-Type", "charset=UTF-8");
        CommonUtils.showLog("header.toString-->" + headers.keySet().toString());

        return headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mMap;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            // Replaces the server's Content-Type in the response's own header map.
            // NormalHttpHeaderParser.parseCharset is therefore always given this value, and the
            // replaced entry also shows up in the header string scanned later.
            response.headers.put("Content-Type", "charset=utf-8");
            CommonUtils.showLog("header--->" + response.headers.toString() + "===返回流的编码--》" + NormalHttpHeaderParser.parseCharset(response.headers));
            String data;
            // This first decode is only for logging; an unsupported charset falls back to the
            // platform default here instead of failing.
            try {
                data = new String(response.data, NormalHttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                data = new String(response.data);
            }
            CommonUtils.showLog("服务端返回的String数据-->" + data);
            if (response.data.length == 0) {
                jsonObject = new JSONObject("{}");
            } else {
                // The body is decoded again without that fallback, so an unsupported charset here
                // ends in a ParseError, as does a body that is not a JSON object.
                jsonObject = new JSONObject(new String(response.data,
                        NormalHttpHeaderParser.parseCharset(response.headers)));
            }
            CommonUtils.showLog("服务端返回的json信息-->" + jsonObject.toString());

            mHeader = response.headers.toString();
            String tip_message = response.headers.get("tip_message");
            CommonUtils.showLog("服务端返回的tip_message-->" + tip_message);
            CommonUtils.showLog("服务端返回的头信息-->" + response.headers.toString());
            // The key is added only when the header is present, so readers of the result should
            // test has("tip_message").
            if (tip_message != null) {
                jsonObject.put("tip_message", tip_message);
            }
            // 返回头信息
            Pattern pattern = Pattern.compile("Set-Cookie.*?;");
            Matcher m = pattern.matcher(mHeader);
            if (m.find()) {
                cookieFromResponse = m.group();
                // Removes "Set-Cookie=" (11 characters) and the trailing ';':
                // "Set-Cookie=JSESSIONID=abc;" becomes "JSESSIONID=abc".
                cookieFromResponse = cookieFromResponse.substring(11,
                        cookieFromResponse.length() - 1);
                jsonObject.put("Cookie", cookieFromResponse);
                CommonUtils.showLog("json--cookie----->" + jsonObject.has("Cookie"));
            }
            result = Response.success(jsonObject,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    /**
     * 自定义错误信息
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Only logs the body, decoded with the platform default charset, and returns the error
        // unchanged.
        if (volleyError.networkResponse != null
                && volleyError.networkResponse.data != null) {
            byte[] htmlBodyBytes = volleyError.networkResponse.data;
            Log.e("TAG", new String(htmlBodyBytes), volleyError);
            CommonUtils.showLog("VolleyError-->" + volleyError);
        }
        return volleyError;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        CommonUtils.showLog("-->deliverResponse");
        mListener.onResponse(response);

    }

    @Override
    public void deliverError(VolleyError error) {

        if (error.networkResponse != null
                && error.networkResponse.data != null) {
            byte[] htmlBodyBytes = error.networkResponse.data;
            Log.e("TAG", new String(htmlBodyBytes), error);
            CommonUtils.showLog("deliverError--VolleyError-->" + error);
        }
        mErrorListener.onErrorResponse(error);
    }

}
