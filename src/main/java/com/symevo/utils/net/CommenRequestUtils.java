/*
 * Asks the server to clear the list data held in its session, without waiting on the outcome: the
 * reply or error is only logged, and without a network a toast is shown instead.
 */
package com.symevo.utils.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.utils.CommonUtils;

import org.json.JSONObject;

public class CommenRequestUtils {
    /***
     * 清理session中列表数据
     */
    public static void cleanSessionList(Context context) {
        String httpurl = "http://www.service.example/app/users/cleanSessionList.do";
        if (NetWorkUtils.isNetworkConnected(context)) {
            // Going through postJsonRequest attaches the current session cookie and handles a 401
            // reply with re-login.
            CommonVolleyPostJsonUtils.postJsonRequest(context, httpurl, null, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("清理session中列表页数据接口" + successJsonObj.toString());
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    CommonUtils.showLog("清理session中列表页数据接口 失败->" + volleyError);
                }
            });
        } else {
            CommonUtils.showToast(context, "当前网络不可用，请检查网络");
        }
    }
}
