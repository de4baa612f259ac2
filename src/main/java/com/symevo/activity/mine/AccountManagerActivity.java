/*
 * Shows the account screen: the locally saved username as the phone number, the bound Alipay
 * account fetched from the server, and entries for changing phone, Alipay and password. onCreate
 * binds the views and registers one shared click listener. onResume refetches the account info
 * each time the screen comes to the front, which refreshes alipay and isBindAlipay. Tapping the
 * Alipay row first asks the server whether the user is certified. It then opens the change screen,
 * or offers a binding dialog that starts a 0.01 Alipay deposit, or offers to go to certification.
 * Dialog buttons are routed through the same onClick.
 */
package com.symevo.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.BaseActivity;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.alipay.AlipayUtil;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 账号管理类
 */
public class AccountManagerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Created by popDialog and popApproveDialog; onClick dismisses them only after their own
     * buttons are tapped, so each is set by then.
     */
    Dialog dialog;
    Dialog dialogApprove;
    /**
     * Account text from the last successful account query; it is passed to ChangeAlipayActivity as
     * the "alipay" extra.
     */
    String alipay;
    @InjectView(R.id.txt_account_manage_phone)      TextView mTxtPhone;
    @InjectView(R.id.ll_account_manager_phone)      LinearLayout mLlphone;
    @InjectView(R.id.ll_account_manager_alipay)     LinearLayout mLlalipay;
    @InjectView(R.id.txt_account_manage_alipay)     TextView mTxtAlipay;
    @InjectView(R.id.txt_account_manager_change_pwd)TextView mTxtChangePwd;

    /**
     * True only when the last successful query returned a non-empty account. It stays false until
     * a query succeeds, so a certified user who taps early gets the binding dialog.
     */
    boolean isBindAlipay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        // Fills the @InjectView fields; it must come before initView, which uses them.
        ButterKnife.inject(this);
        initView();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Refetching here rather than in onCreate picks up changes made while another screen was
        // in front.
        initData();
    }

    private void initData() {
        CommonVolleyPostJsonUtils.postJsonRequest(AccountManagerActivity.this, "http://www.appserver.example/app/users/accountManagement.do", null, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                // Only a msg of "success" updates the view. Other replies and network failures
                // leave the previous text and flag unchanged.
                if (successJsonObj.optString("msg").equals("success")){
                    JSONObject info = successJsonObj.optJSONObject("accountInfo");
                    alipay = info.optString("account");
                    // An empty account shows the placeholder 暂未绑定 ("not yet bound"), and the next
                    // line sets isBindAlipay to false for it.
                    mTxtAlipay.setText(alipay.isEmpty() ? "暂未绑定" : info.optString("account"));
                    isBindAlipay = info.optString("account").isEmpty() ? false : true;
                }
            }

            @Override
            public void Failure(VolleyError volleyError) {

            }
        });
    }

    private void initView(){
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title_name)).setText(R.string.account_manager);

        // The phone row shows the username stored on the device, not a server value.
        mTxtPhone.setText(ShareUtils.getUsername(AccountManagerActivity.this));

        mLlphone.setOnClickListener(this);
        mLlalipay.setOnClickListener(this);
        mTxtChangePwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_account_manager_phone:
                startActivity(new Intent(AccountManagerActivity.this, ChangePhoneActivity.class));
                break;
            case R.id.ll_account_manager_alipay:
                // Passes the flag as it stands at tap time; the server reply arrives later and is
                // judged against this value.
                hasApprove(isBindAlipay);
                break;
            case R.id.txt_account_manager_change_pwd:
                startActivity(new Intent(AccountManagerActivity.this, ChangePasswordActivity.class));
                break;
            // These ids belong to the inflated dialog layouts; they reach this method because
            // popDialog and popApproveDialog register this activity as the buttons' listener.
            case R.id.btn_dialog_bind_alipay_cancel:
                dialog.dismiss();
                break;
            case R.id.btn_dialog_bind_alipay_confirm:
                dialog.dismiss();
                charge();
                break;
            case R.id.btn_dialog_go_approve_cancel:
                dialogApprove.dismiss();
                break;
            case R.id.btn_dialog_go_approve_confirm:
                dialogApprove.dismiss();
                startActivity(new Intent(AccountManagerActivity.this, ApproveActivity.class));
                break;
            case R.id.tv_title_back:
                finish();
                break;
        }
    }

    /**
     * 从服务器判断是否认证
     */
    private void hasApprove(final boolean isBind) {
        CommonVolleyPostJsonUtils.postJsonRequest(AccountManagerActivity.this, "http://www.appserver.example/certificate/isPass.do", null, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                // A "success" msg means certified: bound users go to ChangeAlipayActivity with the
                // current account, and unbound users get the binding dialog. Any other msg shows
                // the certification prompt. A network failure does nothing, so the tap has no
                // visible effect.
                if (successJsonObj.optString("msg").equals("success")) {
                    if (isBind){
                        Intent intent = new Intent(AccountManagerActivity.this, ChangeAlipayActivity.class);
                        intent.putExtra("alipay", alipay);
                        startActivity(intent);
                    } else
                        popDialog();
                } else
                    popApproveDialog();
            }

            @Override
            public void Failure(VolleyError volleyError) {

            }
        });
    }

    /**
     * Requests a deposit of 0.01 with type "2". It then hands the returned notify_url and
     * out_trade_no, with the same amount, to AlipayUtil to start the payment.
     */
    private void charge() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("amount", "0.01");
        param.put("type", "2");
        CommonVolleyPostJsonUtils.postJsonRequest(this, "http://www.appserver.example/app/myWallet/aLiPayDeposit.do", param, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                VolleyLog.e(successJsonObj.toString());
                if (successJsonObj.optString("msg").equals("success")){
                    AlipayUtil alipay = new AlipayUtil(AccountManagerActivity.this, "0.01", successJsonObj.optString("notify_url"), successJsonObj.optString("out_trade_no"), 3);
                    alipay.pay();
                }
            }

            @Override
            public void Failure(VolleyError volleyError) {
                VolleyLog.e(volleyError.toString());
            }
        });
    }

    private void popDialog() {
        LayoutInflater layoutinflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadingView = layoutinflater.inflate(R.layout.dialog_bind_alipay, null);
        Button cancel = (Button) loadingView.findViewById(R.id.btn_dialog_bind_alipay_cancel);
        cancel.setOnClickListener(this);
        Button confirm = (Button) loadingView.findViewById(R.id.btn_dialog_bind_alipay_confirm);
        confirm.setOnClickListener(this);
        // The content is set after show because AlertDialog builds its own content when first
        // shown, which would replace a view set earlier. Each call creates a new dialog and
        // overwrites the field.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(loadingView);
    }

    private void popApproveDialog() {
        LayoutInflater layoutinflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadingView = layoutinflater.inflate(R.layout.dialog_go_approve, null);
        Button cancel = (Button) loadingView.findViewById(R.id.btn_dialog_go_approve_cancel);
        cancel.setOnClickListener(this);
        Button confirm = (Button) loadingView.findViewById(R.id.btn_dialog_go_approve_confirm);
        confirm.setOnClickListener(this);
        // Same show-then-set order as popDialog, here with the certification layout.
        dialogApprove = new AlertDialog.Builder(this).create();
        dialogApprove.show();
        dialogApprove.setContentView(loadingView);
    }
}
