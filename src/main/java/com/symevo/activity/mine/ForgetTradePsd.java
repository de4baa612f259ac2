/*
 * Resets the user's trade password using an SMS code. The TimeButton starts its countdown and
 * requests a code for the stored username's phone number. The confirm button checks that the new
 * password has at least six characters and posts it with the entered code and type 1. A success
 * reply closes the screen, and fail shows either a wrong-code toast or a general error.
 */
package com.symevo.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.BaseActivity;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;
import com.symevo.widget.TimeButton;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgetTradePsd extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.edt_forget_trade_psd_code)
    EditText mEdtCode;
    @InjectView(R.id.time_btn_forget_trade_psd)
    TimeButton mTimeBtn;
    @InjectView(R.id.edt_forget_trade_psd_new)
    EditText mEdtNewPsd;
    @InjectView(R.id.btn_confirm_trade_new_psd)
    Button mBtnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_trade_psd);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title_name)).setText("重设交易密码");

        // Both listeners point to this activity, and onClick routes by view id.
        mTimeBtn.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_btn_forget_trade_psd:
                // 倒计时
                mTimeBtn.startTime();
                // 发验证码
                smsVerifyData();
                break;
            case R.id.btn_confirm_trade_new_psd:
                // 重置交易密码
                if (mEdtNewPsd.getText().toString().trim().length() < 6) {
                    // This test counts trimmed text and setNewPsd repeats it on untrimmed text, so
                    // anything that passes here always passes there. At least six characters are
                    // accepted, and eight also passes.
                    CommonUtils.showToast(this, "请输入六位密码");
                } else {
                    setNewPsd();
                }
                break;
            case R.id.tv_title_back:
                finish();
                break;
        }
    }

    // 验证码
    private void smsVerifyData() {
        // Without a connection no request is sent, although onClick has already started the
        // countdown.
        if (NetWorkUtils.isNetworkConnected(this)) {
            HashMap<String, String> hMap = new HashMap<>();
            // The phone number sent is the saved username from ShareUtils.
            hMap.put("mobile_phone", ShareUtils.getUsername(this));
            CommonVolleyPostJsonUtils.postJsonRequest(this, "https://www.app-host.example/app/users/getMessageCode.do", hMap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                }

                @Override
                public void Failure(VolleyError volleyError) {
                }
            });
        } else {
            CommonUtils.showToast(ForgetTradePsd.this, "无网络");
        }
    }

    // 设交易密码
    private void setNewPsd() {
        if (mEdtNewPsd.getText().length() < 6) {
            CommonUtils.showToast(this, "请输入完整密码");
        } else {
            HashMap<String, String> param = new HashMap<String, String>();
            // The code is trimmed, but the password is sent as typed, spaces included.
            param.put("captcha", mEdtCode.getText().toString().trim());
            param.put("type", "1");
            param.put("tradingPassword", mEdtNewPsd.getText().toString());
            CommonVolleyPostJsonUtils.postJsonRequest(this, "https://www.app-host.example/app/myWallet/addTradingPassword", param, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    // A missing msg defaults to empty, which matches neither branch, so nothing is
                    // shown.
                    String result = successJsonObj.optString("msg", "");
                    if (result.equals("success")) {
                        CommonUtils.showToast(ForgetTradePsd.this, "设置成功");
                        ForgetTradePsd.this.finish();
                    } else if (result.equals("fail")) {
                        // Only the err_code captcha_error gets the wrong-code toast. Any other
                        // fail reason shows the general one.
                        if (successJsonObj.optString("err_code", "").equals("captcha_error")) {
                            CommonUtils.showToast(ForgetTradePsd.this, "验证码错误");
                        } else {
                            CommonUtils.showToast(ForgetTradePsd.this, "设置失败");
                        }
                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    // Network errors are only logged, with no toast and no change to the screen.
                    VolleyLog.e(volleyError.toString());
                }
            });
        }
    }
}
