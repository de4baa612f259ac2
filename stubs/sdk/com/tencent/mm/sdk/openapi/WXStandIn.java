/*
 * Stand-in for WeChat itself, behind the SDK's IWXAPI. WeChat is not rebuilt: a sign-in request
 * (SendAuth.Req) is answered as WeChat answers a user who declines (no code, ERR_AUTH_DENIED), a
 * pay request (PayReq) as a user who cancels (ERR_USER_CANCEL, unpaid). The answer goes, as from
 * WeChat, to the app's <package>.wxapi.WXEntryActivity / WXPayEntryActivity, carried in the
 * intent's extras, where handleIntent hands it to onResp. Only the test-only setters below change
 * an answer, and only for the next request.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXStandIn implements IWXAPI {
    private static Integer nextPayErrCode;
    private static String nextAuthCode;
    private static BaseReq lastReq;

    private final Context context;

    WXStandIn(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        // Always true here, even without WeChat, whereas the real registerApp returns false when
        // WeChat is not installed.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        BaseResp resp;
        String entry;
        synchronized (WXStandIn.class) {
            lastReq = req;
            // Requests skip checkArgs here, so a PayReq with empty fields is still answered,
            // whereas the real sendReq returns false for it.
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.state = ((SendAuth.Req) req).state;
                auth.code = nextAuthCode;
                auth.errCode = nextAuthCode != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_AUTH_DENIED;
                nextAuthCode = null;
                resp = auth;
                entry = ".wxapi.WXEntryActivity";
            } else if (req instanceof PayReq) {
                PayResp pay = new PayResp();
                pay.prepayId = ((PayReq) req).prepayId;
                pay.extData = ((PayReq) req).extData;
                pay.errCode = nextPayErrCode != null ? nextPayErrCode : BaseResp.ErrCode.ERR_USER_CANCEL;
                nextPayErrCode = null;
                resp = pay;
                entry = ".wxapi.WXPayEntryActivity";
            } else {
                return false;
            }
        }
        resp.transaction = req.transaction;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent().setClassName(context.getPackageName(), context.getPackageName() + entry);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra("_wxapi_command_type")) {
            return false;
        }
        BaseResp resp;
        switch (intent.getIntExtra("_wxapi_command_type", 0)) {
            case 1:
                resp = new SendAuth.Resp();
                break;
            case 5:
                resp = new PayResp();
                break;
            default:
                return false;
        }
        resp.fromBundle(intent.getExtras());
        handler.onResp(resp);
        return true;
    }

    /** Test-only: the next PayReq is answered with this errCode (0 = paid) instead of ERR_USER_CANCEL. */
    public static synchronized void setNextPayErrCode(int errCode) {
        nextPayErrCode = errCode;
    }

    /** Test-only: the next SendAuth.Req is answered ERR_OK with this code instead of being declined. */
    public static synchronized void setNextAuthCode(String code) {
        nextAuthCode = code;
    }

    /** Test-only: the last request sent to WeChat, or null. */
    public static synchronized BaseReq getLastReq() {
        return lastReq;
    }
}
