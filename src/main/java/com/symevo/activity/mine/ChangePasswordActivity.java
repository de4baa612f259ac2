/*
 * Change-password screen. The confirm button validates the three fields, posts the old and new
 * passwords to the server and, on a success reply, chains into a server logout. The logout
 * callback, on its own success, clears local login state through setConfig and opens the main and
 * login screens. Validation runs in a fixed order: all fields must be non-empty after trimming,
 * the new password must equal the confirmation, and then each must be at least six characters. Any
 * failure shows a toast and stops.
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
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.CommenRequestUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.edt_change_pwd_old)
	EditText mEdtOldPwd;
	@InjectView(R.id.edt_change_pwd_new)
	EditText mEdtNewPwd;
	@InjectView(R.id.edt_change_pwd_confirm_new)
	EditText mEdtConfirmNew;
	
	@InjectView(R.id.btn_change_pwd_confirm)
	Button mBtnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		ButterKnife.inject(this);
		initView();
	}

	private void initView() {
		TextView back = (TextView) findViewById(R.id.tv_title_back);
		back.setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.txt_title_name);
		title.setText(R.string.account_manager);
		
		mBtnConfirm.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_change_pwd_confirm:
			change();
			break;
			
		case R.id.tv_title_back:
			finish();
			break;
		}
	}

	private void change() {
		// The null checks cover fields that inject has not set or reset has cleared; any blank
		// field stops here, before the match and length checks.
		if(mEdtOldPwd == null || mEdtOldPwd.getText().toString().trim().isEmpty() 
				|| mEdtNewPwd == null || mEdtNewPwd.getText().toString().trim().isEmpty()
				|| mEdtConfirmNew == null || mEdtConfirmNew.getText().toString().trim().isEmpty()){
			CommonUtils.showToast(this,"请完整信息");
			return;
		}
		
		if(!mEdtNewPwd.getText().toString().trim().equals(mEdtConfirmNew.getText().toString().trim())){
			CommonUtils.showToast(this, "新密码与确认密码不同");
			return;
		}
		
		// Length is measured after trimming, so "12345 " counts as 5 and is rejected, while
		// exactly six characters pass.
		if(mEdtOldPwd.getText().toString().trim().length()<6 
				|| mEdtNewPwd.getText().toString().trim().length()<6
				|| mEdtConfirmNew.getText().toString().trim().length()<6){
			CommonUtils.showToast(this, "请确保密码大于六位");
			return;
		}
		final String url = "https://www.appserver.example/app/users/modifyPassword";
		HashMap<String, String> param = new HashMap<String,String>();
		param.put("password", mEdtOldPwd.getText().toString().trim());
		param.put("new_password", mEdtNewPwd.getText().toString().trim());
		// Only the old and new values are sent; the confirmation is checked only on the device.
		CommonVolleyPostJsonUtils.postJsonRequest(ChangePasswordActivity.this,
				url, param, new CommonJsonRequestInterface() {
			@Override
			public void Success(JSONObject successJsonObj) {
				VolleyLog.e(successJsonObj.toString());
				// The reply's msg decides the outcome. success leads to logout, and incorrect
				// means the old password was wrong. Anything else, including a missing msg that
				// optString turns into an empty string, is shown as a generic failure.
				if (successJsonObj.optString("msg").equals("success")) {
					CommonUtils.showToast(ChangePasswordActivity.this, "修改密码成功");
					loginOut();
				}else if(successJsonObj.optString("msg").equals("incorrect")){
					CommonUtils.showToast(ChangePasswordActivity.this, "原密码不正确");
				}else {
					CommonUtils.showToast(ChangePasswordActivity.this, "修改密码失败");
				}
			}

			@Override
			public void Failure(VolleyError volleyError) {
				// Network errors are only logged, and the user gets no toast.
				VolleyLog.e(volleyError.toString());
			}
		});
	
	}

	private void loginOut() {
		// With no connection no request is sent, so local login state is kept.
		if (NetWorkUtils.isNetworkConnected(ChangePasswordActivity.this)) {
			final String url = "http://www.appserver.example/app/users/logout.do";
			CommonVolleyPostJsonUtils.postJsonRequest(
					ChangePasswordActivity.this, url, null,
					new CommonJsonRequestInterface() {

						@Override
						public void Success(JSONObject successJsonObj) {
							if (successJsonObj.optString("msg", "")
									.equals("success")) {
								setConfig();
								startActivity(new Intent(ChangePasswordActivity.this, MainActivity.class));
								startActivity(new Intent(ChangePasswordActivity.this, LoginActivity.class));
							}
						}

						@Override
						public void Failure(VolleyError volleyError) {

						}
					});
		}

	}

	/**
	 * Clears the session list and deletes the user-info file before ShareUtils.clear runs;
	 * deleteUserInfoFile reads the username through ShareUtils to build its path. The push alias
	 * is reset to an empty string last, and its callback only logs when the result code is 0.
	 */
	private void setConfig() {
		// 全局变量loginTipMark
		JudarenApplication.loginTipMark = false;
		CommenRequestUtils.cleanSessionList(ChangePasswordActivity.this);
		// 删除个人信息
		deleteUserInfoFile();
		// 清除登录用户信息
		ShareUtils.clear(ChangePasswordActivity.this);
		// 设置登录状态
		ShareUtils.saveLoginStatus(ChangePasswordActivity.this, false);
		// 退出环信登录
		EMChatManager.getInstance().logout();
		// 退出登录后跳转到首页
		startActivity(new Intent(ChangePasswordActivity.this,
				MainActivity.class));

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
				+ ShareUtils.getUsername(ChangePasswordActivity.this)
				+ File.separator;
		// The path is SDCARDPATH, then the username, a separator and userinfoFilename; for
		// username user1 that is SDCARDPATH followed by user1, the separator and the file name.
		File userInfofile = new File(curerntUserDir
				+ FileUtils.userinfoFilename);
		FileUtils.deleteUserInfoModel(userInfofile);
	}
}
