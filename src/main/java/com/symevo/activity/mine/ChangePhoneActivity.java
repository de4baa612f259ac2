/*
 * Change-phone screen for the logged-in user, whose current number is shown from the stored
 * username. Getting a code first checks the new number's format, then asks the server whether the
 * number is free, and only then starts the button countdown and requests an SMS code. Confirming
 * sends the code, username, new number and the old and new passwords. A success reply shows a
 * toast, starts a server logout and finishes the screen, while the logout's own success clears
 * local state and opens the main and login screens. Other listed reply messages map to specific
 * toasts.
 */
package com.symevo.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.easemob.chat.EMChatManager;
import com.symevo.activity.BaseActivity;
import com.symevo.activity.MainActivity;
import com.symevo.application.JudarenApplication;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.FileUtils;
import com.symevo.utils.NotifyAddSessionIdUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.CommenRequestUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;
import com.symevo.widget.TimeButton;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.txt_change_phone_old_phone)
	TextView mTxtOldPhone;
	@InjectView(R.id.edt_change_phone_old_psd)
	EditText mEdtOldPsd;
	@InjectView(R.id.edt_change_phone_new_phone)
	EditText mEdtNewPhone;
	@InjectView(R.id.edt_change_phone_code)
	EditText mEdtCode;
	@InjectView(R.id.tbtn_change_phone_get_code)
	TimeButton mTbtnGetCode;
	@InjectView(R.id.edt_change_phone_new_psd)
	EditText mEdtNewPsd;
	@InjectView(R.id.btn_change_phone_confirm)
	Button mBtnConfirm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		ButterKnife.inject(this);
		initView();
	}

	private void initView() {
		TextView back = (TextView) findViewById(R.id.tv_title_back);
		back.setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.txt_title_name);
		title.setText("修改手机号");
		
		// The stored username is shown as the old phone number, and changePhone sends the same
		// value as loginname.
		mTxtOldPhone.setText(ShareUtils.getUsername(this));
		
		mTbtnGetCode.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.tbtn_change_phone_get_code:
			// The format check happens before any request, so an invalid number never reaches the
			// server or starts the countdown.
			if(!CommonUtils.isMobileNO(mEdtNewPhone.getText().toString().trim()))
				CommonUtils.showToast(this, "请输入正确的手机号");
			else
				CheckPhoneData();
			break;
			
		case R.id.btn_change_phone_confirm:
			// A field that is blank after trimming, in any of the four, blocks submission. There
			// are no length or match checks here.
			if(mEdtOldPsd.getText().toString().trim().isEmpty() 
					|| mEdtNewPhone.getText().toString().trim().isEmpty()
					|| mEdtCode.getText().toString().trim().isEmpty() 
					|| mEdtNewPsd.getText().toString().trim().isEmpty())
				CommonUtils.showToast(this, "请完善信息");
			else
				changePhone();
			break;
			
		case R.id.tv_title_back:
			finish();
			break;
		}
	}

	private void changePhone() {
		final String url = "https://www.appserver.example/app/users/changePhone.do";
		Map<String,String> param  = new HashMap<String,String>();
		param.put("captcha", mEdtCode.getText().toString().trim());
		param.put("loginname", ShareUtils.getUsername(this));
		param.put("mobile_phone", mEdtNewPhone.getText().toString().trim());
		param.put("password", mEdtOldPsd.getText().toString().trim());
		param.put("new_password", mEdtNewPsd.getText().toString().trim());
		CommonVolleyPostJsonUtils.postJsonRequest(ChangePhoneActivity.this,
				url, param, new CommonJsonRequestInterface() {

					@Override
					public void Success(JSONObject successJsonObj) {
						// msg is empty when the key is absent, which matches none of the branches,
						// so the user sees nothing; the same holds for any unlisted value.
						String msg = successJsonObj.optString("msg");
						if(msg.equals("success")){
							CommonUtils.showToast(ChangePhoneActivity.this, "修改成功");
							// finish runs right after loginOut queues its request, so the logout
							// reply is handled after this screen has begun finishing.
							loginOut();
							finish();
						}else if(msg.equals("password_error")){
							CommonUtils.showToast(ChangePhoneActivity.this, "原密码错误");
						}else if(msg.equals("captcha_error")){
							CommonUtils.showToast(ChangePhoneActivity.this, "验证码错误");
						}else if(msg.equals("get_captcha_failed")){
							CommonUtils.showToast(ChangePhoneActivity.this, "获取验证码失败");
						}else if(msg.equals("failed")){
							CommonUtils.showToast(ChangePhoneActivity.this, "修改失败");
						}else if(msg.equals("phone_used")){
							CommonUtils.showToast(ChangePhoneActivity.this, "手机号已被使用");
						}
					}

					@Override
					public void Failure(VolleyError volleyError) {
						
					}
				});
	}

	
	// 校验手机号是否已注册
		private void CheckPhoneData() {
			if (NetWorkUtils.isNetworkConnected(this)) {
				NotifyAddSessionIdUtils.notify_vertify_nosession();
				final String url = "https://www.appserver.example/app/users/hasPhone.do";
				HashMap<String, String> hMap = new HashMap<String, String>();
				hMap.clear();
				hMap.put("mobile_phone", mEdtNewPhone.getText().toString().trim());
				CommonVolleyPostJsonUtils.postJsonRequest(ChangePhoneActivity.this,
						url, hMap, new CommonJsonRequestInterface() {

							@Override
							public void Success(JSONObject successJsonObj) {
								// Here success means the number is not yet registered. Any other
								// msg, or none, is reported as already registered, and no code is
								// sent.
								if (successJsonObj.optString("msg", "")
										.equals("success")) {
									// 获取短信验证码
										// 调取发送短信验证接口
										mTbtnGetCode.startTime();
										// smsVerifyData checks connectivity again and ignores its
										// reply, so the countdown started above keeps running even
										// if the SMS request fails or is never sent.
										smsVerifyData();
								} else {
									CommonUtils.showToast(ChangePhoneActivity.this, "此手机号已经被注册");
								}
							}

							@Override
							public void Failure(VolleyError volleyError) {
								// Request failures are only logged, and the countdown has not been
								// started.
								CommonUtils.showLog("校验用户手机接口请求失败"
										+ volleyError.getMessage());
							}
						});

			} else {
				CommonUtils.showToast(ChangePhoneActivity.this, "无网络");

			}

		}
		
		private void loginOut() {
			// Without a connection nothing is sent and local login state stays as it is, even
			// though the phone change itself already succeeded.
			if (NetWorkUtils.isNetworkConnected(this)) {
				final String url = "http://www.appserver.example/app/users/logout.do";
				CommonVolleyPostJsonUtils.postJsonRequest(this, url, null,
						new CommonJsonRequestInterface() {

							@Override
							public void Success(JSONObject successJsonObj) {
								if (successJsonObj.optString("msg", "")
										.equals("success")) {
									setConfig();
									startActivity(new Intent(ChangePhoneActivity.this, MainActivity.class));
									startActivity(new Intent(ChangePhoneActivity.this, LoginActivity.class));
								}
							}

							@Override
							public void Failure(VolleyError volleyError) {

							}
						});
			}

		}

		/**
		 * Tears down local state in this order: global flag, session list, user-info file (its
		 * path built from the stored username), stored user data, login flag, chat logout, main
		 * screen, and finally the push alias reset to an empty string.
		 */
		private void setConfig() {
			// 全局变量loginTipMark
			JudarenApplication.loginTipMark = false;
			CommenRequestUtils.cleanSessionList(this);
			// 删除个人信息
			deleteUserInfoFile();
			// 清除登录用户信息
			ShareUtils.clear(this);
			// 设置登录状态
			ShareUtils.saveLoginStatus(this, false);
			// 退出环信登录
			EMChatManager.getInstance().logout();
			// 退出登录后跳转到首页
			startActivity(new Intent(this, MainActivity.class));

			// 注销别名
			JPushInterface.setAlias(this, "", new TagAliasCallback() {

				@Override
				public void gotResult(int arg0, String arg1,
						Set<String> arg2) {
					if (arg0 == 0) {
						VolleyLog
								.e("激光登录成功");
					}

				}
			});
		}

		// 删除个人信息的文件
		private void deleteUserInfoFile() {

			// 当前用户的目录
			String curerntUserDir = FileUtils.SDCARDPATH
					+ ShareUtils.getUsername(this)
					+ File.separator;
			// For username user1 the file is SDCARDPATH followed by user1, a separator and
			// userinfoFilename.
			File userInfofile = new File(curerntUserDir
					+ FileUtils.userinfoFilename);
			FileUtils.deleteUserInfoModel(userInfofile);
		}
		
		// 发送短信验证码
		private void smsVerifyData() {
			// Both callbacks are empty, so neither a delivered nor a failed SMS request changes
			// the screen; only the no-network case shows a toast.
			if (NetWorkUtils.isNetworkConnected(ChangePhoneActivity.this)) {
				// 调用获取验证码信息的接口
				HashMap<String, String> hMap = new HashMap<String, String>();
				hMap.put("mobile_phone", mEdtNewPhone.getText().toString().trim());
				CommonVolleyPostJsonUtils
						.postJsonRequest(
								ChangePhoneActivity.this,
								"https://www.appserver.example/app/users/getMessageCode.do",
								hMap,
								new CommonJsonRequestInterface() {
									@Override
									public void Success(
											JSONObject successJsonObj) {
									}

									@Override
									public void Failure(
											VolleyError volleyError) {

									}
								});
			} else {
				CommonUtils.showToast(ChangePhoneActivity.this, "无网络");
			}
		}
}
