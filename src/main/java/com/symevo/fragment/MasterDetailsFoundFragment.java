/*
 * Shows a list of timeline entries for the user passed in the fragment arguments. onCreateView
 * inflates the layout once and keeps it. On every call it then reads the arguments, finds the
 * ListView, attaches a fresh FoundAdapter over a new list and requests the first page. The reply
 * appends each entry and refreshes the adapter.
 */
package com.symevo.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.symevo.adapter.FoundAdapter;
import com.symevo.adapter.MasterDetailsFragmentAdapter_01;
import com.symevo.entity.FoundBean;
import com.symevo.entity.MasterDetailsBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterDetailsFoundFragment extends Fragment{
	
	private View root;
	private Context context;
	private LayoutInflater layoutInflater;
	private MasterDetailsBean masterdetailsbean;
	//上面的listview
	private ListView masterDetailsFoundListview;
	/**
	 * listview相册适配器
	 */
	private FoundAdapter foundAdapter;
	/**
	 * 适配器
	 */
	private MasterDetailsFragmentAdapter_01 adapter_01;
	
	private ArrayList<FoundBean>foundList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is cached across calls, but the steps below still run each time, so every
		// call replaces the list and adapter and reloads from page one.
		if (root == null) {
			root = inflater.inflate(R.layout.master_detais_fragment_01, container, false);
		}
		initOthers();
		findWidget();
		setWidgetData();
		setListener();
		return root;
	}

	/**
	 * 初始化其他一些参数
	 */
	private void initOthers() {
		context = getActivity();
		layoutInflater = LayoutInflater.from(context);
		// The arguments must carry a MasterDetailsBean under this key. Its user id is sent with
		// the request, so a missing bean fails when the request is built.
		masterdetailsbean=(MasterDetailsBean)getArguments().getSerializable("MASTEDETAILSRBEAN");
	}

	/**
	 * 设置控件
	 */
	private void findWidget() {
		//上面的listview
		masterDetailsFoundListview=(ListView)root.findViewById(R.id.Photo_album_listView_master_details_fragment_id);
	}

	/**
	 * 设置控件的数据
	 */
	private void setWidgetData() {
		foundList=new ArrayList<FoundBean>();
		foundAdapter=new FoundAdapter(context,foundList);
		masterDetailsFoundListview.setAdapter(foundAdapter);
		loadFoundData();
	}

	/**
	 * 设置控件的响应方法
	 */
	private void setListener() {
		listViewSetOnItemClickListener();
		listViewSetOnScrollListener();
	}

	/**
	 * 设置listview的点击监听
	 */
	private void listViewSetOnItemClickListener() {
		masterDetailsFoundListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

	}

	/**
	 * 设置listview的数据滑动
	 */
	private void listViewSetOnScrollListener() {
		masterDetailsFoundListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}
	/**
	 * 加载动态列表数据
	 */
	private void loadFoundData() {
		// Requests page 1 only, with isAttention set to 1, for the bean's user. Without a network
		// it shows a toast and the list stays empty.
		if (NetWorkUtils.isNetworkConnected(context)) {
			HashMap<String, String> hMap = new HashMap<String, String>();
			hMap.put("isAttention", "1");
			hMap.put("pageNow", "1");
			hMap.put("user_id", masterdetailsbean.getUser_id());
			CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.app-host.example/app/timeline/timeLineList", hMap, new CommonJsonRequestInterface() {
				@Override
				public void Success(JSONObject response) {
					CommonUtils.showLog("我的相册成功--->" + response.toString());
					// Each element of the data array becomes a FoundBean. If parsing fails
					// partway, entries already added stay in the list, but the adapter is not
					// notified.
					try {
						JSONArray dataArray = response.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {
							foundList.add(new FoundBean(dataArray.getJSONObject(i)));
						}
						foundAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void Failure(VolleyError volleyError) {
					// Failure is only logged, and the list keeps whatever it held.
					CommonUtils.showLog("我的相册失败--->" + volleyError.getMessage());
				}
			});
		} else {
			CommonUtils.showToast(context, "无网络");
		}
	}


}
