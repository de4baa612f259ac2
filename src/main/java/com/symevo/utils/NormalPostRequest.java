/*
 * Builds a Volley POST request whose form parameters come from the supplied map and whose JSON
 * reply is enriched with values from the response headers. Call sendCookie before queueing,
 * because it fills the same headers map that getHeaders hands to Volley. Volley then runs
 * parseNetworkResponse, which copies the "httpcode" header and the first Set-Cookie value into the
 * JSON. The object or the error then goes to the listeners given at construction.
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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalPostRequest extends Request<JSONObject> {
    /**
     * Stays null until a parsed reply contains a Set-Cookie entry that the pattern below matches.
     */
    public String cookieFromResponse;
    private Response.Listener<JSONObject> mListener;
    private Response.ErrorListener mErrorListener;
    private Map<String, String> mMap;
    private Context mContext;
    private HashMap<String, String> headers = new HashMap<String, String>();
    private String mHeader;
    private JSONObject jsonObject;

    public NormalPostRequest(String url, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener, Map<String, String> map) {
        super(Method.POST, url, errorListener);
        this.mListener = listener;
        this.mErrorListener = errorListener;
        this.mMap = map;
    }

    /**
     * A later call replaces the earlier Cookie value in the shared map.
     */
    public Map<String, String> sendCookie(String cookie, Context context) {
        this.mContext = context;
        // 把sessionid写到header
        headers.put("Cookie", cookie);
        return headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }


    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the POST body.
        return mMap;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            CommonUtils.showLog("服务端返回的头信息-->" + response.headers.toString());
            if (response.data.length == 0) {
                // An empty body still yields an object, so the header-derived keys can be added to
                // it.
                jsonObject = new JSONObject("{}");
            } else {
                jsonObject = new JSONObject(new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers)));
            }
            // The map's toString form, for example {Set-Cookie=JSESSIONID=abc; Path=/, ...}, is
            // what the cookie pattern scans. When the "httpcode" header is missing, org.json's put
            // with a null value leaves no such key.
            mHeader = response.headers.toString();
            // 返回状态码
            jsonObject.put("httpcode", response.headers.get("httpcode"));

            // 返回头信息
            Pattern pattern = Pattern.compile("Set-Cookie.*?;");
            Matcher m = pattern.matcher(mHeader);
            if (m.find()) {
                cookieFromResponse = m.group();
                // Drops the 11 characters of "Set-Cookie=" and the trailing ';', so
                // "Set-Cookie=JSESSIONID=abc;" becomes "JSESSIONID=abc".
                cookieFromResponse = cookieFromResponse.substring(11,
                        cookieFromResponse.length() - 1);
                jsonObject.put("Cookie", cookieFromResponse);
            }
            result = Response.success(jsonObject,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An undecodable charset, or a body that is not a JSON object, becomes a ParseError
            // that reaches deliverError.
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
