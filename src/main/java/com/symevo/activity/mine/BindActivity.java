/*
 * Binds a payment account: the user enters an account and an SMS code, and confirm posts them to
 * the binding endpoint. The code button starts its countdown and asks the server to text a code to
 * the phone number saved by ShareUtils, storing any code the reply carries in verify. onCreate
 * must inject the views before initView wires the listeners. Each network result comes back
 * through the Success or Failure callback of CommonJsonRequestInterface.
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
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定支付宝
 */
public class BindActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.edt_bind_account)
    EditText mEdtBindAccount;
    @InjectView(R.id.edt_bind_code)
    EditText mEdtCode;
    @InjectView(R.id.btn_bind_get_code)
    TimeButton mTbGetCode;
    @InjectView(R.id.btn_bind_account)
    Button mBtnConfirm;
    /**
     * Holds messageCode from the last successful SMS reply. It is null until such a reply arrives,
     * and an empty string when a successful reply lacks the key.
     */
    private String verify;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        ButterKnife.inject(this);
        initData();
        initView();
    }

    private void initData() {
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.txt_title_name);
        tvTitle.setText("绑定支付宝");
        // The length passed is 60 * 1000 = 60000. Each text setter returns the button, which is
        // what lets these calls chain.
        mTbGetCode.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(60 * 1000);
        mTbGetCode.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bind_get_code:
                // The countdown starts before the request and even with no network, because
                // smsVerifyData checks connectivity on its own.
                mTbGetCode.startTime();
                smsVerifyData();
                break;
            case R.id.btn_bind_account:
                confirm();
                break;
            case R.id.tv_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The fields are trimmed but sent even when empty, and type is fixed at "1". Only a reply
     * whose msg equals "success" counts as bound and closes the screen. Any other msg, and any
     * Volley error, shows the failure toast and keeps the screen open.
     */
    private void confirm() {
        Map<String, String> param = new HashMap<>();
        param.put("account", mEdtBindAccount.getText().toString().trim());
        param.put("type", "1");
        param.put("captcha", mEdtCode.getText().toString().trim());
        CommonVolleyPostJsonUtils.postJsonRequest(BindActivity.this, "https://www.app.example/app/users/bindingAccount.do", param, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                VolleyLog.e(successJsonObj.toString());
                // optString gives an empty string when msg is missing, so equals never receives
                // null here.
                if (successJsonObj.optString("msg").equals("success")) {
                    CommonUtils.showToast(BindActivity.this, "绑定成功");
                    finish();
                } else {
                    CommonUtils.showToast(BindActivity.this, "绑定失败");
                }
            }

            @Override
            public void Failure(VolleyError volleyError) {
                VolleyLog.e(volleyError.toString());
                CommonUtils.showToast(BindActivity.this, "绑定失败");
            }
        });

    }

    private void smsVerifyData() {
        if (NetWorkUtils.isNetworkConnected(this)) {
            HashMap<String, String> hMap = new HashMap<String, String>();
            hMap.clear();
            hMap.put("mobile_phone", ShareUtils.getUsername(this));
            CommonVolleyPostJsonUtils.postJsonRequest(this, "https://www.app.example/app/users/getMessageCode.do", hMap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("短信接口数据-->" + successJsonObj.toString());
                    // Only a success reply updates verify. A failed reply or a missing msg leaves
                    // the earlier value in place.
                    if (successJsonObj.optString("msg", "").equals("success")) {
                        CommonUtils.showLog("短信接口数据获取成功-->" + successJsonObj.toString());
                        verify = successJsonObj.optString("messageCode", "");
                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {

                }
            });
        } else {
            //无网络
            CommonUtils.showToast(this, "无网络");
        }
    }

}
