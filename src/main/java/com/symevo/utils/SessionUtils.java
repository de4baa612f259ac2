/*
 * Stores a session id under one of four roles through ShareUtils, unless the id is the literal
 * "noCookie", in which case only a log line is written. Because equals is called on the argument,
 * a null id throws NullPointerException. saveLoginSessionId takes its arguments in the reverse
 * order of the other three methods.
 */
package com.symevo.utils;

import android.content.Context;

/**
 * 
 * @Description: 获取服务端返回的cookie
 * 
 */
public class SessionUtils {
	public static void saveMasterSessionId(Context context, String session_id)
	{
		if (!session_id.equals("noCookie")) {
			ShareUtils.saveMasterSessionId(context, session_id);
		} else {
			CommonUtils.showLog("响应头信息中没有cookie");
		}
	}
	
	public static void saveTaskSessionId(Context context, String session_id)
	{
		if (!session_id.equals("noCookie")) {
			ShareUtils.saveTaskSessionId(context, session_id);
		} else {
			CommonUtils.showLog("响应头信息中没有cookie");
		}
	}
	
	public static void saveVertifySessionId(Context context, String session_id)
	{
		if (!session_id.equals("noCookie")) {
			ShareUtils.saveVertifySessionId(context, session_id);
		} else {
			CommonUtils.showLog("响应头信息中没有cookie");
		}
	}
	
	public static void saveLoginSessionId(String session_id,
			Context mContext) {
		if (!session_id.equals("noCookie")) {
			ShareUtils.saveLoginSessionId(mContext, session_id);
		} else {
			CommonUtils.showLog("响应头信息中没有cookie");
		}
	}
}
