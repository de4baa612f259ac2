/*
 * Lets the user pay an order by combining reward points, account balance and an external payment
 * for whatever remains, then submits that split to the server. Intent extras supply the total, the
 * order id and a settle flag, and initData fetches the user's balance, points and points-per-money
 * ratio. The two edit labels open showAlert, whose confirm handler recomputes mUsePoint,
 * mUsePointToMoney and mUseBalance and refreshes the labels. The confirm button compares those
 * amounts with the total and calls usePointOrBalanceOrRedPacket with tag 0, 3 or 4; the server
 * response then either completes the order or hands off to the selected payment helper.
 */
package com.symevo.activity.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.BaseActivity;
import com.symevo.activity.MainActivity;
import com.symevo.activity.mine.MyOrderPublishActivity;
import com.symevo.activity.mine.MyPublishTaskActivity;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.ReloadDataUtils;
import com.symevo.utils.alipay.AlipayUtil;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.wechat.WechatPay;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles its own clicks and both checkbox changes; the two buttons of the cancel dialog built in
 * popCancelDialog also route into onClick.
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @InjectView(R.id.txt_pop_trusteeship_pay_money)
    TextView mTxtPayMoney;
    @InjectView(R.id.ll_order_pay_point)
    LinearLayout mLlPoint;
    @InjectView(R.id.txt_pop_trusteeship_integral)
    TextView mTxtPointTotal;
    @InjectView(R.id.txt_pop_trusteeship_integral_to_money)
    TextView mTxtUsePointToMoney;
    @InjectView(R.id.txt_pop_trusteeship_use_integral)
    TextView mTxtEditPoint;

    @InjectView(R.id.txt_pop_trusteeship_balance)
    TextView mTxtBalanceTotal;
    @InjectView(R.id.txt_pop_trusteeship_use_balance)
    TextView mTxtUseBalance;
    @InjectView(R.id.txt_pop_trusteeship_edit_balance)
    TextView mTxtEditBalance;
    @InjectView(R.id.checkbox_trusteeship_alipay)
    CheckBox mCheckAlipay;
    @InjectView(R.id.checkbox_trusteeship_wechat)
    CheckBox mCheckWechat;

    @InjectView(R.id.btn_trusteeship_confirm)
    Button confirm;

    /**
     * Set only after the WeChat payment helper is launched; onStop uses it to finish this screen.
     */
    private boolean isWechatPay;//是否是微信支付

    /**
     * Comes from the "isSettle" extra; when true, back and the title back button close the screen
     * directly instead of asking through popCancelDialog.
     */
    private boolean isSettle;//是否是结算信息

    /**
     * Order total in whole currency units, read from the "total" extra (0 if it is missing); every
     * split check compares against it.
     */
    private int mTrusteeshipMoney;
    /**
     * Points to spend; the dialogs set it to a multiple of pointRatio. mUsePointToMoney is its
     * money value, mUsePoint / pointRatio.
     */
    private int mUsePoint;
    private int mUseBalance;
    private int mUsePointToMoney;
    private String mOrderID;

    /**
     * point and balance hold the user's available totals from the server, and pointRatio is the
     * number of points worth one currency unit. pointRatio starts at 1 and a server value of 0 is
     * replaced by 1, so the division and modulo in showAlert never divide by zero.
     */
    private int point;
    private int pointRatio = 1;
    private double balance;

    /**
     * Kept as a field so that onClick can dismiss the cancel dialog created in popCancelDialog.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_pay);
        // Must run before initView, which dereferences the injected fields.
        ButterKnife.inject(this);

        // initData only starts the request; Volley delivers the response later on the main thread,
        // after initView has already run.
        initData();
        initView();
    }

    private void initData() {
        mTrusteeshipMoney = getIntent().getIntExtra("total", 0);
        mOrderID = getIntent().getStringExtra("orderId");
        isSettle = getIntent().getBooleanExtra("isSettle", false);

        // The server looks up the user's balance, points and ratio for this order id.
        HashMap<String, String> param = new HashMap<>();
        param.put("order_id", mOrderID);
        CommonVolleyPostJsonUtils.postJsonRequest(this, "http://www.app.example/payorder/getallparameters.do", param, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                balance = successJsonObj.optDouble("user_money");
                point = successJsonObj.optInt("pay_points");
                // Example: points_ratio 10 means 10 points pay one unit; a missing or zero ratio
                // gives 1.
                pointRatio = (successJsonObj.optInt("points_ratio") == 0 ? 1 : successJsonObj.optInt("points_ratio"));

                // DecimalFormat "#.00" prints 0.5 as ".50", so a "0" prefix is added below 1,
                // giving "0.50元"; 12.3 becomes "12.30元".
                mTxtBalanceTotal.setText((balance < 1 ? "0" : "") + new DecimalFormat("#.00").format(balance) + "元");
                if (point == 0) {
                    mTxtPointTotal.setText("暂无积分");
                } else
                    mTxtPointTotal.setText(point + "分");
            }

            @Override
            public void Failure(VolleyError volleyError) {

            }
        });
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.txt_title_name);
        title.setText("订单支付");

        // Shows the full total before any points or balance are deducted.
        mTxtPayMoney.setText("￥" + mTrusteeshipMoney);
        mTxtEditPoint.setOnClickListener(this);
        mTxtEditBalance.setOnClickListener(this);
        // Looks up the same ids the injector already bound, and attaches the checkbox listeners to
        // the views returned here.
        mCheckAlipay = (CheckBox) findViewById(R.id.checkbox_trusteeship_alipay);
        mCheckAlipay.setOnCheckedChangeListener(this);
        mCheckWechat = (CheckBox) findViewById(R.id.checkbox_trusteeship_wechat);
        mCheckWechat.setOnCheckedChangeListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox_trusteeship_alipay:
                if (mCheckAlipay.isChecked()) {
                    mCheckWechat.setChecked(false);
                }
                break;
            case R.id.checkbox_trusteeship_wechat:
                if (mCheckWechat.isChecked()) {
                    mCheckAlipay.setChecked(false);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (!isSettle) {
                popCancelDialog();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //更改积分
            case R.id.txt_pop_trusteeship_use_integral:
                // Prefills num from the label so the dialog opens showing the current value; the
                // dialog writes only integer strings into this label.
                if (mTxtEditPoint.getText().toString().isEmpty()) {
                    num = 0;
                } else
                    num = Integer.parseInt(mTxtEditPoint.getText().toString());
                showAlert(0);
                break;
            //更改余额
            case R.id.txt_pop_trusteeship_edit_balance:
                if (mTxtEditBalance.getText().toString().isEmpty()) {
                    num = 0;
                } else {
                    num = Integer.parseInt(mTxtEditBalance.getText().toString());
                }
                showAlert(1);
                break;
            //确认
            case R.id.btn_trusteeship_confirm:
                // Example: total 20, balance 5 and points worth 13 make 18 < 20, so the remaining
                // 2 goes through the checked external method (tag 3 or 4). If they equal 20, tag 0
                // pays with points and balance only.
                if (mUseBalance + mUsePointToMoney > mTrusteeshipMoney) {
                    CommonUtils.showToast(this, "请确保所选的金额不大于总额");
                } else if (mUseBalance + mUsePointToMoney < mTrusteeshipMoney) {
                    if (mCheckAlipay.isChecked()) {
                        usePointOrBalanceOrRedPacket(3);
                    } else if (mCheckWechat.isChecked()) {
                        usePointOrBalanceOrRedPacket(4);
                    } else {
                        CommonUtils.showToast(this, "请选择支付宝或微信");
                    }
                } else {
                    // Disabled before the request to stop a second submission; the response
                    // callbacks enable it again.
                    confirm.setClickable(false);
                    usePointOrBalanceOrRedPacket(0);
                }
                break;

            case R.id.btn_dialog_cancel_pay_cancel:
                dialog.dismiss();
                break;
            case R.id.btn_dialog_cancel_pay_confirm:
                // Confirming the cancel dialog leaves this screen and opens the published-orders
                // screen.
                startActivity(new Intent(this, MyOrderPublishActivity.class));
                finish();
                break;
            case R.id.tv_title_back:
                if (!isSettle) {
                    popCancelDialog();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Value being edited in the open dialog, shared by onClick's prefill, the TextWatcher, the +/-
     * buttons and the dialog's confirm handler.
     */
    int num = 0;

    /**
     * tag 0 edits points and tag 1 edits balance; only the dialog's confirm button writes the
     * choice back into the fields and labels.
     */
    private void showAlert(final int tag) {
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setView(getLayoutInflater().inflate(R.layout.dialog_trusteeship_change, null));
        dlg.show();

        // Views are looked up through the window after show(), from the layout installed by
        // setContentView.
        final Window window = dlg.getWindow();
        dlg.setContentView(R.layout.dialog_trusteeship_change);
        TextView title = (TextView) window.findViewById(R.id.txt_dialog_trusteeship_change_title);
        if (tag == 0) {
            title.setText("请输入积分");
        } else {
            title.setText("请输入余额");
        }

        final ImageButton reduce = (ImageButton) window.findViewById(R.id.ibtn_change_reduce);
        final ImageButton add = (ImageButton) window.findViewById(R.id.ibtn_change_add);
        final EditText edt = (EditText) window.findViewById(R.id.edt_change_num);
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps num in step with what is typed; an empty field counts as 0.
                if (editable.toString().isEmpty()) {
                    num = 0;
                } else
                    num = Integer.parseInt(editable.toString());
                // Strips a leading zero: "05" becomes "5", while "0" and "012" (length over 2)
                // become empty. The setText calls this watcher again with the new text, which
                // updates num.
                if (editable.length() > 0 && editable.charAt(0) == '0') {
                    edt.setText(edt.getText().toString().length() > 2 ? "" : edt.getText().toString().substring(1));
                }
            }
        });
        // Setting the text fires the watcher, so num stays equal to the displayed value.
        edt.setText(num == 0 ? "" : "" + num);

        reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (tag) {
                    case 0:
                        // Points step by pointRatio and balance by 1; the check keeps num from
                        // going negative.
                        if (num >= pointRatio) {
                            num -= pointRatio;
                            edt.setText("" + num);
                        }
                        break;
                    case 1:
                        if (num >= 1) {
                            num--;
                            edt.setText("" + num);
                        }
                        break;
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (tag) {
                    case 0:
                        // There is no upper bound here; the confirm handler compares num with the
                        // available points and balance.
                        num += pointRatio;
                        edt.setText("" + num);
                        break;
                    case 1:
                        num++;
                        edt.setText("" + num);
                        break;
                }

            }
        });


        Button cancel = (Button) window.findViewById(R.id.btn_change_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        Button confirm = (Button) window.findViewById(R.id.btn_change_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (tag) {
                    case 0:
                        // Example with pointRatio 10, point 250, total 20 and balance used 5: num
                        // 137 rounds down to 130 points, worth 13, which is at most 20 - 5. The
                        // remaining points show 250 - 137 + 7 = 120 and the amount to pay shows 2.
                        if (num <= point) {
                            if ((num - num % pointRatio) / pointRatio <= mTrusteeshipMoney - mUseBalance) {
                                mUsePoint = num - num % pointRatio;
                                mUsePointToMoney = (num - num % pointRatio) / pointRatio;
                                mTxtEditPoint.setText("" + (num - num % pointRatio));
                                mTxtUsePointToMoney.setText("-￥" + mUsePointToMoney);
                                mTxtPointTotal.setText((point - num + num % pointRatio) + "分");
                                mTxtPayMoney.setText("￥" + (mTrusteeshipMoney - mUseBalance - mUsePointToMoney));
                            } else {
                                // The points exceed what is still owed. Example: num 200 is worth
                                // 20 > 15, so the code uses 15 * 10 = 150 points and the amount to
                                // pay becomes 0.
                                mUsePoint = (mTrusteeshipMoney - mUseBalance) * pointRatio;
                                mUsePointToMoney = mTrusteeshipMoney - mUseBalance;
                                mTxtEditPoint.setText("" + mUsePoint);
                                mTxtUsePointToMoney.setText("-￥" + mUsePointToMoney);
                                mTxtPointTotal.setText((point - mUsePoint) + "分");
                                mTxtPayMoney.setText("￥0");
                            }
                        } else {
                            // A request above the available points resets the points part to zero.
                            mUsePoint = 0;
                            mUsePointToMoney = 0;
                            mTxtEditPoint.setText("0");
                            mTxtUsePointToMoney.setText("-￥0");
                            mTxtPointTotal.setText(point + "分");
                            mTxtPayMoney.setText("￥" + (mTrusteeshipMoney - mUseBalance - mUsePointToMoney));
                        }
                        dlg.dismiss();
                        break;
                    case 1:
                        // The balance must cover num, and num must not exceed the total.
                        if (num <= balance && num <= mTrusteeshipMoney) {
                            // Example: total 20, points worth 13, num 5 fits in 20 - 13, so the
                            // amount to pay shows 2.
                            if (num <= mTrusteeshipMoney - mUsePointToMoney) {
                                mUseBalance = num;
                                mTxtEditBalance.setText("" + num);
                                mTxtUseBalance.setText("-￥" + num);
                                mTxtBalanceTotal.setText((balance - num < 1 ? "0" : "") + new DecimalFormat("#.00").format(balance - num) + "元");
                                mTxtPayMoney.setText("￥" + (mTrusteeshipMoney - mUseBalance - mUsePointToMoney));
                            } else {
                                // The balance overlaps the points, so the points are reduced to
                                // fill only the rest. Example: total 20, num 10 gives points worth
                                // 10, which is 100 points at ratio 10, and the amount to pay
                                // becomes 0.
                                mUseBalance = num;
                                mTxtEditBalance.setText("" + num);
                                mTxtUseBalance.setText("-￥" + num);
                                mTxtBalanceTotal.setText((balance - num < 1 ? "0" : "") + new DecimalFormat("#.00").format(balance - num) + "元");
                                mUsePointToMoney = mTrusteeshipMoney - num;
                                mUsePoint = mUsePointToMoney * pointRatio;
                                mTxtEditPoint.setText("" + mUsePointToMoney * pointRatio);
                                mTxtPointTotal.setText((point - mUsePointToMoney * pointRatio) + "分");
                                mTxtUsePointToMoney.setText("-￥" + mUsePointToMoney);
                                mTxtPayMoney.setText("￥0");
                            }
                        } else {
                            // An invalid amount clears the balance part and shows the full balance
                            // again, while the points part stays as it was.
                            mUseBalance = 0;
                            mTxtEditBalance.setText("0");
                            mTxtUseBalance.setText("-￥0");
                            mTxtBalanceTotal.setText((balance < 1 ? "0" : "") + new DecimalFormat("#.00").format(balance) + "元");
                            mTxtPayMoney.setText("￥" + (mTrusteeshipMoney - mUseBalance - mUsePointToMoney));
                        }
                        dlg.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Posts the "payString" extra, the total and the order id to the wage-handling endpoint; a msg
     * of "success" shows a toast and opens MainActivity.
     */
    private void settle() {
        HashMap param = new HashMap<>();
        param.put("payString", getIntent().getStringExtra("payString"));
        param.put("user_money", mTrusteeshipMoney + "");
        param.put("order_id", mOrderID);
        CommonVolleyPostJsonUtils.postJsonRequest(this, "https://www.app.example/payorder/handleWage.do", param, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                VolleyLog.e(successJsonObj.toString());
                if (successJsonObj.optString("msg").equals("success")) {
                    CommonUtils.showToast(OrderPayActivity.this, "结算成功");
                    startActivity(new Intent(OrderPayActivity.this, MainActivity.class));
                } else {
                    CommonUtils.showToast(OrderPayActivity.this, "结算失败");
                }
            }

            @Override
            public void Failure(VolleyError volleyError) {
                VolleyLog.e(volleyError.toString());
            }
        });
    }

    /**
     * 支付
     */
    private void usePointOrBalanceOrRedPacket(final int tag) {
        confirm.setClickable(false);
        Map<String, String> param = new HashMap<>();
        param.put("order_id", mOrderID);
        // Points and balance are sent only when nonzero.
        if (mUsePoint != 0)
            param.put("pay_points", "" + mUsePoint);
        if (mUseBalance != 0)
            param.put("user_money", "" + mUseBalance);

        if (tag != 0) {
            param.put("payment", "" + tag);
            param.put("channel", "0");
            // The amount is parsed back from the pay label, which the dialogs keep equal to the
            // total minus balance and points.
            param.put("amount", mTxtPayMoney.getText().toString().replace("￥", ""));
        }
        if (tag == 4) {
            // Only the WeChat path sends the device IP.
            param.put("spbill_create_ip", CommonUtils.getIP(this));
        }

        CommonVolleyPostJsonUtils.postJsonRequest(this, "https://www.app.example/payorder/dopay.do", param, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                // Re-enables the button on any response, success or not.
                confirm.setClickable(true);

                VolleyLog.e(successJsonObj.toString());
                if (successJsonObj.optString("msg").equals("success")) {
                    // Marks personal data as needing a reload, since points and balance may have
                    // changed.
                    ReloadDataUtils.notifyUnLoadPersonalData();
                    if (tag == 3) {
                        String notify = successJsonObj.optString("notify_url");
                        String tradeNo = successJsonObj.optString("out_trade_no");
                        // Passes the remaining amount together with the server's notify URL and
                        // trade number to the Alipay helper.
                        AlipayUtil alipay = new AlipayUtil(OrderPayActivity.this, mTxtPayMoney.getText().toString().replace("￥", ""), notify, tradeNo, 2);
                        alipay.pay();
                    } else if (tag == 4) {
                        // Set before launching, so the next onStop closes this screen while the
                        // payment app is in front.
                        isWechatPay = true;
                        Map<String, String> param = new HashMap<>();
                        param.put("appid", successJsonObj.optString("appid"));
                        param.put("partnerid", successJsonObj.optString("partnerid"));
                        param.put("prepayid", successJsonObj.optString("prepayid"));
                        param.put("package", successJsonObj.optString("package"));
                        param.put("noncestr", successJsonObj.optString("noncestr"));
                        param.put("timestamp", successJsonObj.optString("timestamp"));
                        param.put("sign", successJsonObj.optString("sign"));
                        WechatPay wechatPay = new WechatPay();
                        wechatPay.PayWxMain(OrderPayActivity.this, param, 2);
                    } else if (tag == 0) {
                        CommonUtils.showToast(OrderPayActivity.this, "支付成功");
                        Intent i = new Intent(OrderPayActivity.this, MyPublishTaskActivity.class);
                        i.putExtra("tag", 1);
                        startActivity(i);
                        finish();
                    }

                } else {
                    CommonUtils.showToast(OrderPayActivity.this, "失败");
                }
            }

            @Override
            public void Failure(VolleyError volleyError) {
                confirm.setClickable(true);
                VolleyLog.e(volleyError.toString());
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isWechatPay) {
            finish();
        }
    }

    /**
     * 自定义取消支付对话框
     */
    private void popCancelDialog() {

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View payDialog = inflater.inflate(R.layout.dialog_cancel_pay, null);
        Button cancel = (Button) payDialog.findViewById(R.id.btn_dialog_cancel_pay_cancel);
        cancel.setOnClickListener(this);
        Button confirm = (Button) payDialog.findViewById(R.id.btn_dialog_cancel_pay_confirm);
        confirm.setOnClickListener(this);

        // The custom view is set after show(), replacing the dialog's own content.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(payDialog);
    }

}
