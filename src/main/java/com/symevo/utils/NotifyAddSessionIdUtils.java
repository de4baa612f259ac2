/*
 * Sets or clears three static flags on JudarenApplication, one pair of methods per flag: master,
 * task and SMS verification. Each call only assigns true or false, so the most recent call for a
 * flag decides its value.
 */
package com.symevo.utils;

import com.symevo.application.JudarenApplication;

public class NotifyAddSessionIdUtils {
    public static void notify_master_addsession() {
        JudarenApplication.isMasterNeedAndSessionId = true;
    }

    public static void notify_master_nosession() {
        JudarenApplication.isMasterNeedAndSessionId = false;
    }

    public static void notify_task_addsession() {
        JudarenApplication.isTaskNeedAndSessionId = true;
    }

    public static void notify_task_nosession() {
        JudarenApplication.isTaskNeedAndSessionId = false;
    }

    public static void notify_vertify_addsession() {
        JudarenApplication.isVertifySMSNeedAndSessionId = true;
    }

    public static void notify_vertify_nosession() {
        JudarenApplication.isVertifySMSNeedAndSessionId = false;
    }
}
