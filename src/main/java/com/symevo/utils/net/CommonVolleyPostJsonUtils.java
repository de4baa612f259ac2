/*
 * Central POST helper for JSON endpoints. postJsonRequest builds a NormalPostRequest on the shared
 * Volley queue, sets a long timeout, picks a session id to send as a cookie and hands the reply to
 * the caller's callback. When a reply's httpcode is "401", it first clears the stored login state.
 * It then either logs in again with the saved credentials or opens the login screen.
 */
package com.symevo.utils.net;

import android.content.Context;
import android.content.Intent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.application.JudarenApplication;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.NormalPostRequest;
import com.symevo.utils.ShareUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主要用来进行统一的设置cookie或者登录跳转等前提
 */
public class CommonVolleyPostJsonUtils {
    public static void postJsonRequest(final Context context, String httpurl, final Map<String, String> params, final CommonJsonRequestInterface callBack) {
        RequestQueue mQueue = com.symevo.utils.cache.VolleyUtils.getQueue(context);
        NormalPostRequest request = new NormalPostRequest(httpurl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CommonUtils.showLog("接口数据--》" + response.toString());

                // httpcode is compared as a string. The caller's Success still runs afterwards
                // with the same 401 response, so callers see it too.
                if (response.optString("httpcode").equals("401")) {
                    ShareUtils.saveLoginStatus(context, false);
                    ShareUtils.saveLoginSessionId(context, null);
                    loginStep(context);
                }
                callBack.Success(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.Failure(error);

            }
        }, params) {
        };

        // DefaultRetryPolicy takes a 120000 ms timeout, one retry and a multiplier of 1.0, so the
        // retry waits 120000 + 120000 * 1.0 = 240000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                120000, 1, 1.0f));
        // The cookie is set before the request is queued, because the queue may dispatch it at
        // once.
        setCookieToHeader(request, context);
        mQueue.add(request);
    }

    /**
     * 判断当前所在平台,当前状态及校验是让其重新登录
     */
    private static void loginStep(Context mContext) {
        // 账户名和密码都已保存时直接重新登录，否则跳转到登录页面
        if (Checkutils.checkUsername(mContext)) {
            new LoginUtils();
            LoginUtils.loginWithNoSkip(mContext, generateMap(mContext));
        } else {
            skipToLoginActivity(mContext);
        }
        if (!JudarenApplication.loginTipMark) {
        }
    }

    /**
     * 跳转到登录页面
     */
    private static void skipToLoginActivity(Context mContext) {

        Intent mIntent = new Intent(mContext, LoginActivity.class);
        // Needed because the context may not be an Activity, for example an application context
        // passed into a network callback.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mIntent);

    }

    /**
     * 设置cookie到头部，所有接口中都用到，在此设置会省去一些麻烦
     */
    private static void setCookieToHeader(NormalPostRequest request, Context mContext) {
        // The first match wins. The master session id comes first, then the task session id, each
        // only when no credentials are saved. Next is the SMS verification id, then the login id,
        // and these two are sent only when non-empty. Example: with the master flag set but
        // credentials saved, control falls through to the task check.
        if (JudarenApplication.isMasterNeedAndSessionId && !Checkutils.checkUsername(mContext)) {//服务请求
            CommonUtils.showLog("执行到此，设置达人的sessionId到header中");
            request.sendCookie(ShareUtils.getMasterSessionId(mContext), mContext);

        } else if (JudarenApplication.isTaskNeedAndSessionId && !Checkutils.checkUsername(mContext)) {//任务请求
            CommonUtils.showLog("执行到此，设置任务的sessionId到header中");
            request.sendCookie(ShareUtils.getTaskSessionId(mContext), mContext);

        } else if (JudarenApplication.isVertifySMSNeedAndSessionId) {
            if (ShareUtils.getVertifySessionId(mContext) != null && !"".equals(ShareUtils.getVertifySessionId(mContext))) {
                CommonUtils.showLog("执行到此，设置短信验证码的sessionId到header中");
                request.sendCookie(ShareUtils.getVertifySessionId(mContext), mContext);
            }
        } else {
            if (ShareUtils.getLoginSessionId(mContext) != null && !"".equals(ShareUtils.getLoginSessionId(mContext))) {
                CommonUtils.showLog("执行到此，设置sessionId到header中");
                request.sendCookie(ShareUtils.getLoginSessionId(mContext), mContext);
            }

        }
    }

    public static HashMap<String, String> generateMap(Context mContext) {
        HashMap<String, String> map = new HashMap<>();
        map.put("loginname", ShareUtils.getUsername(mContext));
        map.put("password", ShareUtils.getPassword(mContext));

        return map;

    }
}
