/*
 * Checks whether a position can be obtained, tries to switch GPS on through a settings broadcast,
 * and tests whether the stored position is complete. isOPen and isLocationInfoMissing only read
 * system state and values from ShareUtils. openGPS sends a broadcast and then constructs a
 * LocationUtils.
 */
package com.symevo.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;

import com.symevo.utils.net.NetWorkUtils;

/**
 * @Description: 判断GPS是否打开的工具类
 */
public class PositioningUtils {
	
	
	/**
	 * 判断是否开启了定位以为服务
	 */
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSSer = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// Either source is enough: with GPS off but a network connection present, the method still
		// returns true.
		boolean isGupSer = NetWorkUtils.isNetworkConnected(context);
		return isGPSSer || isGupSer;
	}
	
	/**
	 * @Title: openGPS
	 * @Description: 打开GPS
	 */
	public static final void openGPS(Context context) {
		Intent GPSIntent = new Intent();
		GPSIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
		GPSIntent.setData(Uri.parse("custom:3"));
		try {
			// The LocationUtils instance is not kept, so only its constructor's effects matter. If
			// the broadcast is cancelled, it is never created and the exception is only printed.
			PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();

			new LocationUtils(context);
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title: isLocationInfoMissing
	 * @Description: 判断定位信息不全
	 * @param context
	 * @return true 定位信息不存在 false 定位信息存在完整
	 */
	public static final boolean isLocationInfoMissing(Context context) {
		// 定位的纬度
		boolean is_pLatitude = ShareUtils.getPositioningLatitude(context) == null
				|| ShareUtils.getPositioningLatitude(context).equals("");
		// 定位的经度
		boolean is_pLongitude = ShareUtils.getPositioningLongitude(context) == null
				|| ShareUtils.getPositioningLongitude(context).equals("");
		// 定位的城市
		boolean is_pCity = ShareUtils.getCity(context) == null
				|| ShareUtils.getCity(context).equals("");
		// True when any of latitude, longitude or city is null or empty; each getter is read
		// twice, once for the null test and once for the equals test.
		boolean is_lack_assemble_value = is_pLatitude || is_pLongitude
				|| is_pCity;
		return is_lack_assemble_value;
	}
	
	
	

}
