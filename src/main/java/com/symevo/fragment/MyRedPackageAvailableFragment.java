/*
 * Loads the user's red packets from a fixed userbonus endpoint, lists the available ones, and
 * opens a detail screen for a tapped packet. The view is built once and cached in root, so later
 * onCreateView calls reuse the same widgets without reloading. Setup runs in a fixed order: the
 * activity context is captured, the views are found, the empty view is set and the request is
 * sent, and then the listeners are attached. The ListView has no adapter until a reply with msg
 * success arrives. Without a network connection a toast is shown and no request is made.
 */
package com.symevo.fragment;

import com.symevo.utils.net.NetWorkUtils;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.symevo.activity.mine.RedPackageDetailsActivity;
import com.symevo.adapter.RedPackageAvailableFragmentAdapter;
import com.symevo.entity.RedPackageBean;
import com.symevo.entity.RedPackageListBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import org.json.JSONObject;

/**
 * 可使用红包
 */
public class MyRedPackageAvailableFragment extends Fragment {

	/**
	 * Cached inflated view. A non-null value means setup and loading have already run for this
	 * fragment instance.
	 */
	private View root;
	/**
	 * Host activity captured in initOthers. The request, the adapter and the click intent all use
	 * it, so initOthers must run before initWidget.
	 */
	private Context context;
	private LayoutInflater layoutInflater;
	
	//init widget
	private ListView redListview_redpackage_fragment_id; //红包列表

	private TextView tv_emptey_arkf_mine_id; //空视图
	
	private RedPackageListBean redPackageListBean;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// Only the first call inflates and loads. Later calls return the same view, so the list is
		// not fetched again when the view is recreated.
		if (root == null){
			root = inflater.inflate(R.layout.available_redpackage_fragment, container, false);
			initOthers();
			initWidget();
		}
		return root;
	}
	
	private void initOthers(){
		context = getActivity();
		layoutInflater = LayoutInflater.from(context);
	}
	
	private void initWidget(){
		// findWidget comes first because both later steps dereference the ListView it assigns.
		findWidget();
		setWidgetData();
		setListener();
	}
	
	private void findWidget(){
		redListview_redpackage_fragment_id = (ListView)root.findViewById(R.id.redListview_redpackage_fragment_id);//红包列表
		tv_emptey_arkf_mine_id = (TextView)root.findViewById(R.id.tv_emptey_arkf_mine_id); //空视图
	}
	
	private void setWidgetData(){
		redListview_redpackage_fragment_id.setEmptyView(tv_emptey_arkf_mine_id); // 设置空视图
		loadRedPackageData();
	}
	
	private void setListener(){
		listViewSetOnItemClickListener();
		listViewSetOnScrollListener();
	}

	/**
	 * Each successful load replaces the adapter with a new one over the available-packet list
	 * taken from the parsed response.
	 */
	private void lsitViewSetAdapter(RedPackageListBean redPackageListBean){
		redListview_redpackage_fragment_id.setAdapter(new RedPackageAvailableFragmentAdapter(context, redPackageListBean.getRedPackageAvailableBonusListBeanList()));
	}
	
	private void listViewSetOnItemClickListener(){
		// A row opens the detail of its packet.
		redListview_redpackage_fragment_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's item is cast to RedPackageBean and passed as the redPackage extra, so
				// the adapter's items must be of that type.
				startActivity(new Intent(context, RedPackageDetailsActivity.class).putExtra("redPackage", (RedPackageBean) parent.getItemAtPosition(position)));
			}
		});
	}
	
	private void listViewSetOnScrollListener(){
		redListview_redpackage_fragment_id.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void loadRedPackageData(){
		if (NetWorkUtils.isNetworkConnected(context)){
			CommonVolleyPostJsonUtils.postJsonRequest(context, "https://www.app-service.example/app/userbonus/list.do", null, new CommonJsonRequestInterface() {
				@Override
				public void Success(JSONObject successJsonObj) {
					// The empty-string default makes a reply with no msg fall through without
					// setting an adapter.
					if (successJsonObj.optString("msg", "").equals("success")){
						CommonUtils.showLog("红包列表成功--->"+successJsonObj.toString());
						redPackageListBean = new RedPackageListBean(successJsonObj);
						lsitViewSetAdapter(redPackageListBean);
					}
				}

				@Override
				public void Failure(VolleyError volleyError) {
					CommonUtils.showLog("红包列表失败--->"+volleyError.getMessage());
				}
			});
		} else {
			// With no connection no request is sent, and the ListView, still without an adapter,
			// shows its empty view.
			CommonUtils.showToast(context,"无网络");
		}
	}
}
