/*
 * Holds one payment's values from construction until the result is handled. pay builds the order
 * string on the calling thread and runs the blocking PayTask call on a new thread. It then posts
 * the returned string to the main looper, where onResult extracts the status code and shows a
 * toast or navigates using the activity.
 */
package com.symevo.utils.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.symevo.activity.mine.MyPublishTaskActivity;
import com.symevo.utils.CommonUtils;

/**
 * 支付宝支付：由金额、异步通知地址和商户订单号拼出支付宝订单串，在后台线程调起支付宝，
 * 结果回到主线程按 resultStatus 提示（9000 成功，6001 取消，其余失败）。
 * payType：1 充值，2 订单支付（成功后进入我发布的任务），3、4 绑定支付宝（付 0.01 元）。
 * 商户的 RSA 私钥不在应用中，订单串不带签名。
 */
public class AlipayUtil {
    /** 商户 PID 与收款账号（占位） */
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";

    /**
     * The activity is used by PayTask on the worker thread and later for toasts and navigation on
     * the main thread.
     */
    private Activity activity;
    private String amount;
    private String notifyUrl;
    private String outTradeNo;
    private int payType;

    public AlipayUtil(Activity activity, String amount, String notifyUrl, String outTradeNo, int payType) {
        this.activity = activity;
        this.amount = amount;
        this.notifyUrl = notifyUrl;
        this.outTradeNo = outTradeNo;
        this.payType = payType;
    }

    public void pay() {
        final String orderInfo = getOrderInfo();
        // 支付宝的 pay 会阻塞，不能在主线程调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(orderInfo, true);
                // The toasts and the activity start in onResult are UI work, so the result is
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }

    /**
     * 订单串（mobile.securitypay.pay 接口）
     */
    private String getOrderInfo() {
        // Any payType other than 1 or 2, including 3 and 4, gets the binding subject; the subject
        // is also sent as the body.
        String subject = payType == 1 ? "账户充值" : payType == 2 ? "订单支付" : "绑定支付宝";
        // Each value is wrapped in double quotes and joined with &, in this order; amount,
        // notifyUrl and outTradeNo are inserted as given, e.g. amount "0.01".
        return "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + subject + "\""
                + "&total_fee=\"" + amount + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }

    /**
     * 结果串形如 resultStatus={9000};memo={...};result={...}
     */
    private void onResult(String result) {
        String status = "";
        // A null result or one without the marker leaves status empty, which falls to the failure
        // toast.
        int start = result == null ? -1 : result.indexOf("resultStatus={");
        if (start >= 0) {
            start += "resultStatus={".length();
            // Takes the text between "resultStatus={" and the next brace:
            // "resultStatus={6001};memo={}" gives "6001".
            status = result.substring(start, result.indexOf("}", start));
        }
        if ("9000".equals(status)) {
            CommonUtils.showToast(activity, "支付成功");
            // Only an order payment navigates: it opens the published-task list with tag 1 and
            // finishes the payment screen so Back does not return to it.
            if (payType == 2) {
                Intent i = new Intent(activity, MyPublishTaskActivity.class);
                i.putExtra("tag", 1);
                activity.startActivity(i);
                activity.finish();
            }
        } else if ("6001".equals(status)) {
            CommonUtils.showToast(activity, "支付取消");
        } else {
            CommonUtils.showToast(activity, "支付失败");
        }
    }
}
