/*
 * Shows the current user's evaluations, fetched from the server in two requests, one for each
 * comment_type, and merged into one list. onCreate sets the layout and binds the list and its
 * empty text. It then runs the title setup, the adapter setup that starts both loads, and the
 * listener setup, in that order. scoreBeans is the single list shared by the adapter and both
 * network callbacks. Each successful response appends its rows and refreshes the adapter, so the
 * rows are grouped by response in the order the responses arrive.
 */
package com.symevo.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.adapter.MasterScoreAdapter;
import com.symevo.entity.MasterScoreBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.Constant;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for the user's evaluations. The list and its empty-state text are bound by ButterKnife;
 * the list shows the evaluations the user received, and the empty view while there are none.
 */
public class MyEvaluationActivity extends BaseActivity {
	
	/**
	 * Set to this in initOthers. setWidgetData passes it to the adapter and to every request, so
	 * initOthers must run first.
	 */
	private MyEvaluationActivity context;
	private LayoutInflater layoutinflater;
	
	@InjectView(R.id.lv_myEvaluationlActivity_mine)
	ListView lv_myEvaluationlActivity_mine;//listView
	@InjectView(R.id.tv_myEvaluationlActivity_mine)
	TextView tv_myEvaluationlActivity_mine;//没数据的显示
	/**
	 * Handed to the adapter once and only appended to afterwards. The adapter therefore keeps
	 * reading this same object, and each notifyDataSetChanged sees the new rows.
	 */
	private ArrayList<MasterScoreBean> scoreBeans = new ArrayList<MasterScoreBean>();//评价列表数据
	private MasterScoreAdapter scoreAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_evaluation);
		//初始化布局
		ButterKnife.inject(this);
		
		initOthers();//初始化其他数据等
		findWidget();//查找控件
		setWidgetData();//设置数据
		setListener();//设置点击事件等监听
	}
	
	/********************************************************************************
	 * 初始化数据等操作
	 ********************************************************************************/
	
	private void initOthers() {
		context = this ;
		layoutinflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		TextView txt_title_name = (TextView)findViewById(R.id.txt_title_name);//顶部bar
		txt_title_name.setText("我的评价");
		TextView btn_title_right = (TextView)findViewById(R.id.btn_title_right);//顶部bar右边文本
		btn_title_right.setVisibility(View.GONE);//不可见
	}
	
	/****************** 初始化全部操作  ******************/


	/********************************************************************************
	 * 查找各种控件
	 ********************************************************************************/
	
	private void findWidget() {
		
	}
	
	/****************** 查找全部操作   ******************/
	
	/********************************************************************************
	 * 数据与控件相结合
	 ********************************************************************************/
	
	private void setWidgetData() {
		// Registering the empty view before any response arrives keeps the text visible until a
		// response adds at least one row. It also stays visible if both responses are empty or
		// fail.
		lv_myEvaluationlActivity_mine.setEmptyView(tv_myEvaluationlActivity_mine);//设置listView没有数据的显示
		// The adapter wraps the shared scoreBeans list directly, so the callbacks add rows by
		// appending to the list, not by building a new adapter.
		scoreAdapter = new MasterScoreAdapter(context, scoreBeans);
		lv_myEvaluationlActivity_mine.setAdapter(scoreAdapter);
		// 作为大师(1)和作为雇主(0)收到的评价
		loadEvaluations("1");
		// The two requests are independent. Either one can fail, lack a network or return no items
		// without affecting the other, and the rows of both go into the same list.
		loadEvaluations("0");
	}

	/**
	 * 连接服务器获取我收到的评价
	 */
	private void loadEvaluations(String commentType) {
		// Without a connection, no request is sent for this comment_type and only a toast is
		// shown. Because loadEvaluations runs only from onCreate, that type stays missing for the
		// life of the screen.
		if (NetWorkUtils.isNetworkConnected(context)) {
			HashMap<String, String> hMap = new HashMap<String, String>();
			// The stored user id picks whose evaluations are returned, and comment_type picks
			// which of the two kinds.
			hMap.put("user_id", ShareUtils.getUserId(context));
			hMap.put("comment_type", commentType);
			CommonVolleyPostJsonUtils.postJsonRequest(context, Constant.MASTER_OR_PUBLISH_SCORE_URL, hMap, new CommonJsonRequestInterface() {
				@Override
				public void Success(JSONObject successJsonObj) {
					// optJSONArray returns null when "list" is missing or is not an array. The
					// loop condition checks for null, so such a response adds nothing but still
					// triggers a refresh.
					JSONArray scoreArray = successJsonObj.optJSONArray("list");
					for (int i = 0; scoreArray != null && i < scoreArray.length(); i++) {
						// Each element becomes one MasterScoreBean, in array order. optJSONObject
						// yields null for an element that is not an object, and that null is
						// passed to the constructor as it is.
						scoreBeans.add(new MasterScoreBean(scoreArray.optJSONObject(i)));
					}
					// Refreshes once per response, after all of its rows are in. For example, a
					// response with 2 items followed by one with 3 leaves 5 rows on screen.
					scoreAdapter.notifyDataSetChanged();
				}

				@Override
				public void Failure(VolleyError volleyError) {
					// A failure is only logged. The user is not told, and the rows from the other
					// comment_type, if any, remain.
					CommonUtils.showLog("我的评价接口请求失败" + volleyError.getMessage());
				}
			});
		} else {
			// Only a toast is shown, with no retry, so the list keeps whatever the other request
			// loaded.
			CommonUtils.showToast(context, "无网络");
		}
	}
	
	/****************** 数据与控件相结合全部操作  ******************/
	
	/********************************************************************************
	 * 控件监听等
	 ********************************************************************************/
	
	private void setListener() {
		TextView tv_title_back = (TextView)findViewById(R.id.tv_title_back);//返回
		// The back button is routed to MyClick, whose only effect is to finish this activity.
		tv_title_back.setOnClickListener(new MyClick());
		
		listViewSetOnItemClickListener();//listView的点击事件
		listViewSetOnScrollListener();//listView的滚动事件
	}
	
	private void listViewSetOnItemClickListener() {
		lv_myEvaluationlActivity_mine.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
	}
	
	private void listViewSetOnScrollListener() {
		lv_myEvaluationlActivity_mine.setOnScrollListener(new AbsListView.OnScrollListener() {
			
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
	 * Handles only the title back button. Any other view id reaches default and is ignored.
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
	
	/****************** 控件监听全部操作  ******************/


}
