/*
 * Logs the user out by clearing server-side list data, the saved user info file, preferences, the
 * chat login and a pending push notification. Separate methods navigate to the main screen and
 * send a broadcast that asks for the forced-logout dialog.
 */
package com.symevo.utils.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.symevo.activity.MainActivity;
import com.symevo.application.JudarenApplication;
import com.symevo.utils.FileUtils;
import com.symevo.utils.ShareUtils;

import java.io.File;

/**
 * 退出登录工具
 */
public class LoginOutUtils {

    private static Context mContext;

    public static void setLoginOutConfig(final Context context) {
        mContext = context;
        JudarenApplication.loginTipMark = false;
        // Called before ShareUtils.clear because postJsonRequest reads the login session id
        // synchronously while building the request.
        CommenRequestUtils.cleanSessionList(context);//清理session中列表数据

        // Builds its path from the stored username, so it must run before the preferences are
        // cleared.
        deleteUserInfoFile();//删除个人信息中的文件
        ShareUtils.clear(context);

        ShareUtils.saveLoginStatus(context, false);
        // 退出时注销环信
        EMChatManager.getInstance().logout();
        Log.v("clear", "清空密码用户名");

        //清除极推通知
        if (JudarenApplication.EXTRA_NOTIFICATION_ID != -100) {
            JPushInterface.clearNotificationById(context, JudarenApplication.EXTRA_NOTIFICATION_ID);
        }

    }

    //删除个人信息中的文件
    private static void deleteUserInfoFile() {
        String curerntUserDir = FileUtils.SDCARDPATH + ShareUtils.getUsername(mContext) + File.separator;
        File userInfofile = new File(curerntUserDir + FileUtils.userinfoFilename);//删除个人信息
        FileUtils.deleteUserInfoModel(userInfofile);
    }

    /**
     * 跳转到首页
     */
    public static void skipToMainActivity(Context context) {
        JudarenApplication.setIsNeedSkipToMainPageOk();
        Intent intent = new Intent(context, MainActivity.class);
        // No FLAG_ACTIVITY_NEW_TASK is added here, so the context is expected to be an Activity.
        context.startActivity(intent);
    }

    /**
     * 强制退出时发出广播通知，展示本地的对话框
     */
    public static void sendForceLoginOutBroad(Context context) {
        Intent intent1 = new Intent();
        intent1.putExtra("LOGINOUT_BROAD", "LOGINOUT_BROAD");
        intent1.setAction("com.symevo.activity.DialogLoginOutActivity");
        context.sendBroadcast(intent1);
    }
}
