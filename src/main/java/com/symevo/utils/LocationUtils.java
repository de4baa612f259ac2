/*
 * Requests a single location fix from the Baidu location client as soon as an instance is
 * constructed, then saves the result through ShareUtils and reports to a LocationCallback. The
 * constructor stamps JudarenApplication.lastLocationTime and starts the client, so
 * setLocationCallBack must be called right after construction, before any result arrives. The
 * listener sorts each result by type and saves city, region and coordinates only for GPS and
 * network fixes. After the first result it unregisters itself and stops the client.
 */
package com.symevo.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.symevo.application.JudarenApplication;
import com.symevo.entity.CityBean;

public class LocationUtils {
    private Context mContext;
    public LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    public LocationCallback locationCallback;

    public LocationUtils(Context context) {
        mContext = context;
        setLocation();
        // This stamp is set before any result arrives, so it marks when this attempt began. GPS,
        // network and offline results stamp it again.
        JudarenApplication.lastLocationTime = System.currentTimeMillis();
    }

    /**
     * 设置定位回调
     *
     * @param mLocationCallback mLocationCallback
     */
    public void setLocationCallBack(LocationCallback mLocationCallback) {
        // If this is not set, the listener's call on a null callback throws inside its try block,
        // and the exception is caught and ignored.
        locationCallback = mLocationCallback;
    }


    /**
     * 百度地图定位设置
     */
    public void setLocation() {
        mLocationClient = new LocationClient(mContext);
        mMyLocationListener = new MyLocationListener();
        // The listener is registered, and the options applied, before start is called, so the
        // request uses those options and the first result has a receiver.
        mLocationClient.registerLocationListener(mMyLocationListener);
        InitLocation();
        mLocationClient.start();
    }

    /**
     * 设置百度定位参数
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置定位结果类型
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔时间为0，即只定位一次
        option.setScanSpan(0);
        //设置是否需要地址信息
        option.setIsNeedAddress(true);
        //设置是否使用gps
        option.setOpenGps(true);
        //设置是否当GPS有效时按照1S1次频率输出GPS结果
        option.setLocationNotify(true);
        //设置是否需要位置语义化结果
        option.setIsNeedLocationDescribe(true);
        //设置是否需要POI结果
        option.setIsNeedLocationPoiList(true);
        //设置是否在stop的时候杀死定位服务进程
        option.setIgnoreKillProcess(false);
        //设置是否收集Crash信息，参数为false时收集
        option.SetIgnoreCacheException(false);
        //设置是否需要过滤GPS仿真结果，参数为false时过滤
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);

    }


    /***
     * 定位结果回调，重写onReceiveLocation方法
     *
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                // GPS and network fixes are handled the same way: stamp the time, save the
                // location data, then report success.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    JudarenApplication.lastLocationTime = System.currentTimeMillis();
                    saveLonLat(location);
                    locationCallback.locationSuccess();
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    JudarenApplication.lastLocationTime = System.currentTimeMillis();
                    saveLonLat(location);
                    locationCallback.locationSuccess();
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                    JudarenApplication.lastLocationTime = System.currentTimeMillis();
                    locationCallback.locationFail();
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    locationCallback.locationFail();
                    // "无法获取定位结果。通常是服务器响应失败导致";
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    locationCallback.locationFail();
                    // "请检查网络是否通畅";
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    locationCallback.locationFail();
                    // "无法获取定位结果。通常是缺少定位权限";
                }
            } catch (Exception e) {

            }


            //取消注册定位
            mLocationClient.unRegisterLocationListener(mMyLocationListener);
            //停止百度定位
            mLocationClient.stop();
        }
    }


    /**
     * This runs only for GPS and network fixes. If it throws, locationSuccess is skipped, but the
     * listener is still removed and the client stopped.
     */
    private void saveLonLat(BDLocation location) {

        ShareUtils.saveRealBaiduCode(mContext, location.getCityCode());
        ShareUtils.saveRealCity(mContext, location.getCity());

        //读取城市数据库并匹配当前定位城市，匹配不到时沿用已保存的区域信息
        CityListDatabaseUtils.readDataBaseAllCitys(mContext);
        CityBean cityInfoBean = CityListDatabaseUtils.matchCurrentRealCityInfo();
        if (cityInfoBean == null) {
            // When the current city has no database match, the stored region and parent ids are
            // rewritten with their own current values, so the earlier ids stay in place.
            ShareUtils.saveRealRegionId(mContext, "" + ShareUtils.getRealRegionId(mContext));
            ShareUtils.saveRealParentId(mContext, "" + ShareUtils.getRealParentId(mContext));
        } else {
            ShareUtils.saveRealRegionId(mContext, "" + cityInfoBean.getDistrictCodeOfCity());
            ShareUtils.saveRealParentId(mContext, "" + cityInfoBean.getParent_id());
        }
        // Coordinates are stored as text made by concatenating the doubles, so 116.404 becomes
        // "116.404".
        ShareUtils.savePositioningLongitude(mContext, "" + location.getLongitude());
        ShareUtils.savePositioningLatitude(mContext, "" + location.getLatitude());
    }

    public interface LocationCallback {
        void locationSuccess();
        void locationFail();
    }
}
