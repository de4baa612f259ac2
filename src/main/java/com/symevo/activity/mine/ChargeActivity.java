/*
 * Takes a top-up amount and starts an Alipay or WeChat payment for it. The amount is typed into a
 * filtered EditText, and onTextChanged holds it to at most two decimal places and stops a leading
 * zero from being followed by a digit. On confirm, the amount is checked, the button is disabled
 * and a loading popup is shown, and one of two server endpoints is posted to, picked by the radio
 * buttons. Both the success and failure callbacks stop the animation, dismiss the popup and enable
 * the button again. A successful reply hands its fields to the matching payment helper.
 */
package com.symevo.activity.mine;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.judaren.wxapi.WXPayEntryActivity;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.alipay.AlipayUtil;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.wechat.WechatPay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChargeActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
	private RadioButton mRbAlipay,mRbWechat;
	private EditText mEdtChargeNum;
	private Button mBtnConfirm;
	private PopupWindow dialog;
	private AnimationDrawable mLoadAnim;
	/**
	 * Set only after a successful WeChat order reply; onStop then finishes the activity, so it
	 * closes once the payment screen covers it.
	 */
	private boolean isWechatPay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge);
		initViews();
	}
	
	private void initViews(){
		TextView back = (TextView)findViewById(R.id.tv_title_back);
		back.setOnClickListener(this);
		((TextView)findViewById(R.id.txt_title_name)).setText(R.string.charge);
		mRbAlipay = (RadioButton)findViewById(R.id.rb_alipay);
		mRbWechat = (RadioButton)findViewById(R.id.rb_wechat);
		mEdtChargeNum = (EditText)findViewById(R.id.edt_charge_num);
		mEdtChargeNum.addTextChangedListener(this);
		// The listener is attached before the prefill, so an amount passed in the num extra goes
		// through the same filtering as typed input.
		mEdtChargeNum.setText(getIntent().getStringExtra("num"));
		mBtnConfirm = (Button)findViewById(R.id.btn_confirm_charge);
		mBtnConfirm.setOnClickListener(this);
	}

	/**
	 * 加载等待对话框
	 */
	private void popDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(BaseActivity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_loading, null);
		ImageView img = (ImageView)view.findViewById(R.id.img_dialog_loading);
		img.setBackgroundResource(R.anim.loading_anim);
		mLoadAnim = (AnimationDrawable) img.getBackground();
		mLoadAnim.start();
		
		// The popup and animation are kept in fields because the request callbacks stop and
		// dismiss them, so popDialog must run before either request is sent.
		dialog = new PopupWindow(view);
		dialog.setFocusable(true);
		dialog.setOutsideTouchable(true);
		dialog.setWidth(100);
		dialog.setHeight(100);
		dialog.setBackgroundDrawable(getResources().getDrawable(R.color.transt));
		dialog.showAtLocation(mBtnConfirm, Gravity.CENTER, 0, 0);
	}

	/**
	 * 解析充值金额，无法解析时返回0
	 */
	private float parseAmount(String text) {
		// Text that is not a number, such as an empty string or "abc", gives 0, and onClick then
		// rejects it like a zero amount.
		try {
			return Float.parseFloat(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_confirm_charge:
			// Every amount of zero or below is refused, and so is any text that will not parse;
			// "0.00" gives 0 and is refused, while "0.01" passes.
			if(mEdtChargeNum.getText() == null 
				|| parseAmount(mEdtChargeNum.getText().toString()) <= 0){
				CommonUtils.showToast(this, "请输入有效的充值金额");
				return;
			}else{
				//设置提交按钮不可点击
				mBtnConfirm.setClickable(false);
				// The button stays disabled until one of the request callbacks makes it clickable
				// again, which blocks a second submission while a request is pending.
				mBtnConfirm.setBackgroundResource(R.color.gray);
				popDialog();
				if(mRbAlipay.isChecked()){
					//支付宝充值
					HashMap<String, String> param = new HashMap<String, String>();
					// The raw field text is sent as the amount, and the same text is passed to
					// AlipayUtil on success.
					param.put("amount", mEdtChargeNum.getText().toString());
					CommonVolleyPostJsonUtils.postJsonRequest(this,"https://www.pay-server.example/app/myWallet/aLiPayDeposit.do",
							param, new CommonJsonRequestInterface() {
								
								@Override
								public void Success(JSONObject successJsonObj) {
									mLoadAnim.stop();
									dialog.dismiss();
									mBtnConfirm.setClickable(true);
									mBtnConfirm.setBackgroundResource(R.color.red);
									// optString returns an empty string when msg is missing, so a
									// reply without it counts as not successful; on this branch
									// that case shows no message.
									if(successJsonObj.optString("msg").equals("success")){
										AlipayUtil alipay = new AlipayUtil(ChargeActivity.this, mEdtChargeNum.getText().toString(), successJsonObj.optString("notify_url"), successJsonObj.optString("out_trade_no"), 1);
										alipay.pay();
									}
								}
								
								@Override
								public void Failure(VolleyError volleyError) {
									mLoadAnim.stop();
									dialog.dismiss();
									mBtnConfirm.setClickable(true);
									mBtnConfirm.setBackgroundResource(R.color.red);
								}
							});
				}else{
					//微信充值
					Map<String, String> param = new HashMap<String, String>();
					param.put("amount", mEdtChargeNum.getText().toString());
					param.put("spbill_create_ip", CommonUtils.getIP(this));
					CommonVolleyPostJsonUtils.postJsonRequest(this,"https://www.pay-server.example/app/myWallet/wXinDeposit",
							param, new CommonJsonRequestInterface() {
								
								@Override
								public void Success(JSONObject successJsonObj) {
									mLoadAnim.stop();
									dialog.dismiss();
									mBtnConfirm.setClickable(true);
									mBtnConfirm.setBackgroundResource(R.color.red);
									// Any reply other than "success" shows a toast here, unlike
									// the Alipay branch.
									if(successJsonObj.optString("msg").equals("success")){
										WXPayEntryActivity.wxPayType = 1;
										isWechatPay = true;
										// This map shadows the request map and carries the signed
										// order fields from the reply on to WechatPay.
										Map<String,String> param = new HashMap<String,String>();
										param.put("appid", successJsonObj.optString("appid"));
										param.put("partnerid", successJsonObj.optString("partnerid"));
										param.put("prepayid", successJsonObj.optString("prepayid"));
										param.put("package", successJsonObj.optString("package"));
										param.put("noncestr", successJsonObj.optString("noncestr"));
										param.put("timestamp", successJsonObj.optString("timestamp"));
										param.put("sign", successJsonObj.optString("sign"));
										WechatPay wechatPay =  new WechatPay();
										wechatPay.PayWxMain(ChargeActivity.this, param, 1);
									}else
										CommonUtils.showToast(ChargeActivity.this, "失败");
								}
								
								@Override
								public void Failure(VolleyError volleyError) {
									mLoadAnim.stop();
									dialog.dismiss();
									mBtnConfirm.setClickable(true);
									mBtnConfirm.setBackgroundResource(R.color.red);
								}
							});
				}
			}
			break;
		case R.id.tv_title_back:
			finish();
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Once isWechatPay is set, the next onStop, as when the WeChat app comes to the front,
		// closes this screen.
		if(isWechatPay)
			finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//判断小数点后只能输入两位
        if (s.toString().contains(".")) {
        	// Example: for "12.345" the dot is at index 2 and 6 - 1 - 2 = 3 digits follow it, so
        	// the text is cut to index 5, giving "12.34". setText calls this method again with the
        	// shortened text.
        	if (s.length() - 1 - s.toString().indexOf(".") > 2) {
        		s = s.toString().subSequence(0,
        				s.toString().indexOf(".") + 3);
        		mEdtChargeNum.setText(s);
        		mEdtChargeNum.setSelection(s.length());
        	}
        }
        //判断输入是否只有"."
        if (s.toString().trim().substring(0).equals(".")) {
        	// A lone "." becomes "0.", and the cursor is put after the dot at position 2.
        	s = "0" + s;
        	mEdtChargeNum.setText(s);
        	mEdtChargeNum.setSelection(2);
        }
        //以0开头时后面只能跟小数点
        if (s.toString().startsWith("0")
        		&& s.toString().trim().length() > 1) {
        	// Example: for "05" the second character is not a dot, so the text goes back to "0";
        	// "0.5" is kept.
        	if (!s.toString().substring(1, 2).equals(".")) {
        		mEdtChargeNum.setText(s.subSequence(0, 1));
        		mEdtChargeNum.setSelection(1);
        		// Returns at once because setText has already run this method again for the new
        		// text.
        		return;
        	}
        }
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
