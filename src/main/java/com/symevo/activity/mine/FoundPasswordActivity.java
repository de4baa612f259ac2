/*
 * Runs the forgotten-password screen as a chain of server requests, each started from the handler
 * once the previous reply arrives. A tap on the code button or the next button first posts the
 * phone number to hasPhone.do. The code button then starts the countdown and requests an SMS code.
 * The next button instead has the typed code compared by compareMessageCode.do, then validates
 * both password fields and posts phone, code and new password to forgetPassword.do. A verification
 * session id saved from the code reply is attached and cleared through NotifyAddSessionIdUtils
 * around these calls.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.activity.MainActivity;
import com.symevo.application.JudarenApplication;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.EditTextUtil;
import com.symevo.utils.NotifyAddSessionIdUtils;
import com.symevo.utils.SessionUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.alipay.Base64;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;
import com.symevo.widget.TimeButton;

import java.util.HashMap;

import org.json.JSONObject;

public class FoundPasswordActivity extends BaseActivity {

	/**
	 * Set to this in initOthers and used as the Context for toasts, utilities and network
	 * callbacks, so it is null until onCreate reaches initOthers.
	 */
	private FoundPasswordActivity context;
	
    //验证码按钮
	private TimeButton timeButton; 
	
	/**
	 * 布局对象
	 */
	private LayoutInflater layoutinflater;
	
	@InjectView(R.id.foundpassowrd_page) LinearLayout foundpassowrd_page;
	@InjectView(R.id.phone_edt_foundpassword_id) EditText phone_edt_foundpassword_id;
	@InjectView(R.id.verificationcode_edt_foundpassword_id) EditText verificationcode_edt_foundpassword_id;
	@InjectView(R.id.password_edt_foundpassword_id) EditText password_edt_foundpassword_id;
	@InjectView(R.id.repassword_edt_foundpassword_id) EditText repassword_edt_foundpassword_id;
	@InjectView(R.id.next_step_btn_foundpassword_id) Button next_step_btn_foundpassword_id;
	
	/**根据接口结果发给 Handler 的消息类型*/
	private static final int PHONE_NOT_REGISTERED = 1000;
	/**
	 * PHONE_REGISTERED also carries the tap source in msg.obj, so one number lookup can serve both
	 * buttons.
	 */
	private static final int PHONE_REGISTERED = 1001;
	private static final int VERIFY_OBTAIN_OK  = 1010;
	private static final int VERIFY_OBTAIN_NO = 1011;
	private static final int VERIFY_MATCH_OK  = 1020;
	private static final int VERIFY_MATCH_NO = 1021;
	
	//表示是点击的时候传过来的值
	private static final String TYPE_TIMEBUTTON = "TYPE_TIMEBUTTON";
	/**
	 * Passed through checkPhone into the PHONE_REGISTERED message; the handler compares with
	 * equals, so any other value does nothing.
	 */
	private static final String TYPE_NEXT = "TYPE_NEXT";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_found_password);
		ButterKnife.inject(this);
		
		//时间监听按钮初始化
		timeButton = (TimeButton) findViewById(R.id.verificationcode_tv_foundpassword_id);
        // Hands the saved state to the button before it is configured; the length set next is 60 *
        // 1000 = 60000, and the matching timeButton.onDestroy call is in onDestroy.
        timeButton.onCreate(savedInstanceState);
        timeButton.setTextAfter("s后获取").setTextBefore("获取验证码").setLenght(60*1000);
		timeButton.setOnClickListener(new MyCLick());
		
		initOthers();
		findWidget();
		setWidgetData();
		setListener();
	}
	
	private void initOthers() {
		context = this;
		
		layoutinflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView title_name_tv = ((TextView) findViewById(R.id.txt_title_name));
		title_name_tv.setText("忘记密码");
		
		((TextView) findViewById(R.id.btn_title_right)).setBackgroundResource(R.drawable.title_home_icon);
	}

	private void findWidget() {
		
	}

	private void setWidgetData() {
		
	}

	private void setListener() {
		//返回上一级页面
		((TextView) findViewById(R.id.tv_title_back)).setOnClickListener(new MyCLick());
		
		//返回到首页
		((TextView) findViewById(R.id.btn_title_right)).setOnClickListener(new MyCLick());
		
		//输入正确的手机号，下一步
		next_step_btn_foundpassword_id.setOnClickListener(new MyCLick());
	}
	
	class MyCLick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_title_back:
				//监听返回上一页
				finish();
				break;
			
			case R.id.btn_title_right:
				//标识：需要进行跳转
			    JudarenApplication.setIsNeedSkipToMainPageOk();
				//表示返回首页
				startActivity(new Intent(FoundPasswordActivity.this.context, MainActivity.class));
				finish();
				break;
				
				//时间监听按钮，获取验证码
			case R.id.verificationcode_tv_foundpassword_id:
				// Both buttons begin with the same number check; the type string decides what the
				// handler does once the number is known to exist.
				checkPhone(TYPE_TIMEBUTTON);
				break;
			
				//判断手机号有没有被注册
			case R.id.next_step_btn_foundpassword_id:
				checkPhone(TYPE_NEXT);
				break;
			default:
				break;
			}
			
		}
	}	
	
	/**
	 * 验证手机号码
	 */
	private void checkPhone(String type){
		// Each step runs only if the previous one passes: empty number (message handed to
		// isUserInfoEmpty), malformed number (toast, field cleared), no network (toast). Only a
		// number passing all three reaches CheckPhoneData.
		if(!EditTextUtil.isUserInfoEmpty(context, phone_edt_foundpassword_id, "手机号不能为空")){
			if(CommonUtils.isMobileNO(EditTextUtil.getEditTextContent(phone_edt_foundpassword_id))){
				if(NetWorkUtils.isNetworkConnected(context)){
					CheckPhoneData(type);
				}else{
					CommonUtils.showToast(context,"无网络");
				}				
			}else{
				CommonUtils.showToast(context,"请输入正确的手机号");
				phone_edt_foundpassword_id.setText("");
			}					
		}
	}
	
	//如果点击是下一步，则进行验证码的验证
	private void checkVerifyCode(){
		//验证码
		if(! EditTextUtil.isUserInfoEmpty(context, verificationcode_edt_foundpassword_id, "验证码不能为空")){
			// Only the length is checked locally: "12345" stops with a toast, "123456" goes on to
			// the server comparison.
			if(EditTextUtil.getEditTextContent(verificationcode_edt_foundpassword_id).length() != 6){
				CommonUtils.showToast(context,"验证码不足6位");
			}else{
				if(NetWorkUtils.isNetworkConnected(context)){
					valifyData();
				}else{
					CommonUtils.showToast(context,"无网络");
				}
			}
		}
	}
	//接口跳转回来之后才能进行检验密码
	private void checkPassword() {
		//检验密码
		if(!EditTextUtil.isUserInfoEmpty(context, password_edt_foundpassword_id, "密码不能为空")){
			// "abcde" (5 characters) is rejected; "abcdef" passes and must then equal the
			// confirmation exactly by String.equals before foundPassword runs.
			if(EditTextUtil.getEditTextContent(password_edt_foundpassword_id).length() < 6){
				CommonUtils.showToast(context,"密码设置不能少于6位");
			}else{
				String pef = EditTextUtil.getEditTextContent(password_edt_foundpassword_id);
				String rpef = EditTextUtil.getEditTextContent(repassword_edt_foundpassword_id);
				
				if(! EditTextUtil.isUserInfoEmpty(context, repassword_edt_foundpassword_id, "确认密码不能为空")){
					if(! pef.equals(rpef)){
						CommonUtils.showToast(context,"两次密码输入不一样");
					}else{
						if(NetWorkUtils.isNetworkConnected(context)){
							foundPassword();
						}else{
							CommonUtils.showToast(context,"无网络");
						}
					}	
				}
			}
		}
	}
	
	/**
	 * Built with no Looper argument, so it handles messages on the thread that constructs the
	 * activity; the network callbacks post results here instead of acting on them directly.
	 */
	Handler handler = new Handler(){
		@Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            case PHONE_REGISTERED: 
            	//根据点击来源决定获取验证码还是校验验证码
            	String type = (String) msg.obj;
            	if(TYPE_TIMEBUTTON.equals(type)){
            		// The countdown starts before the SMS request is sent; smsVerifyData makes the
            		// button clickable again if that request fails in transport.
            		timeButton.startTime();	
            		smsVerifyData(); 
            	}else if(TYPE_NEXT.equals(type)){
            		checkVerifyCode();
            	}
            	break;
            	
            case PHONE_NOT_REGISTERED:    
            	CommonUtils.showToast(context,"此手机号未被注册");
            	break;
            	
            case VERIFY_MATCH_NO:
            	CommonUtils.showToast(context,"验证码不正确");
                break;
                
            case VERIFY_MATCH_OK:
            	// The password fields are checked only after the server accepts the code, so a
            	// wrong code never reaches them.
            	checkPassword();
            	break;
            case VERIFY_OBTAIN_NO:
            	CommonUtils.showToast(context, "验证码获取失败");
            	break;	
            }
	    }	
	};
	
	
	private void foundPassword(){
		// Re-attaches the stored verification session, which valifyData cleared after the match,
		// so the reset request carries it.
		NotifyAddSessionIdUtils.notify_vertify_addsession();
		
		String url = "https://www.api-server.example/app/users/forgetPassword.do";
		
		CommonVolleyPostJsonUtils.postJsonRequest(context, url, generateMap(), new CommonJsonRequestInterface() {
			
			@Override
			public void Success(JSONObject successJsonObj) {
				CommonUtils.showLog("密码找回数据-->"+ successJsonObj.toString());
				// optString defaults to "", so a reply without msg gets the generic failure toast;
				// only "success" stores the new password Base64-encoded and closes the screen, and
				// "captcha_error" gets its own toast.
				if("success".equals(successJsonObj.optString("msg", ""))){
					//修改登陆密码之后，本地存储登录的密码
            		ShareUtils.savePassword(context, Base64.encode(EditTextUtil.getEditTextContent(password_edt_foundpassword_id).getBytes()));
					CommonUtils.showToast(context, "密码重置成功！");
					CommonUtils.showLog("密码重置成功"+ successJsonObj.toString());
					finish();
				}else if("captcha_error".equals(successJsonObj.optString("msg", ""))){
					CommonUtils.showToast(context, "验证码不正确！");
				}else{
					CommonUtils.showToast(context, "密码重置失败！");
				}
				
			}
			
			@Override
			public void Failure(VolleyError volleyError) {
				// A transport error shows the same toast as a rejected reset, and the screen stays
				// open for another try.
				CommonUtils.showToast(context, "密码重置失败！");
				
			}
		});
		
	}
	
	/**
	 * Taken from the fields as they stand when foundPassword runs; the confirmation field is not
	 * sent.
	 */
	private HashMap<String, String> generateMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		//电话号码
		map.put("mobile_phone", EditTextUtil.getEditTextContent(phone_edt_foundpassword_id));
		
		//验证码
		map.put("captcha", EditTextUtil.getEditTextContent(verificationcode_edt_foundpassword_id));
		
		//新密码
		map.put("new_password", EditTextUtil.getEditTextContent(password_edt_foundpassword_id));
		
		return map;
	}
	
	//获取验证码
		private void smsVerifyData(){
	    	if(NetWorkUtils.isNetworkConnected(context)){
	    		// Clears any earlier verification session before the code request; the new id
	    		// comes back in the reply's Cookie field.
	    		NotifyAddSessionIdUtils.notify_vertify_nosession();
				String ulr = "https://www.api-server.example/app/users/getMessageCode.do";
				HashMap<String, String> hMap = new HashMap<String, String>();
				hMap.clear();
				hMap.put("mobile_phone", phone_edt_foundpassword_id.getText().toString().trim());
					
				CommonVolleyPostJsonUtils.postJsonRequest(context, ulr, hMap, new CommonJsonRequestInterface() {
							
					@Override
					public void Success(JSONObject successJsonObj) {
						CommonUtils.showLog("短信接口数据-->");
						if(successJsonObj.optString("msg", "").equals("success")){
							CommonUtils.showLog("短信接口数据获取成功-->");
							
							// A reply without Cookie stores "noCookie". The id is saved before
							// notify_vertify_addsession, which takes the stored id and sets it as
							// the session.
							SessionUtils.saveVertifySessionId(context, successJsonObj.optString("Cookie", "noCookie"));
							
						    //添加获得的session
							NotifyAddSessionIdUtils.notify_vertify_addsession();
							
							//返回的短信验证码
							//存储在本地，获取验证码接口返回的验证码
	                		ShareUtils.saveVertify(context, successJsonObj.optString("messageCode", ""));
	                		
							// The returned code is also stored through ShareUtils;
							// VERIFY_OBTAIN_OK has no case in the handler, so only a failed reply
							// shows a toast.
							handler.sendEmptyMessage(VERIFY_OBTAIN_OK);
						}else{
							handler.sendEmptyMessage(VERIFY_OBTAIN_NO);
						}
					}
							
					@Override
					public void Failure(VolleyError volleyError) {
						// After a transport error the button becomes clickable again, so another
						// code can be requested.
						CommonUtils.showLog("短信接口请求失败" + volleyError.getMessage());
						//短信请求失败的时候允许重新获取验证码
						timeButton.setClickable(true);
					}
				});
	    	}else{
	    		CommonUtils.showToast(context, context.getResources().getString(R.string.no_network));
	    	}
		}
	 
		//检查手机号是否被注册
		private void CheckPhoneData(final String type){
	    	if(NetWorkUtils.isNetworkConnected(context)){
	    		NotifyAddSessionIdUtils.notify_vertify_nosession();
				String ulr = "https://www.api-server.example/app/users/hasPhone.do";
				HashMap<String, String> hMap = new HashMap<String, String>();
				hMap.clear();
				hMap.put("mobile_phone", EditTextUtil.getEditTextContent(phone_edt_foundpassword_id));
					
				CommonVolleyPostJsonUtils.postJsonRequest(context, ulr, hMap, new CommonJsonRequestInterface() {
							
					@Override
					public void Success(JSONObject successJsonObj) {
						CommonUtils.showLog("校验用户手机-->"+ successJsonObj.toString());
	
						// A "success" reply is read as the number not being registered; any other
						// msg, a missing one included, counts as registered and forwards type.
						if(successJsonObj.optString("msg", "").equals("success")){
							handler.sendEmptyMessage(PHONE_NOT_REGISTERED);
						}else{
							Message msg = Message.obtain();
							msg.obj = type;
							msg.what = PHONE_REGISTERED;
							handler.sendMessage(msg);
						}
					}
							
					@Override
					public void Failure(VolleyError volleyError) {
						// A transport error is only logged, so neither button shows anything in
						// that case.
						CommonUtils.showLog("校验用户手机接口请求失败" + volleyError.getMessage());
					}
				});
	    	} else {
				CommonUtils.showToast(context, "无网络");
			}
		}
		
		//点击获取验证码之后，发出请求，验证填写的验证码
		private void  valifyData(){
	    	if(NetWorkUtils.isNetworkConnected(context)){
	    		 // 把本地存储的sessionid取出来，然后设置session
				NotifyAddSessionIdUtils.notify_vertify_addsession();
				
				String ulr = "https://www.api-server.example/app/users/compareMessageCode.do";
				HashMap<String, String> hMap = new HashMap<String, String>();
				hMap.clear();
				hMap.put("captcha", EditTextUtil.getEditTextContent(verificationcode_edt_foundpassword_id));
					
				CommonVolleyPostJsonUtils.postJsonRequest(context, ulr, hMap, new CommonJsonRequestInterface() {
					
					@Override
					public void Success(JSONObject successJsonObj) {
						CommonUtils.showLog("验证短信接口数据-->"+ successJsonObj.toString());
	
						if(successJsonObj.optString("msg", "").equals("success")){
							// The session is cleared right after VERIFY_MATCH_OK is queued;
							// foundPassword re-attaches it before the reset request.
							handler.sendEmptyMessage(VERIFY_MATCH_OK); 
							//验证成功之后，清空获取的session
				    		NotifyAddSessionIdUtils.notify_vertify_nosession();
						}else{
							//返回不成功，提示验证码不正确
							handler.sendEmptyMessage(VERIFY_MATCH_NO);
						}
					}
							
					@Override
					public void Failure(VolleyError volleyError) {
						CommonUtils.showLog("短信验证码匹配接口请求失败" + volleyError.getMessage());
					}
				});
	    	}else{
	    		CommonUtils.showToast(context, context.getResources().getString(R.string.no_network));
	    	}
		}
	  
		@Override
	    public void onPause() {
			//页面暂停时，清除验证码session
		    NotifyAddSessionIdUtils.notify_vertify_nosession();
			super.onPause();
		}
	    
		@Override 
	    protected void onDestroy() {
	        timeButton.onDestroy();
	        NotifyAddSessionIdUtils.notify_vertify_nosession();
	        super.onDestroy();
	    }
		
}
