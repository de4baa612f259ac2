/*
 * Runs one-shot Baidu map SDK geocoding lookups: address plus city to coordinates, and coordinates
 * back to an address with nearby points of interest. Each public method creates its own GeoCoder,
 * starts the search, attaches a listener and destroys the coder inside whichever callback fires.
 * Results only reach the log through CommonUtils.showLog. Both methods return void, so callers get
 * nothing back.
 */
package com.symevo.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

/*
 * 地理编码与逆向地理编码
 */
public class BaiduMapLocationUtils {

	/**
	 * 地理编码：发起检索
	 * */
	public static void locationToLatLon(final String address, final String city) {
		// A new coder for each call; it is final so the anonymous listener can destroy it once a
		// callback arrives.
		final GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.geocode(generateGeoCodeOption(address, city));
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
				LatLng latLng = geoCodeResult.getLocation();
				String ads = geoCodeResult.getAddress();
				// Only a result that carries a location is logged, so a lookup with no match is
				// silently dropped.
				if (latLng != null) {
					CommonUtils.showLog("-地理编码结果-" + latLng.longitude + "<->" + latLng.latitude + "---" + ads);
				}
				// Both callbacks destroy the coder, so it is released whichever result type is
				// delivered.
				geoCoder.destroy();
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
				geoCoder.destroy();
			}
		});
	}

	/**
	 *生成编码
	 */
	private static GeoCodeOption generateGeoCodeOption(String address, String city) {
		// The city goes into the option alongside the address, so the same address text can
		// resolve differently per city.
		GeoCodeOption option = new GeoCodeOption();
		option.address(address);
		option.city(city);
		return option;
	}

	/**
	 * 逆地理编码：发起检索
	 * */
	public static void latLonToLocation(double longitude, double latitude) {
		final GeoCoder geoCoder = GeoCoder.newInstance();
		// Arguments arrive longitude first; generateReverseGeoCodeOption swaps them into
		// latitude-first order for LatLng.
		geoCoder.reverseGeoCode(generateReverseGeoCodeOption(longitude, latitude));
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
				geoCoder.destroy();
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
				String address = reverseGeoCodeResult.getAddress();// 地址
				List<PoiInfo> pList = reverseGeoCodeResult.getPoiList();
				
				/*	--------------------获取相关兴趣点列表信息--------------------*/
				if (pList != null && pList.size() > 0) {
					for (PoiInfo p : pList) {
						CommonUtils.showLog("-逆地理编码结果-" + address + "-----" + p.city+"-"+p.name+"-"+p.address);
					}
				}
				
				CommonUtils.showLog("-逆地理编码结果-" +address);
				
				geoCoder.destroy();
			}
		});
	}

	/**
	 *生成逆编码
	 */
	private static ReverseGeoCodeOption generateReverseGeoCodeOption(double longitude, double latitude) {
		// 地址编码主要是和Poi（兴趣点）数据关联
		LatLng latLng = new LatLng(latitude, longitude);
		// The LatLng above is built with latitude first, as its constructor expects.
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
		reverseGeoCodeOption.location(latLng);
		return reverseGeoCodeOption;
	}

}
