/*
 * Lets the user pick a place on a map and returns it to the caller. The map starts centred on the
 * application's stored latitude and longitude, and that point is reverse-geocoded to fill a list
 * of nearby places. Each time a pan or zoom ends, the new centre is reverse-geocoded again.
 * Tapping a list row copies that place's coordinates into lat_lng and opens a confirm dialog.
 * Confirm and cancel go through the handler: confirm returns city, district, address and
 * coordinates, and cancel only closes the dialog. The geocoder callback, the row click and the
 * handler all share list, city, district and lat_lng.
 */
package com.symevo.activity.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.symevo.activity.BaseActivity;
import com.symevo.adapter.PlaceListAdapter;
import com.symevo.application.JudarenApplication;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapChooseActivity extends BaseActivity {
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private GeoCoder geoCoder;
    /**
     * Holds this activity so the anonymous listeners can pass it to toasts and to the adapter.
     */
    private BaiduMapChooseActivity context;
    private LayoutInflater layoutInflater;
    private ListView place_listview;
    /**
     * Places from the latest successful reverse geocode. The adapter is built from this same list,
     * so a row index in place_listview is also an index here.
     */
    private List<PoiInfo> list;
    private TextView place_tv;
    /**
     * Set from the address details of the last successful reverse geocode of the map centre, not
     * from the tapped place, and returned as CITY on confirm.
     */
    private String city;
    private String district;
    /**
     * Holds two values, [latitude, longitude]. Both a finished map move and a row tap overwrite
     * it, so the later of the two is what gets returned. It stays {0, 0} until one of them
     * happens, because the first geocode in setWidgetData does not write it.
     */
    private double[] lat_lng;
    private ImageView location_iv;
    /**
     * Replaced on every popDialog call. The cancel message dismisses whichever dialog was created
     * last.
     */
    Dialog chooseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // initOthers must run first because setWidgetData and setListener use mBaiduMap.
        // findWidget must run before the first geocode result arrives, because the callback writes
        // to place_tv and place_listview.
        initOthers();
        findWidget();
        setWidgetData();
        setListener();
    }

    private void initOthers() {
        context = this;
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
    }

    private void findWidget() {
        ((TextView) findViewById(R.id.txt_city)).setOnClickListener(new MyClick());
        ((TextView) findViewById(R.id.txt_city)).setBackgroundResource(R.mipmap.title_back_icon);
        ((TextView) findViewById(R.id.img_back)).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.lout_twop)).setVisibility(View.GONE);
        place_listview = (ListView) findViewById(R.id.place_listview);
        place_tv = (TextView) findViewById(R.id.place_tv);
        location_iv = (ImageView) findViewById(R.id.location_iv);
        // When the geocode returns no places, the list shows default_view instead of empty space.
        place_listview.setEmptyView((TextView) findViewById(R.id.default_view));
    }

    private void setWidgetData() {
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Starts at zoom level 16 on the position the application has stored.
        setMapCenter(JudarenApplication.latitude, JudarenApplication.longitude, 16);
        inVisibalZoom();
        // Allocated before setListener registers the callbacks that write into it.
        lat_lng = new double[2];
        LatLng latLng = new LatLng(JudarenApplication.latitude, JudarenApplication.longitude);
        // The first reverse geocode, so the place list is filled before the user moves the map.
        geoCoder(latLng);
    }

    private void setListener() {
        initListener();
    }


    /**
     * 设置地图中心显示
     *
     * @param latitude
     * @param longitude
     * @param scaleLevel
     */
    private void setMapCenter(double latitude, double longitude, int scaleLevel) {
        LatLng cenpt = new LatLng(latitude, longitude);
        // Target and zoom are built into one MapStatus and applied as a single update.
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(scaleLevel).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }


    /**
     * 设置缩放按钮不可见
     */
    private void inVisibalZoom() {
        // Scans only the direct children of the MapView and hides the first ZoomControls it finds.
        int count = mMapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        geoCoder.destroy();
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes resume, pause and destroy on to the MapView so the map follows the activity's
        // lifecycle.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.txt_city:
                    // The title's city text works as a back button and finishes without setting a
                    // result.
                    finish();
                    break;
            }
        }
    }

    private void initListener() {
        // Only the finish callback does any work; the start and change callbacks just log. This
        // way a reverse geocode runs once per gesture, not on every frame of it.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            /**
             * 手势操作地图，设置地图状态等操作导致的地图状态开始改变。
             * @param status 地图状态改变开始时的地图状
             */
            public void onMapStatusChangeStart(MapStatus status) {
                CommonUtils.showLog("地图中心的坐标 onMapStatusChangeStart");
            }

            /**
             * 地图状态改变结束
             * @param status 地图状态改变结束后的地图状态
             */
            public void onMapStatusChangeFinish(MapStatus status) {
                updateMapState(status);
                CommonUtils.showLog("地图中心的坐标 onMapStatusChangeFinish");
            }

            /**
             * 地图状态变化中
             * @param status 当前地图状态
             */
            public void onMapStatusChange(MapStatus status) {
                CommonUtils.showLog("地图中心的坐标 onMapStatusChange");
            }

        });

        setListViewItemClickListener();
    }

    /**
     * 更新地图状态显示面板
     */
    private void updateMapState(MapStatus status) {
        // status.target is the map centre after the move. It is stored in lat_lng and then
        // reverse-geocoded.
        LatLng mCenterLatLng = status.target;
        // 获取经纬度
        double lat = mCenterLatLng.latitude;
        double lng = mCenterLatLng.longitude;
        lat_lng[0] = lat;
        lat_lng[1] = lng;
        CommonUtils.showLog("地图中心的坐标" + lat + "--" + lng);
        LatLng latLng = new LatLng(lat, lng);
        geoCoder(latLng);
    }

    /**
     * The GeoCoder is created on the first call and then reused. Each call sets a new listener and
     * sends a new request, and the result arrives later in onGetReverseGeoCodeResult.
     */
    private void geoCoder(LatLng latLng) {
        // 地理位置编码，初始化 GeoCoder 对象。
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // 地理编码
                if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // 反地理编码
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // 未找到结果
                    CommonUtils.showToast(context, "抱歉，未能找到结果");
                    return;
                }
                list = result.getPoiList();// 返回周边信息
                // A missing place list becomes an empty one, so the adapter and the row click get
                // a list and the empty view shows.
                if (null == list){
                    list = new ArrayList<PoiInfo>();
                }
                ReverseGeoCodeResult.AddressComponent component = result
                        .getAddressDetail();
                city = component.city;
                district = component.district;
                place_tv.setText("当前:" + result.getAddress());
                // A new adapter is built for each result, so the list shows exactly the latest
                // places.
                PlaceListAdapter adapter = new PlaceListAdapter(context,
                        list);
                place_listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                ((RelativeLayout) findViewById(R.id.placelist_rl))
                        .setVisibility(View.VISIBLE);
            }
        };
        geoCoder.setOnGetGeoCodeResultListener(listener);
        // 发起反编码请求 利用latLng移动中心位置发起请求
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * what 1 means confirm, with the chosen address in msg.obj as a String. what 0 means cancel.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                Intent resultIntent = new Intent();
                resultIntent.putExtra("CITY", city);
                resultIntent.putExtra("DISTRICT", district);
                resultIntent.putExtra("ADDRESS", (String) msg.obj);
                // Sent as a double[2] in the order latitude, longitude.
                resultIntent.putExtra("LAT_LNG_ARRAY", lat_lng);
                setResult(RESULT_OK, resultIntent);
                finish();
            } else if (msg.what == 0){
                chooseDialog.dismiss();
            }
        }
    };

    private void setListViewItemClickListener() {
        place_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int index, long id) {
                        // index is used directly on list, which holds because the ListView has no
                        // header rows.
                        lat_lng[0] = list.get(index).location.latitude;
                        lat_lng[1] = list.get(index).location.longitude;
                        String addressData = ((TextView) view.findViewById(R.id.place_address_item)).getText().toString().trim();
                        String nameData = ((TextView) view.findViewById(R.id.place_name_item)).getText().toString().trim();

                        // Address and name are joined with no separator. For example, "12 North
                        // Rd" and "Library" become "12 North RdLibrary".
                        popDialog(addressData + nameData);
                    }
                });
    }

    private void popDialog(String address){
        LayoutInflater mInflater = (LayoutInflater) BaiduMapChooseActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.dialog_choose_address, null);
        // Whatever text this view holds when confirm is pressed is read back and returned as
        // ADDRESS.
        final TextView edt_change = (TextView) view.findViewById(R.id.edt_change);
        edt_change.setText(address);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(0);
            }
        });
        Button confirm = (Button) view.findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = edt_change.getText().toString().trim();
                handler.sendMessage(msg);
            }
        });
        chooseDialog = new AlertDialog.Builder(BaiduMapChooseActivity.this).create();
        chooseDialog.show();
        // The layout is set after show(), so it replaces the dialog's default content.
        chooseDialog.setContentView(view);// 为这个Dialog设置View内容.
    }
}
