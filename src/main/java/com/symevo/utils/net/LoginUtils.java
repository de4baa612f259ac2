/*
 * Signs a user in through the same login endpoint in three variants and, on success, prepares the
 * local session. login and loginWithNoSkip share one success path: they store the credentials and
 * user id, start SendService, create a per-user folder, register a push alias and a chat login,
 * raise the refresh flags, save the session id, then call afterLogin. login also stores the alias
 * and opens MainActivity. loginWithNoSkip opens nothing on success, but on a rejected login wipes
 * local user state through setConfig. wxLogin sends a WeChat unionid instead and only records the
 * login status and session id before opening MainActivity.
 */
package com.symevo.utils.net;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.symevo.activity.MainActivity;
import com.symevo.application.JudarenApplication;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.service.SendService;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.FileUtils;
import com.symevo.utils.ReloadDataUtils;
import com.symevo.utils.SessionUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.alipay.Base64;
import com.symevo.utils.wechat.MD5;
import com.symevo.widget.CustomProgress;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class LoginUtils{
	/**
	 * The hashMap is posted as the request body and is read again on success, so it must hold the
	 * "loginname" and "password" keys. A missing "password" makes getBytes throw inside the
	 * callback.
	 */
	public static void login(final Context context,final HashMap<String,String> hashMap) {
		CommonVolleyPostJsonUtils.postJsonRequest(context, "https://www.app.example/app/users/login_login", hashMap, new CommonJsonRequestInterface(){
			

			@Override
			public void Failure(VolleyError volleyError) {
				CommonUtils.showToast(context, "网络异常");
			}

			@SuppressWarnings("deprecation")
			@Override
			public void Success(JSONObject successJsonObj) {
				VolleyLog.e(successJsonObj.optString("msg"));
				// Success is decided only by the server's "msg" field being exactly "success". Any
				// other value, including a missing field (optString gives ""), goes to the else
				// branch.
				if(successJsonObj.optString("msg").equals("success"))
				{
					
					/**
					 * 把用户名和密码写入SharedPreferences文件中
					 */
					
					ShareUtils.saveUsername(context, hashMap.get("loginname"));
					// The password is stored as Base64 of its bytes in the platform default
					// charset, so whatever reads it back has to decode with the same charset.
					ShareUtils.savePassword(context, Base64.encode(hashMap.get("password").getBytes()));
					context.startService(new Intent(context, SendService.class));
					
					
					// The folder path reads the username back from preferences, so it depends on
					// saveUsername having run just above.
					FileUtils.createFolder(FileUtils.SDCARDPATH + ShareUtils.getUsername(context));
					// The push alias is the server's user_id. A result code of 0 is the push
					// library's success code, and other codes are ignored.
					JPushInterface.setAlias(context, successJsonObj.optString("user_id"), new TagAliasCallback() {
						@Override
						public void gotResult(int i, String s, Set<String> set) {
							if(i==0)
							{
								VolleyLog.e("激光登录成功");
							}
						}
					});
					ShareUtils.saveUserAlias(context, successJsonObj.optString("alias"));
					ShareUtils.saveUserId(context,successJsonObj.optString("user_id"));
					//聊天服务器密码由用户id第6位之后的部分加盐派生
					String psd = MD5.getMessageDigest((successJsonObj.optString("user_id").substring(6)+"CHAT_PASSWORD_SALT").getBytes());
					EMChatManager.getInstance().login(successJsonObj.optString("user_id"),psd,new EMCallBack() {
						@Override
						public void onError(int code, String errorMsg) {
							VolleyLog.e("登录聊天服务器失败："+errorMsg);
						}
						
						@Override
						public void onProgress(int progress, String status) {
							
						}
						
						@Override
						public void onSuccess() {
							VolleyLog.e("登录聊天服务器成功");
						}
					});
					
					// These static flags tell other screens to reload their data the next time
					// they check them.
					JudarenApplication.isRefresh_master_mark = true;
					JudarenApplication.isRefresh_found_mark = true;
					ReloadDataUtils.notifyLoadPersonalData();
					MobclickAgent.onProfileSignIn(hashMap.get("loginname"));
					ShareUtils.saveLoginStatus(context, true);
					//保存sessionid
					SessionUtils.saveLoginSessionId(successJsonObj.optString("Cookie", "noCookie"),context);
					// afterLogin is started before the screen switch. Its request runs
					// asynchronously, so it does not delay skipToMainActivity.
					afterLogin(context);
					skipToMainActivity(context);
				}
				else
				{
					// On a rejected login the server's own msg text is shown as the toast.
					CommonUtils.showToast(context, successJsonObj.optString("msg"));
					JudarenApplication.isAccessNetworkOk = true;
				}
			}
		});
	}
	/**
	 * Runs the same login without opening MainActivity on success, for callers that stay on their
	 * current screen.
	 */
	public static void loginWithNoSkip(final Context context,final HashMap<String,String> hashMap) {
		CommonVolleyPostJsonUtils.postJsonRequest(context, "https://www.app.example/app/users/login_login", hashMap, new CommonJsonRequestInterface(){
			
			@Override
			public void Failure(VolleyError volleyError) {
				CommonUtils.showToast(context, "网络异常");
				CommonUtils.showLog("登录接口请求失败！" + volleyError.getMessage());
			}

			@SuppressWarnings("deprecation")
			@Override
			public void Success(JSONObject successJsonObj) {
				VolleyLog.e(successJsonObj.optString("msg"));
				if(successJsonObj.optString("msg").equals("success"))
				{
					
					/**
					 * 把用户名和密码写入SharedPreferences文件中
					 */
					
					ShareUtils.saveUsername(context, hashMap.get("loginname"));
					ShareUtils.savePassword(context, Base64.encode(hashMap.get("password").getBytes()));
					context.startService(new Intent(context, SendService.class));
					
					FileUtils.createFolder(FileUtils.SDCARDPATH + ShareUtils.getUsername(context));
					JPushInterface.setAlias(context, successJsonObj.optString("user_id"), new TagAliasCallback() {
						@Override
						public void gotResult(int i, String s, Set<String> set) {
							if(i==0)
							{
								VolleyLog.e("激光登录成功");
							}
						}
					});
					ShareUtils.saveUserId(context,successJsonObj.optString("user_id"));
					//聊天服务器密码由用户id第6位之后的部分加盐派生
					String psd = MD5.getMessageDigest((successJsonObj.optString("user_id").substring(6)+"CHAT_PASSWORD_SALT").getBytes());
					EMChatManager.getInstance().login(successJsonObj.optString("user_id"),psd,new EMCallBack() {
						@Override
						public void onError(int code, String errorMsg) {
							VolleyLog.e("登录聊天服务器失败："+errorMsg);
						}
						
						@Override
						public void onProgress(int progress, String status) {
							
						}
						
						@Override
						public void onSuccess() {
							VolleyLog.e("登录聊天服务器成功");
						}
					});
					JudarenApplication.isRefresh_master_mark = true;
					JudarenApplication.isRefresh_found_mark = true;
					ReloadDataUtils.notifyLoadPersonalData();
					MobclickAgent.onProfileSignIn(hashMap.get("loginname"));
					ShareUtils.saveLoginStatus(context, true);
					//保存sessionid
					SessionUtils.saveLoginSessionId(successJsonObj.optString("Cookie", "noCookie"),context);
					afterLogin(context);
				}
				else
				{
					// A rejected login here clears every stored user detail and returns to
					// MainActivity as logged out, before the error toast is shown.
					setConfig(context);
					CommonUtils.showToast(context, "用户名或密码错误");
					CommonUtils.showLog("登录失败！" + successJsonObj.toString());
				}
			}
		});
	}
	
	/**
	 * deleteUserInfoFile has to run before ShareUtils.clear, because it builds the file path from
	 * the username still stored in preferences. After the clear, that lookup would no longer give
	 * the user's folder.
	 */
	private static void setConfig(Context context) {
		JudarenApplication.loginTipMark = false;
		deleteUserInfoFile(context);
		ShareUtils.clear(context);
		ShareUtils.saveLoginStatus(context, false);
		EMChatManager.getInstance().logout();
		Intent intent = new Intent(context,MainActivity.class);
		context.startActivity(intent);
	}
	
	private static void deleteUserInfoFile(Context context) {
		// For a stored username "alice" the path is SDCARDPATH + "alice" + separator +
		// userinfoFilename.
		String curerntUserDir = FileUtils.SDCARDPATH + ShareUtils.getUsername(context) + File.separator;
		File userInfofile = new File(curerntUserDir + FileUtils.userinfoFilename);
		FileUtils.deleteUserInfoModel(userInfofile);
	}
	private static void skipToMainActivity(final Context context)
	{
		Intent intent = new Intent(context,MainActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Logs in with the unionid kept in preferences under type "WeChat", with no username or
	 * password.
	 */
	public static void wxLogin(final Context context) {
		final CustomProgress dialog = CustomProgress.show(context, "加载中...", true,null);
		HashMap<String, String> hMap = new HashMap<String, String>();
		hMap.put("type", "WeChat");
		hMap.put("unionid", ShareUtils.getUnionid(context));
		CommonVolleyPostJsonUtils.postJsonRequest(context, "https://www.app.example/app/users/login_login", hMap, new CommonJsonRequestInterface(){
			
			@Override
			public void Failure(VolleyError volleyError) {
				CommonUtils.showLog("微信登录接口请求失败！" + volleyError.getMessage());
			}

			@SuppressWarnings("deprecation")
			@Override
			public void Success(JSONObject successJsonObj) {
				CommonUtils.showLog("微信登录数据-->" + successJsonObj.optString("msg"));
				if(successJsonObj.optString("msg").equals("success"))
				{
					dialog.dismiss();
					// Unlike the password flow, only the login status and session id are stored
					// here. No credentials, push alias or chat login are set up.
					ShareUtils.saveLoginStatus(context, true);
					SessionUtils.saveLoginSessionId(successJsonObj.optString("Cookie", "noCookie"),context);
					skipToMainActivity(context);
				}
				else
				{
					CommonUtils.showToast(context, "用户名或密码错误");
					CommonUtils.showLog("微信登录失败！" + successJsonObj.toString());
				}
			}
		});
	}
	
	private static void afterLogin(final Context context)
	{
		// The follow-up request is sent only when a network is available. Otherwise it is skipped
		// with a toast and not retried.
		if(NetWorkUtils.isNetworkConnected(context)){
			HashMap<String,String> map = new HashMap<String, String>();  
			// Sends the push registration id together with the last stored position and region id,
			// so the server can link this device and location to the new session.
			map.put("registration_id", JPushInterface.getRegistrationID(context));
			map.put("longitude", ShareUtils.getPositioningLongitude(context));
			map.put("latitude", ShareUtils.getPositioningLatitude(context));
			map.put("city", ShareUtils.getRealRegionId(context));
			CommonVolleyPostJsonUtils.postJsonRequest(context, "https://www.app.example/app/users/afterLogin.do", map, new CommonJsonRequestInterface() {
				@Override
				public void Success(JSONObject successJsonObj) {
					CommonUtils.showLog("登录成功后调用的接口数据"+successJsonObj.toString());
				}
				
				@Override
				public void Failure(VolleyError volleyError) {
					CommonUtils.showLog("登录成功后调用的接口数据 失败->"+volleyError);
				}
			});
		} else {
			CommonUtils.showToast(context, "当前网络不可用，请检查网络");
		}
	}
	
}
