/*
 * Sends multipart file uploads through a shared Volley queue and hands the response text to the
 * caller's callback. There are two forms: one list of files under a single field name, or a map of
 * field names to file lists. Each call stores its context in the static mContext, which both the
 * cookie step before queuing and the re-login step in the response handler read. A response body
 * containing "tip_message" is treated as a lost session: the saved login flag and session id are
 * cleared, then loginStep either logs in again with the stored credentials or asks the user to log
 * in.
 */
package com.symevo.utils.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.symevo.interfaces.CommonStringRequestInterface;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.ShareUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleFileUpload {
	/**
	 * Shared by all calls, and a later upload replaces it, so a response handler that reaches
	 * loginStep uses the context of the most recent call, which may not be its own.
	 */
	private static Context mContext;
	public static void filesUpload(final Context context,String uploadUrl,String fileAlias,List<File> files,HashMap<String, String> hMap,final CommonStringRequestInterface callback){
		mContext = context;
		RequestQueue queue = com.symevo.utils.cache.VolleyUtils.getQueue(context);
		MultipartRequest mr = new MultipartRequest(uploadUrl, new Response.ErrorListener() {
	        @Override  
	        public void onErrorResponse(VolleyError volleyError) {  
	            callback.Failure(volleyError);
	        }  
	    }, new Response.Listener<String>() {  
	  
	        @Override  
	        public void onResponse(String s) {
	        	CommonUtils.showLog("接口数据--》" + s);
	        	// The session is cleared before loginStep so stored state reads as logged out, and
	        	// the caller's Success still receives the same body afterwards.
	        	if(s.contains("tip_message")){
	        		ShareUtils.saveLoginStatus(context, false);
					CommonUtils.showLog("用户处于未登录状态，执行登录动作" + s);
					ShareUtils.saveLoginSessionId(context, null);
					loginStep();	        		
	        	}
	            callback.Success(s);
	        }  
	    }, fileAlias, files, hMap);
	   // A 50000 ms timeout with one retry and multiplier 1.0: on retry Volley adds timeout times
	   // multiplier, so the second attempt waits 50000 + 50000 = 100000 ms. Only this overload
	   // sets a retry policy.
	   mr.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
 	   // Must run after mContext is assigned, since setCookieToHeader reads the session id through
 	   // it.
 	   setCookieToHeader(mr);
	   queue.add(mr);  
	}
	
	public static void filesUpload(final Context context,String uploadUrl,Map<String, List<File>> files,HashMap<String, String> hMap,final CommonStringRequestInterface callback){
		mContext = context;
		RequestQueue queue = com.symevo.utils.cache.VolleyUtils.getQueue(context);
		MultipartRequest mr = new MultipartRequest(uploadUrl, new Response.ErrorListener() {
	        @Override  
	        public void onErrorResponse(VolleyError volleyError) {  
	            callback.Failure(volleyError);
	        }  
	    }, new Response.Listener<String>() {  
	  
	        @Override  
	        public void onResponse(String s) {
	        	CommonUtils.showLog("接口数据--》" + s);
	        	if(s.contains("tip_message")){
	        		ShareUtils.saveLoginStatus(context, false);
					CommonUtils.showLog("用户处于未登录状态，执行登录动作" + s);
					ShareUtils.saveLoginSessionId(context, null);
					loginStep();	        		
	        	}
	            callback.Success(s);
	        }  
	    }, files, hMap);
	   setCookieToHeader(mr);
	   queue.add(mr);  
	}

	/**
	 * Any username except the exact empty string, null included, takes the automatic login path
	 * with the saved name and password; otherwise a dialog offers to open the login screen.
	 */
	private static void loginStep() {
		if(!"".equals(ShareUtils.getUsername(mContext)))
			LoginUtils.login(mContext, generateMap());
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("未登录");
			builder.setMessage("请先登录");
			builder.setNegativeButton("暂不登陆", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setPositiveButton("去登录",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// An implicit intent by action string, resolved to whichever activity declares
					// that action.
					Intent intent = new Intent("com.symevo.activity.mine.LoginActivity");
					mContext.startActivity(intent);
				}
			});
			builder.create().show();
		}
	}
	
	private static void setCookieToHeader(MultipartRequest request){
		// Only a non-null, non-empty stored session id is sent as a cookie; otherwise the request
		// is still queued, and a log line records that it has none.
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
	
	/**
	 * Keys are the field names passed to LoginUtils.login; values come straight from stored
	 * preferences.
	 */
	private static HashMap<String, String> generateMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("loginname", ShareUtils.getUsername(mContext));
		map.put("password", ShareUtils.getPassword(mContext));
		return map;
	}
	
}
