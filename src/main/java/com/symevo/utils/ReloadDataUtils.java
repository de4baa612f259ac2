/*
 * Sets, clears and reads the static personal-info refresh flag on JudarenApplication. The setters
 * return the value they just stored, so notifyLoadPersonalData always returns true and
 * notifyUnLoadPersonalData always returns false.
 */
package com.symevo.utils;

import com.symevo.application.JudarenApplication;

public class ReloadDataUtils {

	public static boolean notifyLoadPersonalData() {
		JudarenApplication.isRefresh_personalinfo_mark = true;
		return JudarenApplication.isRefresh_personalinfo_mark;
	}

	public static boolean notifyUnLoadPersonalData() {
		JudarenApplication.isRefresh_personalinfo_mark = false;
		return JudarenApplication.isRefresh_personalinfo_mark;
	}

	public static boolean isPersonalData() {
		return JudarenApplication.isRefresh_personalinfo_mark;
	}

}
