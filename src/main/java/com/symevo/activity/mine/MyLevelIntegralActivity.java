/*
 * Shows the user's level points log. It has the same structure and call order as the consumption
 * points screen, but uses a different endpoint and layout. onCreate sets the layout and calls
 * initOthers, which sets the title and starts the request. initWidget then finds the views and
 * attaches listeners. The response is parsed from its "payPointsLog" array into MyIntegralBean
 * rows, and a new MyIntegralAdapter is set on the list. Unlike the consumption screen, a failed
 * request is also reported to the user in a toast.
 */
package com.symevo.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.adapter.MyIntegralAdapter;
import com.symevo.entity.MyIntegralBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyLevelIntegralActivity extends BaseActivity {
	
	/**
	 * Set in initOthers before the request starts. The request, the toasts and the adapter all use
	 * it.
	 */
	private MyLevelIntegralActivity context;
	private LayoutInflater layoutinflater;
	/**
	 * Assigned in findWidget. The success callback uses it, which depends on the callback running
	 * after onCreate completes.
	 */
	private ListView lv_mylevelintegeralActivity_mine_id;//我的积分列表listView
	private TextView tv_mylevelintegeralActivity_mine_id;//无数据时的显示
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_level_integral);
		// The order matters: context has to be set before the request in initOthers, and the list
		// lookup in initWidget comes afterwards.
		initOthers();//初始化其他数据
		initWidget();//初始化各种控件
	}
	
	/********************************************************************************
	 * 初始化各实例对象和数据
	 ********************************************************************************/
	
	private void initOthers() {
		context = this ;
		layoutinflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		TextView txt_title_name = (TextView)findViewById(R.id.txt_title_name);//顶部bar
		txt_title_name.setText("我的等级积分列表");
		TextView btn_title_right = (TextView)findViewById(R.id.btn_title_right);//顶部bar右边文本
		btn_title_right.setVisibility(View.GONE);//不可见
		
		// Starts the request before the views are found. The callback is the only place the list
		// gets an adapter.
		MyLevelIntegralData();//获取
	}
	
	/****************** 初始化全部操作  ******************/
	
	/********************************************************************************
	 * 初始化各种控件
	 ********************************************************************************/
	
	private void initWidget() {
		// Finds the views first, because setting the empty view and the listeners dereferences
		// them.
		findWidget();
		setWidgetData();
		setListener();
	}
	
	private void findWidget() {
		lv_mylevelintegeralActivity_mine_id = (ListView)findViewById(R.id.lv_mylevelintegeralActivity_mine_id);
		tv_mylevelintegeralActivity_mine_id = (TextView)findViewById(R.id.tv_mylevelintegeralActivity_mine_id);
	}
	
	private void setWidgetData() {
		// Until an adapter with rows is set, the list counts as empty and this text is shown.
		lv_mylevelintegeralActivity_mine_id.setEmptyView(tv_mylevelintegeralActivity_mine_id);	
	}
	
	private void setListener() {
		TextView tv_title_back = (TextView)findViewById(R.id.tv_title_back);//返回
		// The back button goes to MyClick, which finishes the activity.
		tv_title_back.setOnClickListener(new MyClick());
		
		listViewSetOnItemClickListener();//listViewS点击
		listViewSetOnScrollListener();//listView滑动
	}
	
	private void listViewSetOnItemClickListener() {
		lv_mylevelintegeralActivity_mine_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
	}

	private void listViewSetOnScrollListener() {
		lv_mylevelintegeralActivity_mine_id.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	
	/**
	 * Only the back button's id leads to any action.
	 */
	class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_title_back:
				finish();
				break;
			default:
				break;
			}
		}
		
	}
	
	private void MyLevelIntegralData() {
		
		//判断网络是否连接
		if(NetWorkUtils.isNetworkConnected(context)) {//网络连接

			// Posts with no parameters map, as the consumption screen does, but to the level
			// points endpoint.
			CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.service.example/account_log/listRankPointsLog.do", null, 
            	new CommonJsonRequestInterface() {
					
					@Override
					public void Success(JSONObject successJsonObj) {
						CommonUtils.showLog("我的积分列表接口数据-->" + successJsonObj.toString());
						
						/** 数据解析开始 **/
						ArrayList<MyIntegralBean> myIntegralList = new ArrayList<MyIntegralBean>();//所有积分数据
						// The entries are read from "payPointsLog", the same key the consumption
						// screen reads. A missing key gives null, and the loop then adds nothing.
						JSONArray myIntegralArray = successJsonObj.optJSONArray("payPointsLog");//当前积分列表数据
						for(int i = 0 ; myIntegralArray != null && i < myIntegralArray.length(); i++) {
							MyIntegralBean succJson = new MyIntegralBean(myIntegralArray.optJSONObject(i));
							// One MyIntegralBean is made for each element, in array order. The row
							// type is shared with the consumption screen.
							myIntegralList.add(succJson);
						}
						/** 数据解析结束 **/
						
						
						/** 设置listView的adapter **/
						MyIntegralAdapter myIntegralAdapter = new MyIntegralAdapter(context, myIntegralList) ;
						// Each success installs a new adapter. For example, 0 entries leaves the
						// empty view showing, and 6 entries show 6 rows.
						lv_mylevelintegeralActivity_mine_id.setAdapter(myIntegralAdapter);
					}
					
					@Override
					public void Failure(VolleyError volleyError) {
						CommonUtils.showLog("接口请求失败" + volleyError.getMessage());
						// Besides logging, the failure message is shown to the user in a toast,
						// with the error text appended.
						CommonUtils.showToast(context, "接口请求失败" + volleyError.getMessage());
					}
				}
			);
						
		}else{//网络没连接
			// Without a connection, no request is sent and only a toast appears.
			CommonUtils.showToast(context, "无网络");
		}//判断网络是否连接
	}
	
	/****************** 控件监听全部操作  ******************/


}
