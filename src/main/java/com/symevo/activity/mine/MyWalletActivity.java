/*
 * Shows the user's wallet: balance and frozen money fetched from the server, plus rows for
 * charging, withdrawing, trade history, trade password and a further screen. The balance is
 * reloaded on each onResume, and the withdraw path reads the balance string that this response
 * leaves in a field. Charging and withdrawing each first POST a trading-password check and go on
 * only when its msg is success. Withdrawing then fetches the account and either opens
 * WithdrawActivity or explains what is missing through a dialog or toast. Network failures are
 * only logged, so a failed tap leaves the screen unchanged.
 */
package com.symevo.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.text.DecimalFormat;

import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.txt_my_wallet_balance)
    TextView mTxtBalance;
    @InjectView(R.id.txt_my_wallet_frozen_money)
    TextView mTxtFrozenMoney;


    private LinearLayout mLlCharge;
    private LinearLayout mLlWithdraw;
    private LinearLayout mLlTradeDetail;
    private LinearLayout mLlPsw;
    private RelativeLayout mLlBind;
    /**
     * Set only from a successful account lookup during withdraw and passed on as the account_type
     * extra.
     */
    private String mAccountType;
    /**
     * Unformatted frozen amount from the last wallet response; 0.0 until one arrives.
     */
    private double frozenMoney;
    /**
     * Most recent dialog built by popDialog; its cancel button dismisses whichever dialog this
     * field holds when clicked.
     */
    Dialog dialog;
    /**
     * Balance as formatted by initDatas, without the leading zero that is added only for display;
     * null until the first wallet response succeeds.
     */
    private String balance;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.inject(this);
        initViews();
    }

    /**
     * Loading here rather than in onCreate fetches the amounts again every time the screen returns
     * to the foreground, for example after a charge or withdrawal screen closes.
     */
    public void onResume() {
        super.onResume();
        initDatas();
    }

    private void initDatas() {
        CommonVolleyPostJsonUtils.postJsonRequest(this, "https://www.shop.example/app/myWallet/getUserMoney.do", null, new CommonJsonRequestInterface() {
            // Runs with the parsed response. user_money goes through the pattern #.00, which drops
            // the integer zero, so 0.5 becomes ".50" and 12.3 becomes "12.30".
            public void Success(final JSONObject successJsonObj) {

                // 保留两位小数
                balance = String.valueOf(new DecimalFormat("#.00").format(successJsonObj.optDouble("user_money")));

                frozenMoney = successJsonObj.optDouble("frozen_money");

                // The pattern above leaves no digit before the point for amounts below 1, so one
                // is prepended for display: ".50" is shown as "0.50元". parseDouble accepts ".50"
                // as 0.5.
                if (Double.parseDouble(balance) < 1) {
                    mTxtBalance.setText("0" + balance + "元");
                } else {
                    mTxtBalance.setText(balance + "元");
                }
                // Frozen money uses the pattern 0.00, which keeps the leading zero itself, so 0.5
                // prints as "0.50元" without an extra branch.
                mTxtFrozenMoney.setText(new DecimalFormat("0.00").format(frozenMoney) + "元");
            }

            public void Failure(final VolleyError volleyError) {
                VolleyLog.e(volleyError.toString());
            }
        });
    }

    private void initViews() {
        final TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        final TextView title = (TextView) findViewById(R.id.txt_title_name);
        title.setText(R.string.my_wallet);
        mLlCharge = (LinearLayout) findViewById(R.id.ll_my_wallet_charge);
        mLlWithdraw = (LinearLayout) findViewById(R.id.ll_my_wallet_withdraw);
        mLlTradeDetail = (LinearLayout) findViewById(R.id.ll_my_wallet_trade_detail);
        this.mLlPsw = (LinearLayout) findViewById(R.id.ll_my_wallet_trade_psw);
        this.mLlBind = (RelativeLayout) findViewById(R.id.ll_my_wallet_bind);
        this.mLlCharge.setOnClickListener(this);
        this.mLlWithdraw.setOnClickListener(this);
        this.mLlTradeDetail.setOnClickListener(this);
        this.mLlPsw.setOnClickListener(this);
        this.mLlBind.setOnClickListener(this);
    }

    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.ll_my_wallet_charge:

                // Charging opens only when the trading-password check answers msg success; a
                // missing msg defaults to an empty string and shows the toast instead.
                CommonVolleyPostJsonUtils.postJsonRequest(this, "https://www.shop.example/app/myWallet/getTradingPassword", null, new CommonJsonRequestInterface() {
                    public void Success(final JSONObject successJsonObj) {
                        if (successJsonObj.optString("msg", "").equals("success")) {
                            MyWalletActivity.this.startActivity(new Intent(MyWalletActivity.this, ChargeActivity.class));
                        } else {
                            CommonUtils.showToast(MyWalletActivity.this, "您还未设置交易密码，请设置交易密码后可以进行充值");
                        }
                    }

                    public void Failure(final VolleyError volleyError) {
                        VolleyLog.e(volleyError.toString());
                    }
                });
                break;
            case R.id.ll_my_wallet_withdraw:

                // balance is set only by initDatas; until its response arrives it is null and
                // the tap is ignored. Below 100 the request chain is not started.
                if (balance == null) {
                    break;
                }
                if (Double.parseDouble(balance) < 100) {
                    CommonUtils.showToast(MyWalletActivity.this, "余额小于100不能提现");
                    return;
                }

                // 先判断是否设置了交易密码
                CommonVolleyPostJsonUtils.postJsonRequest(this, "https://www.shop.example/app/myWallet/getTradingPassword", null, new CommonJsonRequestInterface() {
                    // The account lookup is nested inside this success callback, so it starts only
                    // after the password check passes and the two requests never run in parallel.
                    public void Success(final JSONObject successJsonObj) {
                        VolleyLog.e(successJsonObj.toString());
                        if (successJsonObj.optString("msg", "").equals("success")) {
                            //判断信息是否满足条件
                            CommonVolleyPostJsonUtils.postJsonRequest(MyWalletActivity.this, "https://www.shop.example/app/myWallet/getUserAccount.do", null, new CommonJsonRequestInterface() {
                                public void Success(final JSONObject successJsonObj) {
                                    // On success the account type, account and balance string
                                    // travel as extras. The balance has passed the 100 check, so
                                    // it never needs the display zero, e.g. "150.00".
                                    if (successJsonObj.optString("msg").equals("success")) {
                                        mAccountType = successJsonObj.optString("account_type");
                                        Intent intent = new Intent(MyWalletActivity.this, WithdrawActivity.class);
                                        intent.putExtra("account_type", mAccountType);
                                        intent.putExtra("user_account", successJsonObj.optString("user_account"));
                                        intent.putExtra("balance", balance + "");
                                        MyWalletActivity.this.startActivity(intent);
                                    } else {
                                        // NOT_HAVE_NAME asks for identity verification through
                                        // popDialog(1), NO_ACCOUNT asks for account binding
                                        // through popDialog(2), OVER_TIME_MAX shows a daily-limit
                                        // toast, and any other code shows nothing.
                                        String code = successJsonObj.optString("err_code");
                                        if (code.equals("NOT_HAVE_NAME")) {
                                            popDialog(1);
                                        } else if (code.equals("NO_ACCOUNT")) {
                                            popDialog(2);
                                        } else if (code.equals("OVER_TIME_MAX")) {
                                            CommonUtils.showToast(MyWalletActivity.this, "每天提现超过最大次数");
                                        }
                                    }
                                }

                                public void Failure(VolleyError volleyError) {
                                    VolleyLog.e(volleyError.toString());
                                }
                            });
                        } else {
                            CommonUtils.showToast(MyWalletActivity.this, "您还未设置交易密码，请设置交易密码后可以进行提现");
                        }

                    }

                    public void Failure(final VolleyError volleyError) {
                        VolleyLog.e(volleyError.toString());
                    }
                });
                break;
            case R.id.ll_my_wallet_trade_detail:
                startActivity(new Intent(MyWalletActivity.this, TradeInfoActivity.class));
                break;

            case R.id.ll_my_wallet_trade_psw:
                hasTradePsd();
                break;

            case R.id.ll_my_wallet_bind:
                startActivity(new Intent(this, OrderDrawbackActivity.class));
                break;
        }
    }

    /**
     * Builds a two-button prompt whose hint and confirm target depend on tag: 1 leads to
     * ApproveActivity, and any other value leads to AccountManagerActivity. The layout is inflated
     * with a null parent because the dialog hosts it rather than a view hierarchy.
     */
    private void popDialog(final int tag) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService("layout_inflater");
        final View loginView = inflater.inflate(R.layout.dialog_withdraw, null);
        Button cancel = (Button) loginView.findViewById(R.id.btn_dialog_withdraw_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the field when clicked, by which time the dialog assigned at the end of
                // popDialog is in place.
                dialog.dismiss();
            }
        });

        Button confirm = (Button) loginView.findViewById(R.id.btn_dialog_withdraw_confirm);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (tag == 1) {
                    startActivity(new Intent(MyWalletActivity.this, ApproveActivity.class));
                } else {
                    startActivity(new Intent(MyWalletActivity.this, AccountManagerActivity.class));
                }
            }
        });
        TextView hint = (TextView) loginView.findViewById(R.id.txt_dialog_withdraw_hint);

        if (tag == 1) {
            hint.setText("请认证个人信息");
        } else {
            hint.setText("请绑定账号");
        }

        //设置自定义布局
        dialog = new AlertDialog.Builder(this).create();
        // show comes before setContentView because AlertDialog installs its own layout when first
        // shown, which would replace a custom view set earlier.
        dialog.show();
        dialog.setContentView(loginView);
    }

    /**
     * Unlike the charge and withdraw checks, either answer opens TradePasswordActivity, and the
     * hasPsd extra tells it whether a password already exists. Only a network failure keeps the
     * user on this screen.
     */
    private void hasTradePsd() {
        CommonVolleyPostJsonUtils.postJsonRequest(MyWalletActivity.this, "https://www.shop.example/app/myWallet/getTradingPassword", null, new CommonJsonRequestInterface() {
            public void Success(final JSONObject successJsonObj) {
                VolleyLog.e(successJsonObj.toString());
                Intent intent = new Intent(MyWalletActivity.this, TradePasswordActivity.class);
                if (successJsonObj.optString("msg", "").equals("success")) {
                    intent.putExtra("hasPsd", true);
                } else {
                    intent.putExtra("hasPsd", false);
                }
                MyWalletActivity.this.startActivity(intent);
            }

            public void Failure(final VolleyError volleyError) {
                VolleyLog.e(volleyError.toString());
            }
        });
    }
}
