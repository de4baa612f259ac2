/*
 * Shows the user's consumption points log, fetched by one POST with no parameters map. onCreate
 * sets the layout, then calls initOthers, which fills the title bar and starts the request. Only
 * after that does initWidget find the list and empty text and attach the listeners. The success
 * callback therefore depends on being delivered after onCreate has finished and the list field is
 * set. Each successful response builds its own list and a new adapter instead of updating shared
 * state.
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

public class MyIntegralActivity extends BaseActivity {
	
	/**
	 * Set in initOthers before the request starts, because the request and the adapter created in
	 * the callback both use it.
	 */
	private MyIntegralActivity context;
	private LayoutInflater layoutinflater;
	/**
	 * Assigned in findWidget and read later in the success callback when the adapter is set.
	 */
	private ListView lv_myintegeralActivity_mine_id;//我的积分列表listView
	/**
	 * Registered as the list's empty view, so it shows whenever the list has no adapter or no
	 * rows.
	 */
	private TextView tv_myintegeralActivity_mine_id;//无数据时的显示
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral);
		// initOthers has to come first because it sets context, which the request it starts needs.
		// The title views it touches are looked up on the spot rather than through findWidget.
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
		txt_title_name.setText("我的消费积分列表");
		TextView btn_title_right = (TextView)findViewById(R.id.btn_title_right);//顶部bar右边文本
		btn_title_right.setVisibility(View.GONE);//不可见
		
		// The request starts here, before initWidget has looked up the list view that the success
		// callback writes to.
		MyIntegralData();//获取
	}
	
	/****************** 初始化全部操作  ******************/
	
	/********************************************************************************
	 * 初始化各种控件
	 ********************************************************************************/
	
	private void initWidget() {
		// Views have to be found before setWidgetData and setListener, because both dereference
		// the list field.
		findWidget();
		setWidgetData();
		setListener();
	}
	
	private void findWidget() {
		lv_myintegeralActivity_mine_id = (ListView)findViewById(R.id.lv_myintegeralActivity_mine_id);
		tv_myintegeralActivity_mine_id = (TextView)findViewById(R.id.tv_myintegeralActivity_mine_id);
	}
	
	private void setWidgetData() {
		// A list with no adapter counts as empty, so the text shows from creation until a response
		// with entries sets an adapter. An empty log leaves it showing.
		lv_myintegeralActivity_mine_id.setEmptyView(tv_myintegeralActivity_mine_id);	
	}
	
	private void setListener() {
		TextView tv_title_back = (TextView)findViewById(R.id.tv_title_back);//返回
		// Clicking back reaches MyClick, which finishes the activity.
		tv_title_back.setOnClickListener(new MyClick());
		
		listViewSetOnItemClickListener();//listViewS点击
		listViewSetOnScrollListener();//listView滑动
	}
	
	private void listViewSetOnItemClickListener() {
		lv_myintegeralActivity_mine_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
	}

	private void listViewSetOnScrollListener() {
		lv_myintegeralActivity_mine_id.setOnScrollListener(new AbsListView.OnScrollListener() {
			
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
	 * Reacts only to the back button's id, and every other id is ignored.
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
	
	private void MyIntegralData() {
		
		//判断网络是否连接
		if(NetWorkUtils.isNetworkConnected(context)) {//网络连接

			// No parameters map is passed, so nothing here adds a user id or paging values to the
			// request.
			CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.service.example/app/account_log/listPayPointsLog.do", null, 
            	new CommonJsonRequestInterface() {
					
					@Override
					public void Success(JSONObject successJsonObj) {
						// Logs the whole response body before parsing.
						CommonUtils.showLog("我的积分列表接口数据-->" + successJsonObj.toString());
						
						/** 数据解析开始 **/
						ArrayList<MyIntegralBean> myIntegralList = new ArrayList<MyIntegralBean>();//所有积分数据
						// A missing or non-array "payPointsLog" gives null. The loop condition
						// then skips parsing, and an adapter with no rows is set, so the empty
						// view shows.
						JSONArray myIntegralArray = successJsonObj.optJSONArray("payPointsLog");//当前积分列表数据
						for(int i = 0 ; myIntegralArray != null && i < myIntegralArray.length(); i++) {
							MyIntegralBean succJson = new MyIntegralBean(myIntegralArray.optJSONObject(i));
							// Entries keep the server's order, one MyIntegralBean for each array
							// element.
							myIntegralList.add(succJson);
						}
						/** 数据解析结束 **/
						
						
						/** 设置listView的adapter **/
						MyIntegralAdapter myIntegralAdapter = new MyIntegralAdapter(context, myIntegralList) ;
						// A fresh adapter replaces any earlier one. For example, a response with 4
						// entries always shows exactly 4 rows, whatever was shown before.
						lv_myintegeralActivity_mine_id.setAdapter(myIntegralAdapter);
					}
					
					@Override
					public void Failure(VolleyError volleyError) {
						// A failure is only logged. The user sees the empty view and no message.
						CommonUtils.showLog("接口请求失败" + volleyError.getMessage());
					}
				}
			);
						
		}else{//网络没连接
			CommonUtils.showToast(context, "无网络");
		}//判断网络是否连接
	}
	
	/****************** 控件监听全部操作  ******************/


}
