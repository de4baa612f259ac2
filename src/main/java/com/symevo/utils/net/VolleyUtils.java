/*
 * Wraps three JSON requests on the queue from the cache package's VolleyUtils, which has the same
 * class name and so is called by its full name. postJsonRequest sends a form POST through
 * NormalPostRequest, get sends a plain JsonObjectRequest, and getMethod sends a NormalgetRequest
 * with the stored session cookie attached. Each passes the parsed JSONObject or the VolleyError
 * straight to the caller's callback.
 */
package com.symevo.utils.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.NormalPostRequest;
import com.symevo.utils.NormalgetRequest;
import com.symevo.utils.ShareUtils;

import java.util.Map;

import org.json.JSONObject;

public class VolleyUtils {
	/**
	 * Set only by getMethod and read only by setCookieToHeader; postJsonRequest and get leave it
	 * untouched.
	 */
	private static Context mContext;
	public static void postJsonRequest(final Context context,String httpurl,Map<String, String> params,final CommonJsonRequestInterface callBack) {
		RequestQueue mQueue = com.symevo.utils.cache.VolleyUtils.getQueue(context);
		NormalPostRequest jsonObjectRequest = new NormalPostRequest(httpurl,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						callBack.Success(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.Failure(error);
					}
				},params)
		{
		};
		// No session cookie is attached here, unlike in getMethod.
		mQueue.add(jsonObjectRequest);
	}
	public static void get(final Context context,String httpurl,final CommonJsonRequestInterface callBack) {
		RequestQueue mQueue = com.symevo.utils.cache.VolleyUtils.getQueue(context);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, httpurl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						callBack.Success(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.Failure(error);
					}
				});
		// This plain GET also goes out without a session cookie.
		mQueue.add(jsonObjectRequest);
	}
	public static void getMethod(final Context context,String httpurl,final CommonJsonRequestInterface callBack){
		// Must be assigned before setCookieToHeader below, because the cookie check reads the
		// session id through it.
		mContext = context;
		RequestQueue mQueue = com.symevo.utils.cache.VolleyUtils.getQueue(context);
		NormalgetRequest request = new NormalgetRequest(httpurl, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				callBack.Success(jsonObject);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				callBack.Failure(volleyError);
			}
		}, null);
		setCookieToHeader(request);
		mQueue.add(request);
	}
	private static void setCookieToHeader(NormalgetRequest request){
		// A null or empty session id skips the cookie, but the request is still queued by the
		// caller.
		if( ShareUtils.getLoginSessionId(mContext)!=null && !ShareUtils.getLoginSessionId(mContext).equals(""))
	 	{
	 		CommonUtils.showLog("添加到头信息");
	 		request.sendCookie(ShareUtils.getLoginSessionId(mContext), mContext);
	 	}
	 	else
	 	{
	 		CommonUtils.showLog("此时没有cookie");
	 	}
	}
}
