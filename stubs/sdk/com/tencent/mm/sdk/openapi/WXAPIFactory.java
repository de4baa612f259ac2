/* Stand-in for the WeChat SDK's WXAPIFactory: gives the WXStandIn. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    /**
     * appId and checkSignature are ignored here, unlike the real factory, which binds the returned
     * API to appId.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXStandIn(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXStandIn(context);
    }
}
