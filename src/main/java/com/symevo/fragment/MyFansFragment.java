/*
 * Shows a paged list of users who follow the current user, loading each page by POST and appending
 * the rows to beans for the adapter. Unlike the followed-users list, page 1 is fetched only once,
 * in onCreate, so returning to the fragment does not reload it. Stopping the scroll at the last
 * row fetches the next page while isHave is true, and an empty page clears isHave and sets the
 * empty text. Tapping a row opens that user's detail screen.
 */
package com.symevo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.main.MasterDetailsActivity;
import com.symevo.adapter.MyAttentionAdapter;
import com.symevo.entity.MyAttentionBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注我的人列表
 */
public class MyFansFragment extends Fragment implements AdapterView.OnItemClickListener {

	@InjectView(R.id.ll_fragment_my_order_dispay)
	ListView mLvMyFans;
	@InjectView(R.id.txt_my_order_dispay_empty)
	TextView mTxtEmpty;


	private List<MyAttentionBean> beans;
	private MyAttentionAdapter adapter;
	/**
	 * Starts false by default, so scrolling before the first non-empty response loads no further
	 * page.
	 */
	private boolean isHave;
	private int currentPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentPage = 1;
		initData();
		// Fetches page 1 once, as soon as the fragment is created.
		getData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_order_dispay, null);

		ButterKnife.inject(this, view);

		mLvMyFans.setAdapter(adapter);
		mLvMyFans.setEmptyView(mTxtEmpty);
		mLvMyFans.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Same rule as the followed-users list: pages only when the final row is
					// visible and the list is scrolled off its first row.
					if (mLvMyFans.getLastVisiblePosition() == (mLvMyFans.getCount() - 1) && mLvMyFans.getFirstVisiblePosition() != 0) {
						if (isHave) {
							currentPage++;
							getData();
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {

			}
		});
		mLvMyFans.setOnItemClickListener(this);

		return view;
	}


	private void initData() {
		beans = new ArrayList<MyAttentionBean>();
		// Uses the same adapter type as the followed-users list, but passes false where that list
		// passes true.
		adapter = new MyAttentionAdapter(getActivity(), beans, false);
	}

	private void getData() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("currentPage", currentPage + "");

		CommonVolleyPostJsonUtils.postJsonRequest(getActivity(), "http://www.app-server.example/app/attention/getFansInfo", params, new CommonJsonRequestInterface() {

			@Override
			public void Success(JSONObject successJsonObj) {
				JSONArray jsonArray = successJsonObj.optJSONArray("fansList");
				// An empty page stops further paging, and nothing resets isHave on this screen.
				if (jsonArray == null || jsonArray.length() == 0) {
					isHave = false;
					mTxtEmpty.setText("暂无数据");
					return;
				}

				isHave = true;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					MyAttentionBean bean = new MyAttentionBean(jsonObject);
					beans.add(bean);
				}

				adapter.notifyDataSetChanged();
			}

			@Override
			public void Failure(VolleyError volleyError) {
				VolleyLog.e(volleyError.toString());
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Intent intent = new Intent(getActivity(), MasterDetailsActivity.class);
		// The row index maps directly into beans because the list adds no header rows.
		intent.putExtra("userId", beans.get(i).getUserID());
		startActivity(intent);
	}
}
