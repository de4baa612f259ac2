/*
 * Withdrawal screen: it reads the account type, balance and account from the launching Intent,
 * then checks the entered amount when confirm is pressed. The amount must be non-empty, at least
 * 100 and no more than the balance. A passing amount starts a chain of two POSTs: the trading
 * password is verified first, and the withdrawal is requested only if that reply's msg is
 * "success". While the chain runs, the button is disabled and a loading popup is shown, and each
 * callback path stops the animation, dismisses the popup and re-enables the button. A TextWatcher
 * on the amount field limits it to two decimals and tidies leading zeros and dots.
 */
package com.symevo.activity.mine;

import android.content.Context;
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.BaseActivity;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提现页面
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
	@InjectView(R.id.txt_withdraw_account)
	TextView mTxtAccount;
	@InjectView(R.id.edt_withdraw_num)
	EditText mEdtNum;
	@InjectView(R.id.edt_withdraw_psw)
	EditText mEdtPsw;
	@InjectView(R.id.btn_withdraw_confirm)
	Button mBtnConfirm;

	/**
	 * Replaced in initDatas by the "account_type" extra; "3" makes the account line visible and
	 * the value is sent as "payment".
	 */
	private String mAccountType="-1";
	/**
	 * Kept as text and parsed with Double.parseDouble only when confirm is pressed.
	 */
	private String balance;
	/**
	 * Created by popDialog before any request is sent, so the callbacks can stop and dismiss them.
	 */
	private PopupWindow dialog;
	private AnimationDrawable mLoadAnim;
	private String user_account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		ButterKnife.inject(this);

		// initDatas must run first because initView reads mAccountType.
		initDatas();
		initView();
	}

	private void initDatas() {
		mAccountType = getIntent().getStringExtra("account_type");
		balance = getIntent().getStringExtra("balance");
		user_account = getIntent().getStringExtra("user_account");
	}

	private void initView() {
		TextView back = (TextView) this.findViewById(R.id.tv_title_back);
		back.setOnClickListener(this);
		TextView title_name = (TextView) this.findViewById(R.id.txt_title_name);
		title_name.setText(R.string.withdraw);
		mBtnConfirm.setOnClickListener(this);
		mEdtNum.addTextChangedListener(this);
		if (mAccountType.equals("3")){
			mTxtAccount.setText("提现账号 "+user_account);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_title_back:
				finish();
				break;
			case R.id.btn_withdraw_confirm:
				// trim never returns null, so emptiness is the real check here.
				if (mEdtNum.getText().toString().trim() != null && !mEdtNum.getText().toString().trim().isEmpty()) {
					// Amounts under 100 are rejected; for example "99.99" shows a toast, while
					// "100" moves on to the balance check.
					if (Double.parseDouble(mEdtNum.getText().toString().trim())<100){
						CommonUtils.showToast(this,"请输入大于100的金额");
					}else {
						// Compared as doubles: a balance of "150.5" with an amount of "150"
						// passes, and "151" gets the insufficient-balance toast.
						if (Double.parseDouble(balance) >= Double.parseDouble(mEdtNum.getText().toString().trim())) {
							pswIsRight();
						} else {
							CommonUtils.showToast(this, "余额不足");
						}
					}
				} else {
					CommonUtils.showToast(this, "请输入提现金额");
				}
				break;
			default:
				break;
		}


	}


	/**
	 * 弹出加载框
	 */
	private void popDialog() {
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_loading, null);
		ImageView img = (ImageView) view.findViewById(R.id.img_dialog_loading);
		img.setBackgroundResource(R.anim.loading_anim);
		mLoadAnim = (AnimationDrawable) img.getBackground();
		mLoadAnim.start();
		dialog = new PopupWindow(view);
		dialog.setFocusable(true);
		dialog.setOutsideTouchable(true);
		dialog.setWidth(100);
		dialog.setHeight(100);
		dialog.setBackgroundDrawable(this.getResources().getDrawable(R.color.transt));
		dialog.showAtLocation(mBtnConfirm, Gravity.CENTER, 0, 0);
	}

	/**
	 * 验证密码
	 */
	private void pswIsRight() {
		// Disabling the button keeps repeated taps from starting a second request chain; every
		// callback below undoes this.
		mBtnConfirm.setClickable(false);
		mBtnConfirm.setBackgroundResource(R.color.gray);
		popDialog();
		HashMap<String,String> param = new HashMap<>();
		// Unlike the amount, the password is sent untrimmed.
		param.put("tradingPassword",mEdtPsw.getText().toString());
		CommonVolleyPostJsonUtils.postJsonRequest(this, "https://www.wallet-service.example/app/myWallet/verifyTradingPassword.do", param, new CommonJsonRequestInterface() {
			@Override
			public void Success(JSONObject successJsonObj) {
				VolleyLog.e(successJsonObj.toString());
				// The "" default sends a reply with no msg to the wrong-password branch.
				if (successJsonObj.optString("msg","").equals("success")){
					// The popup stays up and the button stays disabled; witchdraw's callbacks
					// restore them.
					witchdraw();
				}else {
					mLoadAnim.stop();
					dialog.dismiss();
					mBtnConfirm.setClickable(true);
					mBtnConfirm.setBackgroundResource(R.color.red);
					CommonUtils.showToast(WithdrawActivity.this,"密码错误");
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
	}

	private void witchdraw() {
		Map<String, String> param = new HashMap<String, String>();
		// The trimmed text is sent as typed, already held to two decimals by onTextChanged.
		param.put("amount", mEdtNum.getText().toString().trim());
		param.put("payment", mAccountType);
		CommonVolleyPostJsonUtils.postJsonRequest(this, "https://www.wallet-service.example/app/myWallet/withdrawDeposit.do", param, new CommonJsonRequestInterface() {
			@Override
			public void Success(JSONObject successJsonObj) {
				if (successJsonObj.optString("msg").equals("success")){
					CommonUtils.showToast(WithdrawActivity.this,"提现请求已提交，稍后工作人员会操作");
					mLoadAnim.stop();
					dialog.dismiss();
					mBtnConfirm.setClickable(true);
					mBtnConfirm.setBackgroundResource(R.color.red);
					// Leaves the screen only after the request has been accepted.
					finish();
				}else{
					mLoadAnim.stop();
					dialog.dismiss();
					mBtnConfirm.setClickable(true);
					mBtnConfirm.setBackgroundResource(R.color.red);
					CommonUtils.showToast(WithdrawActivity.this,"提现失败");
				}
			}

			@Override
			public void Failure(VolleyError volleyError) {
				mLoadAnim.stop();
				dialog.dismiss();
				mBtnConfirm.setClickable(true);
				mBtnConfirm.setBackgroundResource(R.color.red);
				VolleyLog.e(volleyError.toString());
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Cuts extra decimals: for "12.345", the dot is at 2 and 6-1-2=3 is more than 2, so the
		// text becomes "12.34" with the caret at the end. The setText call fires this method
		// again, but "12.34" passes every check unchanged.
		if (s.toString().contains(".")){
			if (s.length() - 1 - s.toString().indexOf(".") > 2){
				s = s.toString().subSequence(0, s.toString().indexOf(".")+3);
				mEdtNum.setText(s);
				mEdtNum.setSelection(s.length());
			}
		}
		// substring(0) is the whole string, so only a lone "." matches; it becomes "0." with the
		// caret after the dot.
		if(s.toString().trim().substring(0).equals(".")){
			s = "0" + s;
			mEdtNum.setText(s);
			mEdtNum.setSelection(2);
		}

		// A leading zero not followed by a dot is cut back to "0": "07" becomes "0", while "0.5"
		// is kept.
		if (s.toString().startsWith("0")&&s.toString().trim().length()>1){
			if (!s.toString().substring(1, 2).equals(".")) {
				mEdtNum.setText(s.subSequence(0, 1));
				mEdtNum.setSelection(1);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
