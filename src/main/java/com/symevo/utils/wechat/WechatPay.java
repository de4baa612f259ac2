/*
 * Turns the server's prepay parameters into a PayReq and sends it through the WeChat SDK; the
 * result comes back to WXPayEntryActivity, which reads the static pay type set here.
 */
package com.symevo.utils.wechat;

import android.app.Activity;

import com.symevo.judaren.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信支付：把服务端统一下单返回的参数组成 PayReq 交给微信，
 * 支付结果回到 WXPayEntryActivity，由它按 wxPayType 收尾（1 充值，2 订单支付）。
 */
public class WechatPay {

    public void PayWxMain(Activity activity, Map<String, String> param, int payType) {
        PayReq req = new PayReq();
        req.appId = param.get("appid");
        req.partnerId = param.get("partnerid");
        req.prepayId = param.get("prepayid");
        req.packageValue = param.get("package");
        req.nonceStr = param.get("noncestr");
        req.timeStamp = param.get("timestamp");
        req.sign = param.get("sign");
        // Set before sendReq because the result activity reads this static field when the reply
        // arrives; a later call overwrites it.
        WXPayEntryActivity.wxPayType = payType;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        api.registerApp(req.appId);
        api.sendReq(req);
    }
}
