/*
 * Shows a Baidu map centred on the user's stored position, with a blue marker for the user and red
 * markers for masters from a locally loaded list. Each master marker carries its
 * MasterInfoListBean in a Bundle. Tapping a master marker stores that bean in masterInfo, fills a
 * pre-inflated item view with its details, and shows that view in a bottom PopupWindow. Clicks on
 * the item, the avatar and the dynamic picture then open detail or dynamic screens for the stored
 * master. The MapView follows the activity's resume, pause and destroy.
 */
package com.symevo.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.symevo.activity.BaseActivity;
import com.symevo.activity.find.DynamicActivity;
import com.symevo.application.JudarenApplication;
import com.symevo.entity.MasterInfoListBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.FileUtils;
import com.symevo.utils.cache.VolleyUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;
import com.symevo.widget.CustomCircleRoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BaiduMapActivity extends BaseActivity {

    /**
     * ButterKnife.inject fills this in onCreate; it is null until then, so the getMap call in
     * initOthers must run after injection.
     */
    @InjectView(R.id.bmapView)
    MapView mMapView;
    /**
     * This holds the application context, not the activity, and is used for resources, image
     * loading, toasts and building intents.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    private BaiduMap mBaiduMap;
    private PopupWindow popWindow;
    /**
     * The list comes from the model FileUtils loads. When it is null or empty, only the user's own
     * marker is drawn.
     */
    private ArrayList<MasterInfoListBean> mInfolist;
    /**
     * Inflated once in initView and reused by every popup shown on marker clicks.
     */
    private View daRenItemView;
    /**
     * The master of the most recently clicked marker. The item, avatar and dynamic click handlers
     * read it, so they act on whoever was tapped last.
     */
    private MasterInfoListBean masterInfo;
    /**
     * Holds the master markers added to the map, in list order; the user's own marker is not
     * included.
     */
    private ArrayList<Marker> markers;

    //找到控件
    private TextView name_item_list_id;//达人昵称
    private TextView sex_item_list_id;//性别
    private TextView age_item_list_id;//年龄
    private CustomCircleRoundImageView picture_item_list_id;
    private ImageView picturs_id;//达人动态

    private TextView distance_item_list_icon;
    private TextView distance_item_list_id;//距离
    private TextView price_item_list_id;//价格
    private TextView skilldesc_item_list_id;//达人描述
    private TextView skill_item_list_id;//技能

    //site of mark
    private static final String SELF = "self";
    private static final String OTHER = "other";
    /**
     * Bundle key under which each master marker stores its bean; onMarkerClick reads the bean back
     * with the same key.
     */
    private static final String MASTER = "MASTER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    //调用父类方法
        setContentView(R.layout.activity_locationbmp);
        // This must come before initOthers, which calls getMap on the injected map view.
        ButterKnife.inject(this);
        initOthers();
        // findWidget inflates daRenItemView through initView, so it must run before setListener
        // attaches a click listener inside that view.
        findWidget();
        setWidgetData();
        setListener();
    }

    private void initOthers() {
        context = getApplicationContext();
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInfolist = FileUtils.loadMasterInfoListModel().getSkillItemBeanList();
        mBaiduMap = mMapView.getMap();
    }

    private void findWidget() {
        ((TextView) findViewById(R.id.txt_title_name)).setText("达人地图分布");
        ((TextView) findViewById(R.id.btn_title_right)).setVisibility(View.GONE);
        /*item_daren 达人内容*/
        initView();
    }

    private void setWidgetData() {
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Centres the map at zoom level 16 on the position stored on JudarenApplication; the same
        // coordinates place the blue self marker.
        setMapCenter(JudarenApplication.latitude, JudarenApplication.longitude, 16);
        markCovering(JudarenApplication.latitude, JudarenApplication.longitude, SELF);
        markers = new ArrayList<>();
        if (mInfolist != null && mInfolist.size() > 0) {
            for (int i = 0; i < mInfolist.size(); i++) {
                // A master is marked when either coordinate is positive. For example, latitude 0.0
                // with longitude 116.4 still gets a marker, and only a master with both
                // coordinates at or below zero is skipped.
                if (!(mInfolist.get(i).getLatitude() <= 0.0) || !(mInfolist.get(i).getLongitude() <= 0.0)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(MASTER, mInfolist.get(i));
                    Marker marker = markCovering(mInfolist.get(i).getLatitude(), mInfolist.get(i).getLongitude(), OTHER);
                    // The bean travels with the marker so onMarkerClick can recover it. The self
                    // marker gets no extra info.
                    marker.setExtraInfo(bundle);
                    markers.add(marker);
                }
            }
        }
    }

    private void setListener() {
        ((TextView) findViewById(R.id.tv_title_back)).setOnClickListener(new MyClick());
        ((LinearLayout) daRenItemView.findViewById(R.id.ll_layout_itemdaren)).setOnClickListener(new MyClick());
        setMapMarkerOnClickListener();
    }

    class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title_back://返回按钮
                    BaiduMapActivity.this.finish();
                    break;
                case R.id.ll_layout_itemdaren:
                    //跳转到达人详情
                    Intent intent=new Intent(BaiduMapActivity.this, MasterDetailsActivity.class);
                    // masterInfo is the last master whose marker was clicked. The item view is
                    // only reachable through the popup shown after such a click, so the field is
                    // set by then. Unlike the avatar click, this path also passes the distance.
                    intent.putExtra("userId", masterInfo.getUser_id());
                    intent.putExtra("DISTANCE", masterInfo.getDistance());
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * 地图中心设置
     */
    private void setMapCenter(double latitude, double longitude, int scaleLevel) {
        //设置坐标点
        LatLng cenpt = new LatLng(latitude, longitude);
        //设定地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(scaleLevel).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //更新地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * 覆盖物
     */
    private Marker markCovering(double latitude, double longitude, String mark) {
        // Only SELF and OTHER select an icon, blue and red respectively. The added overlay is cast
        // back to Marker so callers can attach extra info.
        LatLng point = new LatLng(latitude, longitude);
        //构建Marker图标
        BitmapDescriptor bitmap = null;
        if (mark.equals(SELF)) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.location_blue);
        } else if (mark.equals(OTHER)) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.location_red);
        }
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        return (Marker) mBaiduMap.addOverlay(option);
    }

    private void setMapMarkerOnClickListener() {
        // Registered once in setListener. Each tap on a marker that has extra info refills the
        // shared item view for that master.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                CommonUtils.showLog("标注物被点击了" + marker.getPosition().latitude + marker.getPosition().longitude);
                Bundle bundle = marker.getExtraInfo();
                // The user's own marker has no Bundle, so tapping it only logs the position.
                if (bundle != null) {
                    masterInfo = (MasterInfoListBean) bundle.getSerializable(MASTER);
                    String name = masterInfo.getAlias();
                    CommonUtils.showLog("标注物被点击了- 昵称-->" + name);
                    // The popup is shown before its fields are filled. It displays daRenItemView
                    // itself, so the text and images set below still appear in it.
                    showPopUpWindow();
                    masterInfo.getAlias();
                    name_item_list_id.setText(masterInfo.getAlias());
                    // Sex 1 uses the man icon with light blue text, 2 uses the women icon with red
                    // text, and any other value uses a font icon with gray text.
                    if (masterInfo.getSex() == 1) {
                        sex_item_list_id.setBackgroundResource(R.mipmap.man_icon);
                        age_item_list_id.setTextColor(context.getResources().getColor(R.color.blue_light_master_item));
                        skill_item_list_id.setTextColor(context.getResources().getColor(R.color.blue_light_master_item));
                    } else if (masterInfo.getSex() == 2) {
                        sex_item_list_id.setBackgroundResource(R.mipmap.women_icon);
                        age_item_list_id.setTextColor(context.getResources().getColor(R.color.red));
                        skill_item_list_id.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        CommonUtils.setWidgetTypeFace(context, sex_item_list_id, R.string.contact_black_icon, R.dimen.text_icon_sizeofmainitem);
                        sex_item_list_id.setTextColor(context.getResources().getColor(R.color.gray));
                        age_item_list_id.setTextColor(context.getResources().getColor(R.color.gray));
                        skill_item_list_id.setTextColor(context.getResources().getColor(R.color.gray));
                    }
                    // The concatenation turns the age into a String, so setText never treats it as
                    // a resource id.
                    age_item_list_id.setText(masterInfo.getAge() + "");
                    skill_item_list_id.setText(masterInfo.getCat_name());
                    CommonUtils.distanceFormat(masterInfo.getDistance(), distance_item_list_id);

                    // Both images show the default head picture while loading and on error. Each
                    // URL passes through CommonUtils.urlFormat before the request.
                    ImageLoader.ImageListener listener = ImageLoader.getImageListener(picture_item_list_id, R.mipmap.broker_default_head, R.mipmap.broker_default_head);
                    VolleyUtils.getLoader(context).get(CommonUtils.urlFormat(masterInfo.getThumb_url()), listener);
                    // These listeners are replaced on each marker click, and they read masterInfo
                    // when tapped, not when they are set.
                    picture_item_list_id.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//头像
                            Intent intent = new Intent(context, MasterDetailsActivity.class);
                            intent.putExtra("userId", masterInfo.getUser_id());
                            BaiduMapActivity.this.startActivity(intent);
                        }
                    });


                    ImageLoader.ImageListener listenerCis = ImageLoader.getImageListener(picturs_id, R.mipmap.broker_default_head, R.mipmap.broker_default_head);
                    VolleyUtils.getLoader(context).get(CommonUtils.urlFormat(masterInfo.getDynamic()), listenerCis);
                    picturs_id.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//动态
                            Intent intent = new Intent(context, DynamicActivity.class);
                            intent.putExtra("userId", masterInfo.getUser_id());
                            BaiduMapActivity.this.startActivity(intent);
                        }
                    });
                    price_item_list_id.setText(masterInfo.getPrice() + masterInfo.getMeasure_unit());
                    price_item_list_id.setTextColor(context.getResources().getColor(R.color.black));
                    skilldesc_item_list_id.setText(masterInfo.getSkill_desc());
                }
                return false;
            }
        });
    }

    private void showPopUpWindow() {
        // The activity's attached map view is used only as the anchor for showAtLocation; the
        // popup still appears at the bottom of the screen.
        View parent = mMapView;
        // A new PopupWindow is created on every marker click around the same daRenItemView, full
        // width and as tall as its content.
        popWindow = new PopupWindow(daRenItemView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void initView() {
        // Inflated without a parent because the view becomes the content of the PopupWindow, not
        // part of the activity layout.
        daRenItemView = layoutInflater.inflate(R.layout.items_daren_list, null);
        picture_item_list_id = (CustomCircleRoundImageView) daRenItemView.findViewById(R.id.picture_item_list_id);
        picturs_id = (ImageView) daRenItemView.findViewById(R.id.picturs_id);
        name_item_list_id = (TextView) daRenItemView.findViewById(R.id.name_item_list_id);
        sex_item_list_id = (TextView) daRenItemView.findViewById(R.id.sex_icon);//性别
        age_item_list_id = (TextView) daRenItemView.findViewById(R.id.age_item_list_id);//年龄
        //3号
        distance_item_list_icon = (TextView) daRenItemView.findViewById(R.id.distance_item_list_icon);
        distance_item_list_id = (TextView) daRenItemView.findViewById(R.id.distance_item_list_id);//距离
        //4号
        price_item_list_id = (TextView) daRenItemView.findViewById(R.id.price_item_list_id);//价格
        skilldesc_item_list_id = (TextView) daRenItemView.findViewById(R.id.skilldesc_item_list_id);
        skill_item_list_id = (TextView) daRenItemView.findViewById(R.id.skill_item_list_id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    private void loadMasterProfileData() {
        // Checks connectivity before posting; with no network it only shows a toast. On a response
        // it compares msg with success without acting on the result, and failures are only logged.
        if (NetWorkUtils.isNetworkConnected(context)) {
            final HashMap<String, String> hMap = new HashMap<>();
            hMap.put("user_id", "");
            CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.skills-portal.example/app/skill/delete.do", hMap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    if (successJsonObj.optString("msg", "").equals("success")) {
                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    CommonUtils.showLog("地图中达人概况请求失败" + volleyError.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }

}
