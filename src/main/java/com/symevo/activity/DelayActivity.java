/*
 * Splash screen that waits three seconds before moving on. During onCreate it registers with the
 * WeChat API, goes fullscreen, creates the storage folder, uploads any saved crash log, and starts
 * a one-shot Baidu location request. It then chooses GuideActivity on first launch and
 * MainActivity otherwise. The location listener and the timer share the intent and locationcode
 * fields. The listener writes city and coordinate extras and the location type, and the timer task
 * later marks the outcome as success or failure and starts the chosen activity. setLocation must
 * run before the first-launch branch, because that branch uses the listener it creates.
 */
package com.symevo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.symevo.application.JudarenApplication;
import com.symevo.entity.CityBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CityListDatabaseUtils;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.FileUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.VolleyUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 倒计时启动的
 *
 * @ClassName: DelayActivity
 */
public class DelayActivity extends BaseActivity {

    /**
     * Created in onCreate and cancelled in onDestroy, so a pending skip is dropped if the activity
     * is destroyed first.
     */
    Timer timer;
    LinearLayout deley_bg;

    public int num;

    private Context context;
    private Intent intent;

    private IWXAPI api;
    /**
     * Written by the location callback; if no result arrives before the timer fires, it keeps its
     * default 0, and skip marks the location as failed.
     */
    private int locationcode;

    //baidu
    private LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册到微信
        api = WXAPIFactory.createWXAPI(this, "", true);
        api.registerApp("");

        //设置全屏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_delay);
        // The inner listener uses this field to reach ShareUtils and the city database.
        context = this;
        //创建存放文件夹
        FileUtils.createFolder(FileUtils.SDCARDPATH);
        //创建倒计时
        timer = new Timer();
        //上传异常
        uploadError();
        //调用百度地图，获得定位
        setLocation();
        // mMyLocationListener exists here only because setLocation ran on the line above.
        if (ShareUtils.getIsFirst(context)) {
            deley_bg = (LinearLayout) findViewById(R.id.deley_bg);
            // First launch writes default city values first; a later GPS or network fix overwrites
            // them through saveLonLat.
            mMyLocationListener.defaultCity();
            intent = new Intent(DelayActivity.this, GuideActivity.class);
        } else {
            intent = new Intent(DelayActivity.this, MainActivity.class);
        }
        delay();
        JudarenApplication.lastLocationTime = System.currentTimeMillis();
    }


    private void uploadError() {
        final File file = new File(getExternalCacheDir()+"/exception.txt");
        if(file.exists()){
            try {
                StringBuilder sb = new StringBuilder();
                char[] tempchars = new char[1024];
                int charread = 0;
                FileReader fr = new FileReader(file);
                // 读入多个字符到字符缓冲区tempchars，charread为一次读取字符数
                while ((charread = fr.read(tempchars)) > 0) {
                    String str = new String(tempchars, 0, charread);
                    sb.append(str);
                }
                fr.close();
                // The uploaded content joins the device model, the app versionName, and the log
                // text. If the package lookup fails, pinfo stays null and the next use throws; the
                // outer catch swallows that, and no upload is sent.
                String mtype = Build.MODEL; // 手机型号
                PackageInfo pinfo = null;
                try {
                    pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Map<String,String> param = new HashMap<>();
                param.put("content",""+mtype+""+pinfo.versionName+"——"+sb.toString());
                VolleyUtils.postJsonRequest(this,"http://www.app-server.example/app/log/getErrorLog",param,new CommonJsonRequestInterface() {
                    @Override
                    public void Success(JSONObject successJsonObj) {
                        // The log is deleted only after a successful post, so a failed upload is
                        // tried again on the next launch.
                        file.delete();
                    }

                    @Override
                    public void Failure(VolleyError volleyError) {

                    }
                });

            }
            catch (Exception e) {
            }
        }
    }
    /**
     * 调用百度地图获得定位
     */
    public void setLocation() {
        mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener); //注册监听函数
        // Options are applied before start so the first request already uses them.
        InitLocation();
        mLocationClient.start();  //开始定位
    }
    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);	}
    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
    @Override
    protected void onStop() {
        mLocationClient.stop();
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // Cancelling here stops the scheduled skip from starting an activity after this one is
        // gone.
        timer.cancel();
        super.onDestroy();
    }
    /**
     * 倒计时
     */
    public void delay() {
        //倒计时
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                chooseToSkip();
            }
        };
        // One-shot task after 3000 ms. It runs on the Timer's background thread, not the UI
        // thread.
        timer.schedule(task, 3000);
    }

    private void chooseToSkip() {
        // Both branches call skip; the first-launch flag is cleared only on the first run, so
        // later launches go to MainActivity.
        if (ShareUtils.getIsFirst(this)) {
            ShareUtils.saveIsFirst(this, false);
            skip();
        } else {
            skip();
        }
    }

    private void skip() {
        // Only GPS and network fixes count as success; offline results and errors produce
        // LOCATION_FAILURE.
        if (locationcode == BDLocation.TypeGpsLocation || locationcode == BDLocation.TypeNetWorkLocation) {
            intent.putExtra("LOCATION_MARK","LOCATION_SUCCESS");
        } else {
            intent.putExtra("LOCATION_MARK","LOCATION_FAILURE");
        }
        startActivity(intent);
        finish();
    }

    /**
     * Baidu定位相关监听函数
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {

                // These static application fields are written before the type is checked, so every
                // result updates them, whatever its type.
                JudarenApplication.province = location.getProvince();
                JudarenApplication.longitude = location.getLongitude();
                JudarenApplication.latitude = location.getLatitude();

                //Receive Location
                Log.i("TAG", "city" + location.getCity() + "province"
                        + location.getProvince());
                Log.i("TAG", "" + location.getLongitude() + ""
                        + location.getLatitude());
                locationcode = location.getLocType();

                // These extras go onto the same intent that skip later starts.
                intent.putExtra("CITY",location.getCity());
                intent.putExtra("CITYID",location.getCityCode());
                intent.putExtra("PROVINCE",location.getProvince());
                intent.putExtra("LONGITUDE",location.getLongitude()+"");
                intent.putExtra("LATITUDE",location.getLatitude()+"");

                // GPS and network fixes are saved to preferences. An offline result only refreshes
                // lastLocationTime, and the two error types change nothing.
                if (location.getLocType() == BDLocation.TypeGpsLocation){
                    //GPS定位结果，GPS定位成功
                    saveLonLat(location);
                }else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                    //网络定位结果，网络定位成功
                    saveLonLat(location);
                }else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                    //离线定位结果
                    JudarenApplication.lastLocationTime = System.currentTimeMillis();
                }else if (location.getLocType() == BDLocation.TypeServerError) {
                    //服务端网络定位失败
                }else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    //网络异常导致定位失败
                }
            }catch (Exception e){
            }
            // Runs after the try block even when it throws, so the listener handles at most one
            // result per launch.
            mLocationClient.unRegisterLocationListener(mMyLocationListener); //取消监听函数
        }

        /**
         * 写入默认城市的经纬度，城市id等相关数据
         */
        public void defaultCity() {
            // Writes fixed default ids. Longitude is the text of a random value, and latitude is
            // "39.911" with a random value appended as text.
            ShareUtils.saveBaiduCode(context, "131");
            ShareUtils.saveParentId(context, "11");
            ShareUtils.saveRegionId(context, "1100");
            ShareUtils.saveCity(context, "");
            ShareUtils.savePositioningLongitude(context, CommonUtils.generateRandom()+"");
            ShareUtils.savePositioningLatitude(context, "39.911"+ CommonUtils.generateRandom());
            ShareUtils.saveRealBaiduCode(context, "131");
            ShareUtils.saveRealRegionId(context, "1100");
            ShareUtils.saveRealParentId(context, "11");
        }

        private void saveLonLat(BDLocation location) {
            // The city list is loaded before the match calls below read it.
            CityListDatabaseUtils.readDataBaseAllCitys(context);
            // The selected-city fields are written only on first launch; the "Real" fields and
            // coordinates are written on every fix.
            if(ShareUtils.getIsFirst(context)){
                ShareUtils.saveBaiduCode(context, location.getCityCode());
                ShareUtils.saveCity(context, location.getCity());
                CityBean currentCity = CityListDatabaseUtils.matchCurrentCityInfo();
                ShareUtils.saveParentId(context, currentCity.getParent_id() + "");
                ShareUtils.saveRegionId(context, currentCity.getDistrictCodeOfCity() + "");
            }
            ShareUtils.saveRealBaiduCode(context, location.getCityCode());
            ShareUtils.saveRealCity(context,location.getCity());
            ShareUtils.savePositioningLongitude(context, location.getLongitude() + "");
            ShareUtils.savePositioningLatitude(context, location.getLatitude() + "");

            CityBean realCity = CityListDatabaseUtils.matchCurrentRealCityInfo();
            // When no city matches, the real region and parent ids are saved again with their
            // current values, so they stay unchanged.
            if(realCity==null){
                ShareUtils.saveRealRegionId(context, ShareUtils.getRealRegionId(context) + "");
                ShareUtils.saveRealParentId(context, ShareUtils.getRealParentId(context) + "");
            }else {
                ShareUtils.saveRealRegionId(context, realCity.getDistrictCodeOfCity() + "");
                ShareUtils.saveRealParentId(context, realCity.getParent_id() + "");
            }
        }
    }
    /**
     * 初始化定位的选项
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType(""); //可选，默认gcj02，设置返回的定位结果坐标系
        // A scan span of 0 asks for a single fix, which matches unregistering the listener after
        // the first result.
        option.setScanSpan(0);  //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);  //可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true); //可选，默认false,设置是否使用gps
        option.setLocationNotify(true);  //可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true); //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true); //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到

        option.setIgnoreKillProcess(false); //可选，默认true，定位SDK内部是一个Service，并放到了独立进程。 设置是否在Stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);  //可选，默认false，设置是否收集Crash信息，默认收集
        option.setEnableSimulateGps(false);  //可选，默认false，设置是否需要过滤Gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }
}
