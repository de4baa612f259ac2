/*
 * Two login checks. One asks the server asynchronously whether the session is logged in, sending
 * through CommonVolleyPostJsonUtils so the stored session cookie is attached and a 401 reply
 * triggers re-login. The other checks the saved credentials locally.
 */
package com.symevo.utils.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.ShareUtils;

import org.json.JSONObject;

/**
 * 验证检查tools
 */
public class Checkutils {
    /**
     * 验证是否登录
     */

    public static void checkLoginStatusData(final Context context) {
        String httpurl = "http://www.service.example/app/isLogin";
        // Without a network the request is not sent and only a toast appears, so the callbacks
        // never run.
        if (NetWorkUtils.isNetworkConnected(context)) {
            CommonVolleyPostJsonUtils.postJsonRequest(context, httpurl, null, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("校验登录权限接口数据-->" + successJsonObj.toString());
                    if (successJsonObj.optString("httpcode").equals("200")) {

                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    CommonUtils.showLog("校验登录权限接口-->" + volleyError.getMessage());
                }
            });

        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }

    /**
     * 校验share中是否保存了账户名和密码
     */

    public static boolean checkUsername(Context context) {
        boolean isLogin = false;
        String username = ShareUtils.getUsername(context);
        String password = ShareUtils.getPassword(context);
        // Both values must differ from the empty string. A null value does not equal "" and so
        // counts as saved.
        if (!"".equals(username) && !"".equals(password)) {
            isLogin = true;
        }
        return isLogin;
    }
}
