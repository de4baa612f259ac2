/*
 * Receives the WeChat authorization result and turns it into an app account and login. onCreate
 * hands the launching intent to the WeChat API, which calls back onResp. A non-empty auth code
 * then drives a chain of asynchronous callbacks: exchange the code for a token, check the token,
 * refresh it if invalid, fetch the WeChat profile, save the head image URL and unionid, and post a
 * registration request. The accesstoken and openid fields are shared by these steps and
 * overwritten by each token response. Successful registration logs in and closes the screen; a
 * failed registration opens the login screen instead.
 */
package com.symevo.judaren.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.android.volley.VolleyError;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.LoginUtils;
import com.symevo.utils.net.WXLoginUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	private String code;
	private String accesstoken;
	private String openid;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		context = this;
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		// handleIntent dispatches the incoming intent to onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// The code is read before errCode is checked, and its presence, not errCode, decides which
		// branch runs below.
		code = ((SendAuth.Resp) baseResp).code;
		CommonUtils.showLog("baseResp.code-->" + code);
		String result = null;
		// The message chosen here is shown only when no code came back; when a code is present it
		// is unused.
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "发送被拒绝";
			break;
		case BaseResp.ErrCode.ERR_OK:
			result = "发送成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "发送取消";
			break;
		default:
			result = "发送返回";
			break;
		}
		// A null or empty code ends the flow with just the toast, so denied or cancelled
		// authorizations never reach the token exchange.
		if (code != null && !code.isEmpty()) {
			getToken(code);
		} else {
			CommonUtils.showToast(context, result);
		}
	}

	/**
	 * 获取微信校验令牌
	 * 
	 * @param code
	 */
	private void getToken(String code) {
		// The callback stores token and openid in fields, with missing keys read as empty strings,
		// then continues with checkToken.
		WXLoginUtils.getAccessToken(code, getApplicationContext(), new WXLoginUtils.AccessTokenInterFace() {
			@Override
			public void access_token(JSONObject accessTokenObject) {
				accesstoken = accessTokenObject.optString("access_token", "");
				openid = accessTokenObject.optString("openid", "");
				checkToken(accesstoken, openid);
			}
		});
	}

	/**
	 * 检查令牌是否有效
	 * 
	 * @param accesstoken
	 * @param openid
	 */
	private void checkToken(String accesstoken, String openid) {
		// A valid token goes straight to the profile fetch; an invalid one is refreshed first.
		WXLoginUtils.checkAccessToken(context, accesstoken, openid, new WXLoginUtils.TokenCheckResultInterFace() {
			public void token_checkResult(boolean bool) {
				if (bool) {
					getUserInfoOfWx(accesstoken, openid);
				} else if (!bool) {
					refreshToken(accesstoken);
				}
			}
		});
	}

	/**
	 * 获取微信上的用户信息
	 * 
	 * @param accesstoken
	 * @param openid
	 */
	private void getUserInfoOfWx(String accesstoken, String openid) {
		// Only headimgurl and unionid are kept; the other profile fields are just logged, and the
		// whole object goes on to registration.
		WXLoginUtils.getUserInfoOfWX(context, accesstoken, openid, new WXLoginUtils.UserinfoWXInterFace() {
			public void userinfo_WX(JSONObject userinfoObject) {
				// Any exception in this block is swallowed, so a failure here ends the chain with
				// no message to the user.
				try {
					String nickname = userinfoObject.optString("nickname", "");
					int sex = userinfoObject.optInt("sex", 0);
					String province = userinfoObject.optString("province", "");
					String city = userinfoObject.optString("city", "");
					String country = userinfoObject.optString("country", "");
					String headimgurl = userinfoObject.optString("headimgurl", "");
					String unionid=userinfoObject.optString("unionid", "");
					CommonUtils.showLog("用户微信信息-->" + nickname + "--" + sex + "--" + province + "--" + sex + "--" + city
							+ "--" + country + "--" + headimgurl);
					ShareUtils.saveHeadimgurl(context, headimgurl);
					ShareUtils.saveUnionid(context, unionid);
					wxRegister(userinfoObject);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 更新access_token
	 * 
	 * @param accestoken
	 */
	private void refreshToken(String accestoken) {
		// The current access token is what gets passed to the refresh. The callback overwrites
		// both fields and fetches the profile without checking the new token again.
		WXLoginUtils.refreshAccessToken(getApplicationContext(), accestoken, new WXLoginUtils.RefreshAccessTokenInterFace() {
			public void refresh_accessToken(JSONObject refreshObject) {
				accesstoken = refreshObject.optString("access_token", "");
				openid = refreshObject.optString("openid", "");
				getUserInfoOfWx(accesstoken, openid);
			}
		});
	}

	/**
	 * 微信授权注册
	 * 
	 * @param userInfo
	 */
	private void wxRegister(JSONObject userInfo) {
		// Posts the parameters from generateMap; either outcome finishes this activity.
		CommonVolleyPostJsonUtils.postJsonRequest(context, "https://www.app-server.example/app/users/register.do", generateMap(userInfo),
				new CommonJsonRequestInterface() {

					@Override
					public void Success(JSONObject successJsonObj) {
						CommonUtils.showLog("微信用户创建的数据-->" + successJsonObj.toString());
						// Only a msg of exactly "success" counts as success. Any other value,
						// including a missing msg read as empty, is shown with failure text
						// appended and sends the user to LoginActivity.
						if (successJsonObj.optString("msg", "").equals("success")) {
							ShareUtils.saveAuthored(context, true);
							LoginUtils.wxLogin(context);
							finish();
						} else {
							CommonUtils.showToast(context,
									successJsonObj.optString("msg", "") + "微信授权注册失败");
							Intent intent = new Intent(context, LoginActivity.class);
							startActivity(intent);
							finish();
						}
					}

					@Override
					public void Failure(VolleyError volleyError) {
						CommonUtils.showLog("微信授权注册失败" + volleyError);
						Intent intent = new Intent(context, LoginActivity.class);
						startActivity(intent);
						finish();
					}
				});
	}

	/**
	 * Builds the registration parameters with type fixed to "WeChat". sex becomes "1" when the
	 * profile value is 1 or the key is missing, since the default here is 1. Any other value maps
	 * to "2"; for example, 0 gives "2".
	 */
	private HashMap<String, String> generateMap(JSONObject userinfoObject) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("unionid", userinfoObject.optString("unionid", ""));
		map.put("headimgurl", userinfoObject.optString("headimgurl", ""));
		map.put("nickname", userinfoObject.optString("nickname", ""));
		map.put("type", "WeChat");
		int sex = userinfoObject.optInt("sex", 1);
		if (sex == 1) {
			map.put("sex", "1");
		} else {
			map.put("sex", "2");
		}
		return map;
	}

	/**
	 * Shows extInfo as a toast only for app-extend media; other messages are just logged.
	 */
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
		CommonUtils.showLog("onShowMessageFromWXReq");
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// Starts this app's own launch activity.
		Intent iLaunchMyself = getPackageManager()
				.getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
		CommonUtils.showLog("onGetMessageFromWXReq");

	}
}
