/* Stand-in for the WeChat SDK's BaseReq. */
package com.tencent.mm.sdk.modelbase;

/**
 * Unlike the real BaseReq, this declares no abstract checkArgs.
 */
public abstract class BaseReq {
    public String transaction;
    public String openId;

    /** 1 = sign in (SendAuth), 5 = pay (PayReq), as ConstantsAPI in the real SDK. */
    public abstract int getType();
}
