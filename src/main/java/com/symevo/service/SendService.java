/*
 * Reads the saved coordinates and region from ShareUtils on each start, posts them once, then
 * stops itself for that start ID whether the request succeeds or fails. Returning START_NOT_STICKY
 * means the system does not restart the service to retry if it is killed.
 */
package com.symevo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.VolleyError;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.Constant;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 登录后上传一次保存的定位（POST Constant.UPLOAD_LOCATION，参数longitude、latitude、region_id），
 * 完成后停止自己
 */
public class SendService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String longitude = ShareUtils.getPositioningLongitude(this);
        String latitude = ShareUtils.getPositioningLatitude(this);
        // Without both coordinates nothing is sent, and the service stops at once for this start.
        if ("".equals(longitude) || "".equals(latitude)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("region_id", ShareUtils.getRealRegionId(this));
        CommonVolleyPostJsonUtils.postJsonRequest(this, Constant.UPLOAD_LOCATION, params, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                CommonUtils.showLog("上传位置--->" + successJsonObj.toString());
                // stopSelf(startId) stops the service only if no newer start arrived, so an
                // overlapping start keeps it alive until that start's own reply.
                stopSelf(startId);
            }

            @Override
            public void Failure(VolleyError volleyError) {
                CommonUtils.showLog("上传位置失败--->" + volleyError);
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
