/*
 * Application subclass that starts the app's third-party services when the process is created. It
 * also keeps app-wide flags and values in static fields that the rest of the program reads and
 * sets. onCreate initialises the map SDK, installs the crash handler, starts the chat SDK in the
 * main process only, and starts push. The static flags carry state between screens, such as
 * whether a page must refresh or a login notice is pending, and last only as long as the process.
 * getResources resets the resource configuration to defaults on every call.
 */
package com.symevo.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.chat.EMChat;
import com.symevo.chat.DemoHXSDKHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JudarenApplication extends Application {

    public static Map<String, Long> map;
    public static long lastLocationTime;// 最近一次定位的时间
    public static final String LOGINOUT_ACTION = "com.symevo.activity.DialogLoginOutActivity";
    public static final String LOGINOUT_BROAD = "LOGINOUT_BROAD";
    public static String loc_status = "0"; // 用于判断忘记密码界面 是否 只是定位城区
    public static boolean isRefresh_master_mark = false; // 用于是否刷新高手页面
    public static boolean isRefresh_found_mark = false; // 用于是否刷新发现页面
    public static boolean isRefresh_personalinfo_mark = false; // 用于是否刷新新个人页面
    public static double latitude;
    public static double longitude;
    public static String province;
    public static int unRead;
    public static boolean loginTipMark = false; // 用于是否有登陆提醒

    // 环信
    public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
    public static boolean isFirstLoad = true;
    public static boolean isAccessNetworkOk = false;
    /**
     * 是否需要检测SMS_session_id和是否检测验证手机失败次数
     */
    public static boolean isVertifySMSNeedAndSessionId = false;
    /**
     * 是否需要检测SMS_session_id
     */
    public static boolean isMasterNeedAndSessionId = false;

    /**
     * 是否需要检测SMS_session_id
     */
    public static boolean isTaskNeedAndSessionId = false;

    /**
     * Reports the flag set by the two methods below; it starts false.
     */
    public static boolean needSkipToMainPage() {
        return isNeedSkipToMainPage;
    }

    public static void setIsNeedSkipToMainPageOk() {
        isNeedSkipToMainPage = true;
    }

    public static void setIsNeedSkipToMainPageNo() {
        isNeedSkipToMainPage = false;
    }

    public static boolean isNeedSkipToMainPage = false;
    public static boolean isAppFirstLuncher = true;
    public static boolean isLoginNotify = false;

    public static boolean getIsAppFirstLuncher() {
        return isAppFirstLuncher;
    }

    public static void setIsAppFirstLuncherOk() {
        isAppFirstLuncher = true;
    }

    public static void setIsAppFirstLuncherNo() {
        isAppFirstLuncher = false;
    }

    public static void setIsLoginNotifyOk() {
        isLoginNotify = true;
    }

    public static void setIsLoginNotifyNO() {
        isLoginNotify = false;
    }

    public static boolean getIsLoginNotify() {
        return isLoginNotify;
    }

    public static int EXTRA_NOTIFICATION_ID = -100;

    @Override
    public void onCreate() {
        super.onCreate();
        SDKInitializer.initialize(getApplicationContext());
        CrashHandler crashHandler = CrashHandler.getInstance();
        // The crash handler is installed before the chat and push SDKs start, so exceptions thrown
        // while they initialise are written to the crash file. getInstance runs before init, so
        // the handler it records is the one that was in place before this app's.
        crashHandler.init(this);
        initEM();
        JPushInterface.init(this);
        // Limits the push library to the latest 50 notifications kept in the status bar.
        JPushInterface.setLatestNotificationNumber(this, 50);

        // 设置是否测试模式
        MobclickAgent.setDebugMode(true);

    }

    // 初始化环信，仅在主进程中执行
    private void initEM() {
        // The Application object is created in every process of the app. The process name is
        // therefore compared with the package name, and the chat SDK starts only in the main
        // process. In any other process, or when no name is found, nothing is initialised.
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        if (processAppName != null
                && processAppName.equalsIgnoreCase("com.symevo.judaren")) {
            EMChat.getInstance().init(this);

            // 打开调试模式，sdk 会在log里输出调试信息
            EMChat.getInstance().setDebugMode(true);
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Builds a fresh default Configuration and applies it over the current one on each call.
        // As a result, user settings such as font scale are not reflected in the returned
        // resources.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Walks the running processes to find the one whose pid matches, returning its process
        // name, or null when none matches.
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                    .next());
            try {
                // getApplicationInfo throws when the process name is not an installed package
                // name, such as the package name plus a suffix for a secondary process. The catch
                // then skips that entry, so such a process yields null.
                if (info.pid == pID) {
                    pm.getApplicationLabel(pm
                            .getApplicationInfo(info.processName,
                                    PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                // 忽略，继续查找下一个进程
            }
        }
        return processName;
    }

}
