/*
 * Changes the payment account bound to the user. The screen shows the saved phone number and the
 * old account passed in the "alipay" extra. The user requests an SMS code, then fills in name,
 * identity number, code and login password. Once all four are non-empty, changeBind posts them for
 * verification, and a success reply opens a dialog whose confirm button starts a small deposit
 * through AlipayUtil. The activity is the click listener for its own views and for the dialog's
 * two buttons, so a single onClick routes all of them.
 */
package com.symevo.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.symevo.utils.alipay.AlipayUtil;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;
import com.symevo.widget.TimeButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangeAlipayActivity extends BaseActivity implements View.OnClickListener {


    @InjectView(R.id.edt_change_alipay_name)
    EditText mEdtName;
    @InjectView(R.id.edt_change_alipay_num)
    EditText mEdtNum;
    @InjectView(R.id.txt_change_alipay_old_alipay)
    TextView mTxtOldAlipay;
    @InjectView(R.id.txt_change_alipay_old_phone)
    TextView mTxtOldPhone;
    @InjectView(R.id.edt_change_alipay_code)
    EditText mEdtCode;
    @InjectView(R.id.tbtn_change_alipay_get_code)
    TimeButton mTbtnCode;
    @InjectView(R.id.edt_change_alipay_login_psd)
    EditText mEdtLoginPsd;
    @InjectView(R.id.btn_change_alipay_confirm)
    Button mBtnConfirm;
    /**
     * Set by popDialog and read by the dialog buttons' click cases. It stays null until a
     * verification succeeds, and those buttons only exist once the dialog has been shown.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_alipay);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.txt_title_name);
        title.setText("修改支付宝账号");
        mTxtOldPhone.setText(ShareUtils.getUsername(this));
        // getStringExtra returns null when the starting intent has no "alipay" extra, and the view
        // then shows no text.
        mTxtOldAlipay.setText(getIntent().getStringExtra("alipay"));
        mTbtnCode.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.tbtn_change_alipay_get_code:
                mTbtnCode.startTime();
                smsVerifyData();
                break;
            case R.id.btn_change_alipay_confirm:
                // All four inputs are checked after trimming, so whitespace-only input counts as
                // empty. For example, a blank code field shows the toast asking to complete the
                // information instead of sending the request.
                if (!mEdtName.getText().toString().trim().isEmpty() && !mEdtNum.getText().toString().trim().isEmpty()
                        && !mEdtCode.getText().toString().trim().isEmpty() && !mEdtLoginPsd.getText().toString().trim().isEmpty()) {
                    changeBind();
                } else {
                    CommonUtils.showToast(this, "请完善信息");
                }
                break;
            // These two IDs belong to the dialog layout, not the activity layout. popDialog
            // registers this activity as their click listener.
            case R.id.btn_dialog_bind_alipay_cancel:
                dialog.dismiss();
                break;
            case R.id.btn_dialog_bind_alipay_confirm:
                // Dismissing first closes the dialog whether or not the deposit request succeeds.
                dialog.dismiss();
                charge();
                break;
        }
    }

    /**
     * Posts a fixed amount of "0.01" with type "2". On a success reply it passes that same amount,
     * with the server's notify_url and out_trade_no, to AlipayUtil and starts payment. Non-success
     * replies and Volley errors are only logged.
     */
    private void charge() {
        HashMap<String, String> param = new HashMap<>();
        param.put("amount", "0.01");
        param.put("type", "2");
        CommonVolleyPostJsonUtils.postJsonRequest(ChangeAlipayActivity.this,
                "http://www.app.example/app/myWallet/aLiPayDeposit.do", param, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                VolleyLog.e(successJsonObj.toString());
                if (successJsonObj.optString("msg").equals("success")) {
                    AlipayUtil alipay = new AlipayUtil(ChangeAlipayActivity.this, "0.01", successJsonObj.optString("notify_url"), successJsonObj.optString("out_trade_no"), 4);
                    alipay.pay();
                }
            }

            @Override
            public void Failure(VolleyError volleyError) {
                VolleyLog.e(volleyError.toString());
            }
        });
    }

    private void changeBind() {

        Map<String, String> param = new HashMap<>();
        param.put("real_name", mEdtName.getText().toString().trim());
        param.put("identity_number", mEdtNum.getText().toString().trim());
        param.put("password", mEdtLoginPsd.getText().toString().trim());
        param.put("captcha", mEdtCode.getText().toString().trim());
        // Sends the trimmed name, identity number, login password and code. The reply's msg or
        // err_code decides what happens next.
        CommonVolleyPostJsonUtils.postJsonRequest(ChangeAlipayActivity.this, "https://www.app.example/app/myWallet/verifySaveAccount",
                param, new CommonJsonRequestInterface() {
                    @Override
                    public void Success(JSONObject successJsonObj) {
                        if (successJsonObj.optString("msg").equals("success")) {
                            popDialog();
                        } else if (successJsonObj.optString("err_code").equals("NAME_INCORRECT")) {
                            CommonUtils.showToast(ChangeAlipayActivity.this, "姓名错误");
                        } else if (successJsonObj.optString("err_code").equals("CERTIFICATE_INCORRECT")) {
                            CommonUtils.showToast(ChangeAlipayActivity.this, "证件号错误");
                        } else if (successJsonObj.optString("err_code").equals("NOT_CERTIFICATE")) {
                            CommonUtils.showToast(ChangeAlipayActivity.this, "未认证");
                        } else if (successJsonObj.optString("err_code").equals("PASSWORD_INCORRECT")) {
                            CommonUtils.showToast(ChangeAlipayActivity.this, "登陆密码错误");
                        }
                    }

                    @Override
                    public void Failure(VolleyError volleyError) {

                    }
                });
    }

    private void smsVerifyData() {
        if (NetWorkUtils.isNetworkConnected(this)) {
            HashMap<String, String> hMap = new HashMap<String, String>();
            hMap.put("mobile_phone", ShareUtils.getUsername(this));
            // Both callbacks are empty, so the request's outcome is never shown. The countdown
            // started in onClick runs regardless.
            CommonVolleyPostJsonUtils.postJsonRequest(this, "https://www.app.example/app/users/getMessageCode.do", hMap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {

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

    private void popDialog() {
        LayoutInflater factory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.dialog_bind_alipay, null);

        Button cancel = (Button)view.findViewById(R.id.btn_dialog_bind_alipay_cancel);
        cancel.setOnClickListener(this);
        Button confirm = (Button)view.findViewById(R.id.btn_dialog_bind_alipay_confirm);
        confirm.setOnClickListener(this);
        // Each call builds a new dialog into the field. It is shown before its content is set,
        // because an AlertDialog installs its own layout when first shown and would replace a view
        // set earlier.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        dialog.setContentView(view);

    }
}
