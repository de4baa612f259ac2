/*
 * Sets a trade password, or first checks the old one and then sets a new one, depending on the
 * hasPsd extra. The boolean tag chooses both the labels shown and what the confirm button does.
 * When tag is true, confirm verifies the typed password. A successful check flips tag to false and
 * clears the field, so the next confirm sends a new password through the same field. Both requests
 * need at least six characters, and each counts a response as successful only when its msg is
 * "success".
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

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.BaseActivity;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class TradePasswordActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.txt_trade_psd_forget)
    TextView mTxtForget;
    @InjectView(R.id.btn_trade_psd_confirm)
    Button mBtnConfirm;
    // 设置密码
    @InjectView(R.id.txt_trade_set_password)
    TextView mTxtSetPassword;
    @InjectView(R.id.txt_trade_old_password)
    TextView mTxtOldPassword;
    @InjectView(R.id.txt_trade_new_password)
    TextView mTxtNewPassword;
    @InjectView(R.id.psw_set_trade_psw)
    EditText mGpSetPsd;

    private boolean tag;//true有密码 是需要输入原密码  false没有支付密码 是需要输入设置密码 给初始值false

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_password);

        ButterKnife.inject(this);
        initData();
        initView();
    }

    private void initData() {
        // Defaults to false, so a missing extra goes straight to setting a password.
        tag = getIntent().getBooleanExtra("hasPsd", false);
    }

    private void initView() {
        // 返回
        TextView backBtn = (TextView) findViewById(R.id.tv_title_back);
        backBtn.setOnClickListener(this);
        // 标题
        TextView txtLogin = (TextView) findViewById(R.id.txt_title_name);
        txtLogin.setText("交易密码");

        // 提交按钮
        mBtnConfirm.setOnClickListener(this);
        // Only the label for the current mode is made visible; the other labels keep whatever
        // visibility the layout gives them.
        if (tag) {
            //有密码输入密码
            mTxtForget.setVisibility(View.VISIBLE);
            //点击忘记密码 跳转页面
            mTxtForget.setOnClickListener(this);
            mTxtOldPassword.setVisibility(View.VISIBLE);
        } else {
            //设置密码添加密码
            mTxtSetPassword.setVisibility(View.VISIBLE);
        }


    }

    // 监听

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_trade_psd_forget:
                //跳转忘记交易密码页面
                startActivity(new Intent(this, ForgetTradePsd.class));
                break;
            // tag is read at click time, so after a verified old password the same button sets the
            // new one.
            case R.id.btn_trade_psd_confirm:
                //确定按钮
                if (tag) {
                    //验证原密码
                    inputOldPsd();
                } else {
                    //设置密码
                    setNewPsd();
                }
                break;
            case R.id.tv_title_back:
                finish();
                break;
        }
    }

    /**
     * 验证原密码
     */
    private void inputOldPsd() {
        // Only the length is checked; e.g. "12345" is refused and "123456" is sent.
        if (mGpSetPsd.getText().length() < 6) {
            //输入密码不能少于6位
            CommonUtils.showToast(this, "请输入完整密码");
        } else {
            //验证
            HashMap<String, String> param = new HashMap<>();
            param.put("tradingPassword", mGpSetPsd.getText().toString());
            CommonVolleyPostJsonUtils.postJsonRequest(this, "https://www.skill-app.example/app/myWallet/verifyTradingPassword.do", param, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    VolleyLog.e(successJsonObj.toString());
                    // A missing msg becomes "" and is treated as a wrong password.
                    if (successJsonObj.optString("msg", "").equals("success")) {
                        //验证成功 隐藏 输入密码
                        tag = false;
                        mGpSetPsd.setText("");
                        mTxtOldPassword.setVisibility(View.GONE);
                        mTxtNewPassword.setVisibility(View.VISIBLE);
                    } else {
                        CommonUtils.showToast(TradePasswordActivity.this, "密码错误");
                    }
                }

                // A network failure does nothing, leaving the user on the same step with no
                // message.
                @Override
                public void Failure(VolleyError volleyError) {

                }
            });
        }
    }

    /**
     * 第一次设置交易密码
     */
    private void setNewPsd() {
        if (mGpSetPsd.getText().length() < 6) {
            //输入密码不能少于6位
            CommonUtils.showToast(this, "请输入完整密码");
        } else {
            //设置
            HashMap<String, String> param = new HashMap<>();
            param.put("tradingPassword", mGpSetPsd.getText().toString());
            // Sent both for a first password and after an old password has been verified.
            CommonVolleyPostJsonUtils.postJsonRequest(this, "https://www.skill-app.example/app/myWallet/addTradingPassword", param, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    if (successJsonObj.optString("msg", "").equals("success")) {
                        CommonUtils.showToast(TradePasswordActivity.this, "设置成功");
                        // Closes only on success; after a server refusal the typed text stays for
                        // another try.
                        finish();
                    } else {
                        CommonUtils.showToast(TradePasswordActivity.this, "设置失败");
                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    // A network failure is only logged; no toast is shown.
                    VolleyLog.e(volleyError.toString());
                }
            });
        }
    }
}
