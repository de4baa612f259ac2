/* Stand-in for ShareSDK's WeChat WXAppExtendObject: app data carried by a WXMediaMessage. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
