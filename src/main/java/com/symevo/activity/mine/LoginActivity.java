/*
 * Logs a user in with phone number and password, or sends a WeChat authorization request instead.
 * Tapping login validates the phone format and the network, then asks the server whether the
 * number is registered. Only a registered answer, posted to handler, leads on to the password
 * checks and LoginUtils.login. While the login is pending the button stays disabled, and a timer
 * polls JudarenApplication.isAccessNetworkOk every 500 ms, up to five times, before handlers
 * re-enables it. The stored username and password are prefilled from ShareUtils.
 */
package com.symevo.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.activity.MainActivity;
import com.symevo.application.JudarenApplication;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.ActivityUtils;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.EditTextUtil;
import com.symevo.utils.LocationUtils;
import com.symevo.utils.NotifyAddSessionIdUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.LoginUtils;
import com.symevo.utils.net.NetWorkUtils;
import com.symevo.widget.CustomCircleRoundImageView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

	private TextView forgot_tv_login_id;
	private TextView register_tv_login_id;
	private LayoutInflater layoutinflater;
	private Button login_btn_login_id;
	private Button login_wx_btn_login_id;
	private CustomCircleRoundImageView picture_login_id;
	
	private EditText username_edt_login_id;
	private EditText password_edt_login_id;
	/**
	 * One timer serves every delay() call, so every poll runs on the same background thread.
	 */
	Timer timer = new Timer();
	private Context context;
	/**
	 * Poll counter for delay(); check() resets it to 0 before the first poll.
	 */
	public int num;
	/**
	 * Restores the login button's label, red background and clickability on the main thread, since
	 * the timer thread may not touch views; the message code is not read.
	 */
	final Handler handlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			login_btn_login_id.setText("登录");
			login_btn_login_id.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.circle_conner_red_bg));

			login_btn_login_id.setClickable(true);
		}
	};
	private static final int PHONE_NOT_REGISTERED = 1000;
	private static final int PHONE_REGISTERED = 1001;
	/**
	 * Gets the result of CheckPhoneData's request on the main thread; a registered number moves on
	 * to the password checks.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what){
			case PHONE_NOT_REGISTERED:
				CommonUtils.showToast(context, "此手机号未注册");
				break;
			case PHONE_REGISTERED:
				checkPassword();
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initOthers();
		findWidget();
		setWidgetData();
		setListener();
	}

	private void initOthers() {
		this.context = this;
		this.layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		new LocationUtils(context);
		((TextView)findViewById(R.id.txt_title_name)).setText("登录");
		((TextView)findViewById(R.id.btn_title_right)).setBackgroundResource(R.drawable.title_home_icon);
		
		findViewById(R.id.btn_title_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JudarenApplication.setIsNeedSkipToMainPageOk();
				startActivity(new Intent(LoginActivity.this,MainActivity.class));
			}
		});
	}

	
	private void findWidget() {
		picture_login_id=(CustomCircleRoundImageView) findViewById(R.id.picture_login_id);
		
		username_edt_login_id=(EditText) findViewById(R.id.username_edt_login_id);
		password_edt_login_id=(EditText) findViewById(R.id.password_edt_login_id);
		
		forgot_tv_login_id=(TextView) findViewById(R.id.forgot_tv_login_id);
		
		register_tv_login_id=(TextView) findViewById(R.id.register_tv_login_id);
		login_btn_login_id=(Button) findViewById(R.id.login_btn_login_id);
		login_wx_btn_login_id=(Button) findViewById(R.id.login_wx_btn_login_id);
	}

	private void setWidgetData() {
		username_edt_login_id.setText(ShareUtils.getUsername(context));
		password_edt_login_id.setText(ShareUtils.getPassword(context));
	}

	private void setListener() {
		((TextView)findViewById(R.id.tv_title_back)).setOnClickListener(new MyCLick());
		forgot_tv_login_id.setOnClickListener(new MyCLick());
		register_tv_login_id.setOnClickListener(new MyCLick());
		login_btn_login_id.setOnClickListener(new MyCLick());
		login_wx_btn_login_id.setOnClickListener(new MyCLick());
		picture_login_id.setOnClickListener(new MyCLick());;
	}

	class MyCLick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.forgot_tv_login_id://忘记密码
				ActivityUtils.skipActivity(LoginActivity.this, FoundPasswordActivity.class);
				break;
			case R.id.register_tv_login_id://新用户注册
				ActivityUtils.skipActivity(LoginActivity.this, RegisterActivity.class);
				break;
			case R.id.login_btn_login_id://登陆
				checkPhone();
				break;
			case R.id.login_wx_btn_login_id://微信登录，结果由WXEntryActivity接收
				IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
				api.registerApp("YOUR_WX_APP_ID");
				SendAuth.Req req = new SendAuth.Req();
				// The snsapi_userinfo scope asks the user to grant access to profile information.
				req.scope = "snsapi_userinfo";
				api.sendReq(req);
				break;
			case R.id.tv_title_back:
				finish();
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 检查用户信息是否合法
	 */
	private void checkPhone() {
		// The checks run in this order: phone format, then network, then the emptiness helper. The
		// server is asked about the number only when all three pass.
		String phone = EditTextUtil.getEditTextContent(username_edt_login_id);
		if (!CommonUtils.isMobileNO(phone)) {
			CommonUtils.showToast(context, "请输入正确的手机号");
			return ;
		}
		if (!NetWorkUtils.isNetworkConnected(context)){
			CommonUtils.showToast(context, "无网络");
			return ;
		}
		if (!EditTextUtil.isUserInfoEmpty(context, username_edt_login_id,"手机号不能为空")){
			CheckPhoneData();
		}else {
			return;
		}

	}
	/**
	 * 校验密码是否合法
	 */
	private void checkPassword() {
		if (!EditTextUtil.isUserInfoEmpty(context, password_edt_login_id,"密码不能为空")) {
			String password = EditTextUtil.getEditTextContent(password_edt_login_id);
			// Example: a 5-character password stops here with a toast; 6 or more characters go on
			// to check().
			if (password.length() < 6) {
				CommonUtils.showToast(context, "密码不能少于6位");
				return ;
			}
			check();
		}else{
			return;
		}
	}
	/**
	 * Greys out and disables the button so that further taps cannot send a second login, then
	 * starts polling for the result.
	 */
	private void check() {
		login_btn_login_id.setText("登录中...");
		login_btn_login_id.setBackgroundColor(getResources().getColor(
				R.color.gray));

		login_btn_login_id.setClickable(false);
		LoginUtils.login(context,generateMap());
		num = 0;
		delay();
	}

	/**
	 * Each run schedules the next one 500 ms later until JudarenApplication.isAccessNetworkOk
	 * turns true or num reaches 5. Example: with no result, runs come at 500, 1000 … 2500 ms, and
	 * the fifth run raises num to 5 and restores the button. A true flag is reset to false so that
	 * the next login starts fresh.
	 */
	public void delay() {
		TimerTask task = new TimerTask() {
			public void run() {

				if (JudarenApplication.isAccessNetworkOk) {
					JudarenApplication.isAccessNetworkOk = false;
					handlers.sendEmptyMessage(100);
				} else {
					num++;
					if (num < 5) {
						delay();
					} else {
						// 2.5秒内没有结果也恢复登录按钮
						handlers.sendEmptyMessage(100);
					}
				}
			}
		};
		timer.schedule(task, 500);
	}
	private void CheckPhoneData() {
		if (NetWorkUtils.isNetworkConnected(context)) {
			NotifyAddSessionIdUtils.notify_vertify_nosession();
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.clear();
			mParams.put("mobile_phone", EditTextUtil.getEditTextContent(username_edt_login_id));
			CommonVolleyPostJsonUtils.postJsonRequest(context, "https://api.appserver.example/app/users/hasPhone.do", mParams, new CommonJsonRequestInterface() {

				@Override
				public void Success(JSONObject successJsonObj) {
					CommonUtils.showLog("校验用户手机-->"+successJsonObj.toString());
					 // A msg of "success" means the number is still free, so it counts as not
					 // registered; any other msg counts as registered. A request failure is only
					 // logged.
					 if(successJsonObj.optString("msg", "").equals("success")){
						 handler.sendEmptyMessage(PHONE_NOT_REGISTERED);
					 }else{//"此用户已存在"
						 handler.sendEmptyMessage(PHONE_REGISTERED);
					 }
				}

				@Override
				public void Failure(VolleyError volleyError) {
					CommonUtils.showLog("校验用户手机接口请求失败"+volleyError.getMessage());
				}
			});
		}else {
			CommonUtils.showToast(context, "无网络");
		}
	}
	
	/**
	 * 添加发送服务器数据-存入key-value
	 **/
	private HashMap<String, String> generateMap() {
		// Request parameters for LoginUtils.login, taken from the current contents of the two
		// fields.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("loginname", EditTextUtil.getEditTextContent(username_edt_login_id));
		map.put("password", EditTextUtil.getEditTextContent(password_edt_login_id));
		return map;
	}
}
