/*
 * Calls the WeChat OAuth endpoints to exchange an authorization code for an access token, refresh
 * it, check whether it is still valid, and read the user's profile. Each method first checks
 * connectivity, builds the URL by string concatenation, and queues a GET through VolleyUtils. The
 * profile request goes through getMethod, so it carries the stored session cookie; the others go
 * through get without one. Results reach the caller only through the single-method interfaces
 * declared at the end. On request failure or with no network, only a log line and a toast follow,
 * and the callback is not called.
 */
package com.symevo.utils.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.utils.CommonUtils;

import org.json.JSONObject;

public class WXLoginUtils {
	//通过code获取access_token
	public static void getAccessToken(String code, final Context context,final AccessTokenInterFace callback){
		String WX_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID"
				+ "&secret=YOUR_WX_APP_SECRET"
				+ "&code="+ code
				+ "&grant_type=authorization_code"; 
		if(NetWorkUtils.isNetworkConnected(context)){
			VolleyUtils.get(context, WX_ACCESS_TOKEN_URL, new CommonJsonRequestInterface(){
				
				@Override
				public void Failure(VolleyError volleyError) {
					CommonUtils.showLog("access_token获取失败--->"+volleyError.getMessage());
					CommonUtils.showToast(context, "微信登录失败");
				}
	
				@Override
				public void Success(JSONObject successJsonObj) {
					CommonUtils.showLog("access_token获取成功");
					// The whole response object is passed on unparsed; reading fields such as the
					// token out of it is left to the AccessTokenInterFace implementer.
					callback.access_token(successJsonObj);
				}
				
			});
		} else {
			CommonUtils.showToast(context, "无网络");
		}
	}
	//刷新access_token的有效期
	public static void refreshAccessToken(Context context,String refreshtoken,final RefreshAccessTokenInterFace callback){
		// Unlike the code exchange, this query carries no secret parameter.
		String WX_USERINFO_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WX_APP_ID"
				+ "&grant_type=refresh_token"
				+ "&refresh_token="+ refreshtoken;
		if(NetWorkUtils.isNetworkConnected(context)){
			VolleyUtils.get(context, WX_USERINFO_URL, new CommonJsonRequestInterface(){
				
				@Override
				public void Failure(VolleyError volleyError) {
					CommonUtils.showLog("用户微信信息获取失败--->"+volleyError.getMessage());
					CommonUtils.showToast(context, "微信登录失败");
				}
	
				@Override
				public void Success(JSONObject successJsonObj) {
					CommonUtils.showLog("刷新access_token");
					callback.refresh_accessToken(successJsonObj);
				}
				
			});
		} else {
			CommonUtils.showToast(context, "无网络");
		}
	}
	//检验授权凭证（access_token）是否失效
	public static void checkAccessToken(Context context,String accesstoken,String openid,final TokenCheckResultInterFace callback){
		String WX_USERINFO_URL = "https://api.weixin.qq.com/sns/auth?access_token="+accesstoken
				+"&openid="+openid;
		if(NetWorkUtils.isNetworkConnected(context)){
			VolleyUtils.get(context, WX_USERINFO_URL, new CommonJsonRequestInterface(){
				
				@Override
				public void Failure(VolleyError volleyError) {
					CommonUtils.showLog("用户微信信息获取失败--->"+volleyError.getMessage());
					CommonUtils.showToast(context, "微信登录失败");
				}
	
				@Override
				public void Success(JSONObject successJsonObj) {
					CommonUtils.showLog("检验授权凭证是否失效--->"+successJsonObj.toString());
					// Only an errmsg of exactly "ok" reports true. "invalid openid", any other
					// text, and a missing errmsg all report false; for example, a response without
					// errmsg reads as "" through optString and gives false.
					if(successJsonObj.optString("errmsg", "").equals("ok")){
						//没有失效
						callback.token_checkResult(true);
					} else if(successJsonObj.optString("errmsg", "").equals("invalid openid")){
						//失效
						callback.token_checkResult(false);
					} else {
						//失效
						callback.token_checkResult(false);
					}
				}
				
			});
		} else {
			CommonUtils.showToast(context, "无网络");
		}
	}
	//获取用户微信信息
	public static void getUserInfoOfWX(Context context,String accesstoken,
			String openid,final UserinfoWXInterFace callback){
		String WX_USERINFO_URL = "https://api.weixin.qq.com/sns/userinfo?access_token="+accesstoken+"&openid="+openid;
		if(NetWorkUtils.isNetworkConnected(context)){
			// Uses getMethod rather than get, so a saved session cookie is sent with this request
			// as well.
			VolleyUtils.getMethod(context, WX_USERINFO_URL, new CommonJsonRequestInterface(){
				
				@Override
				public void Failure(VolleyError volleyError) {
					CommonUtils.showLog("用户微信信息获取失败");
					CommonUtils.showToast(context, "微信登录失败");
				}
	
				@Override
				public void Success(JSONObject successJsonObj) {
					CommonUtils.showLog("用户微信信息获取成功--->"+successJsonObj.toString());
					callback.userinfo_WX(successJsonObj);
				}
				
			});
		} else {
			CommonUtils.showToast(context, "无网络");
		}
	}
	
	
	/**
	 * Receives the raw JSON reply of the code exchange, only on success.
	 */
	public interface AccessTokenInterFace {
		public void access_token(JSONObject jsonObject);
	}
	public interface UserinfoWXInterFace {
		public void userinfo_WX(JSONObject jsonObject);
	}
	/**
	 * Receives the raw JSON reply of the refresh call, only on success.
	 */
	public interface RefreshAccessTokenInterFace {
		public void refresh_accessToken(JSONObject jsonObject);
	}
	
	/**
	 * Receives true only for an "ok" reply; see checkAccessToken.
	 */
	public interface TokenCheckResultInterFace {
		public void token_checkResult(boolean result);
	}
}
