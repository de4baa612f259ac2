/*
 * Shows the tasks passed in the launching intent as red markers on a Baidu map, and the app's
 * stored current position as a blue marker at the centre. onCreate must run initData, initViews
 * and initMap in that order, because initData gets the inflater and map that the later steps use.
 * Each task marker carries its TaskBean in a bundle. A marker click copies that bean into
 * taskBean, opens a popup at the bottom built from the item_task layout, and fills it in. The
 * popup's row and task icon then open detail screens for the stored bean.
 */
package com.symevo.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.symevo.activity.task.TaskInfoActivity;
import com.symevo.application.JudarenApplication;
import com.symevo.entity.TaskBean;
import com.symevo.judaren.R;
import com.symevo.utils.net.ImageLoad;
import com.symevo.widget.CustomCircleRoundImageView;

import java.util.ArrayList;

public class TaskMapActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener {
	@InjectView(R.id.bmapView) MapView mMapView;
	private BaiduMap mBaiduMap;
	private static final String SELF = "self";
	private static final String OTHER = "other";
	/**
	 * Holds every task marker added in initMap, in the order of the beans they came from.
	 */
	private ArrayList<Marker> markers;
	private ArrayList<TaskBean> beans;
	private View popView;
	private CustomCircleRoundImageView mImgPhoto,taskIcon;
	private TextView mTxtTaskName, mTxtPublisherName, mTxtPublisherSex, mTxtPublisherAge,
	mTxtPublisherSkill, mTxtTaskPrice, mTxtTaskNum, mTxtTaskDesc,mTxtDistance;
	private LayoutInflater layoutInflater;//布局填充器
	private PopupWindow popWindow;
	private ImageLoad load;
	/**
	 * Holds the bean of the most recently clicked task marker, and stays null until a marker with
	 * a bundle is clicked; the popup's click handlers read it.
	 */
	private TaskBean taskBean;
	/**
	 * 初始化页面
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationbmp);
		// Binds mMapView, so it must run before initData calls mMapView.getMap().
		ButterKnife.inject(this);
		initData();
		initViews();
		initMap();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		load=new ImageLoad(this);
		layoutInflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The cast assumes the "taskBeans" extra is an ArrayList; a missing extra leaves beans
		// null, and initMap handles that by adding no task markers.
		beans=(ArrayList<TaskBean>) getIntent().getSerializableExtra("taskBeans");
		mBaiduMap = mMapView.getMap();
	}
	private void initViews() {
		TextView back= (TextView) findViewById(R.id.tv_title_back);
		back.setOnClickListener(new MyClick());
		TextView title= (TextView) findViewById(R.id.txt_title_name);
		title.setText("任务地图分布");
		TextView right= (TextView) findViewById(R.id.btn_title_right);
		right.setVisibility(View.GONE);
		popView= layoutInflater.inflate(R.layout.item_task, null);
		LinearLayout likeSkill= (LinearLayout) popView.findViewById(R.id.ll_item_task);
		likeSkill.setOnClickListener(new MyClick());
		taskIcon = (CustomCircleRoundImageView) popView.findViewById(R.id.img_item_task_icon);
		mImgPhoto = (CustomCircleRoundImageView) popView.findViewById(R.id.img_item_task_publish_photo);
		mTxtTaskName= (TextView) popView.findViewById(R.id.txt_item_task_name);
		mTxtPublisherName= (TextView) popView.findViewById(R.id.txt_item_task_publish_alias);
		mTxtPublisherSex= (TextView) popView.findViewById(R.id.txt_item_task_publish_sex);
		mTxtPublisherAge= (TextView) popView.findViewById(R.id.txt_item_task_publish_age);
		mTxtPublisherSkill= (TextView) popView.findViewById(R.id.txt_item_task_type);
		mTxtTaskPrice= (TextView) popView.findViewById(R.id.txt_item_task_price);
		mTxtTaskNum= (TextView) popView.findViewById(R.id.txt_item_task_people_num);
		mTxtTaskDesc= (TextView) popView.findViewById(R.id.txt_item_task_disc);
		mTxtDistance= (TextView) popView.findViewById(R.id.txt_item_task_distance);
	}
	private void initMap() {
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Zoom level 16 centres the view closely on the stored position before any markers are
		// added.
		setMapCenter(JudarenApplication.latitude,
				JudarenApplication.longitude, 16);
		markCovering(JudarenApplication.latitude,
				JudarenApplication.longitude, SELF);
		markers = new ArrayList<Marker>();
		if(null!=beans&&beans.size()>0){
			for (int i = 0; i < beans.size(); i++) {
				// A task is skipped only when both coordinates are zero or negative; for example,
				// latitude 0 with longitude 120 is still marked.
				if (!(beans.get(i).getLatitude() <= 0 && beans.get(i)
						.getLongitude() <= 0)) {
					Bundle bundle=new Bundle();
					bundle.putSerializable("taskBean", beans.get(i));
					Marker marker = markCovering(beans.get(i)
							.getLatitude(), beans.get(i)
							.getLongitude(), OTHER);
					// The bundle is how onMarkerClick gets from a clicked marker back to its
					// TaskBean.
					marker.setExtraInfo(bundle);
					markers.add(marker);
				}
			}
		}
		mBaiduMap.setOnMarkerClickListener(this);
	}
	/**
	 * 设置地图中心
	 * @param latitude
	 * @param longitude
	 * @param scaleLevel
	 */
	private void setMapCenter(double latitude, double longitude, int scaleLevel) {
		LatLng cenpt = new LatLng(latitude, longitude);
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
				.zoom(scaleLevel).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	/**
	 * 设置覆盖物
	 * @param latitude
	 * @param longitude
	 * @return
	 */
	private Marker markCovering(double latitude, double longitude, String mark) {
		LatLng point = new LatLng(latitude, longitude);
		BitmapDescriptor bitmap = null;
		// SELF gives a blue icon and OTHER a red one; any other tag leaves bitmap null.
		if (mark.equals(SELF))
			bitmap = BitmapDescriptorFactory
					.fromResource(R.mipmap.location_blue);
		else if (mark.equals(OTHER))
			bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.location_red);
		OverlayOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		return (Marker) mBaiduMap.addOverlay(option);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView is told about each lifecycle change of the activity (destroy, resume, pause)
		// so that it follows the activity's state.
		mMapView.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	class MyClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_title_back:
				TaskMapActivity.this.finish();
				break;
			// Uses taskBean as set by the last marker click, because this row exists only inside
			// the popup.
			case R.id.ll_item_task:
				Intent intent=new Intent(TaskMapActivity.this,TaskInfoActivity.class);
				intent.putExtra("taskID", taskBean.getmTaskId());
				startActivity(intent);
				break;
			}
		} 
	}
	private void showPopUpWindow() {
		// Each call builds a new PopupWindow around the same popView, which is filled from the
		// latest bean.
		popWindow=new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white)); 
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(false);
		popWindow.showAtLocation(mMapView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Bundle bundle=marker.getExtraInfo();
		// Only task markers are given an extra-info bundle in initMap; the own-location marker
		// never is.
		if(null!=bundle){
			taskBean=(TaskBean) bundle.getSerializable("taskBean");
			showPopUpWindow();
			mTxtTaskName.setText(taskBean.getmTaskName());
			mTxtPublisherName.setText(taskBean.getmAlias());
			// A sex value of 1 gives the man icon and blue age and skill text; any other value
			// gives the woman icon and red text.
			if (taskBean.getmSex()==1) {
				mTxtPublisherSex.setBackgroundResource(R.mipmap.man_icon);
				mTxtPublisherAge.setTextColor(getResources().getColor(R.color.blue_light_master_item));
				mTxtPublisherSkill.setTextColor(getResources().getColor(R.color.blue_light_master_item));
			} else {
				mTxtPublisherSex.setBackgroundResource(R.mipmap.women_icon);
				mTxtPublisherAge.setTextColor(getResources().getColor(R.color.red));
				mTxtPublisherSkill.setTextColor(getResources().getColor(R.color.red));
			}
			mTxtPublisherAge.setText(taskBean.getmAge()+"");
			mTxtPublisherSkill.setText(taskBean.getmTaskType());
			mTxtDistance.setText(taskBean.getDistance()+"km");
			// The price and unit are joined with no separator, so a price of 50 and a unit of
			// "元/次" show as "50元/次".
			mTxtTaskPrice.setText(taskBean.getmPrice()+taskBean.getUnit());
			mTxtTaskDesc.setText(taskBean.getmTaskDesc());
			mTxtTaskNum.setText(taskBean.getmNumber()+"人");
			load.display(taskBean.getmMasterPhoto(), mImgPhoto);
			load.display(taskBean.getmTaskImg(), taskIcon);
			// A new listener is set on each click; it reads the field taskBean when it fires, not
			// the bean current when it was set.
			taskIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(TaskMapActivity.this,MasterDetailsActivity.class);
					intent.putExtra("userId", taskBean.getmUserId());
					startActivity(intent);
				}
			});
		}
		return false;
	}
}
