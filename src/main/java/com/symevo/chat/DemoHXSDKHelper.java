package com.symevo.chat;

/**
 * 环信SDK的帮助类，JudarenApplication 持有一个实例；环信由 EMChat.getInstance().init 直接初始化
 */
public class DemoHXSDKHelper {
}
