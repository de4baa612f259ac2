/*
 * Shows a paged list of users the current user follows. Each page is fetched by POST with a
 * currentPage parameter and appended to beans, which the adapter displays. onCreate builds the
 * list and adapter once. Every onResume returns to page 1, empties the list and fetches again.
 * Stopping the scroll at the last row asks for the next page while isHave is true, and an empty
 * page clears isHave and shows the empty text.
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
 * 我关注的人列表
 */
public class MyAttentionFragment extends Fragment implements AdapterView.OnItemClickListener {

	@InjectView(R.id.ll_fragment_my_order_dispay)
	ListView mLvMyAttention;
	@InjectView(R.id.txt_my_order_dispay_empty)
	TextView mTxtEmpty;


	private List<MyAttentionBean> beans;
	private MyAttentionAdapter adapter;
	/**
	 * True while the last response had rows; scroll paging checks it.
	 */
	private boolean isHave;
	/**
	 * One-based page number sent as currentPage.
	 */
	private int currentPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentPage = 1;
		// Creates beans and adapter before onCreateView and onResume use them.
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		currentPage = 1;
		isHave = true;
		// Clearing before the refetch keeps page 1 from being appended after pages already shown.
		beans.clear();
		adapter.notifyDataSetChanged();
		getData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_order_dispay, null);

		ButterKnife.inject(this, view);

		mLvMyAttention.setAdapter(adapter);
		mLvMyAttention.setEmptyView(mTxtEmpty);
		mLvMyAttention.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Pages only when the final item is visible and the first visible row is not
					// 0. With 10 items, rows 4 to 9 visible load the next page, while rows 0 to 9
					// visible do not, so a short list that fits the screen never pages.
					if (mLvMyAttention.getLastVisiblePosition() == (mLvMyAttention.getCount() - 1) && mLvMyAttention.getFirstVisiblePosition() != 0) {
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
		mLvMyAttention.setOnItemClickListener(this);

		return view;
	}

	private void initData() {
		beans = new ArrayList<MyAttentionBean>();
		adapter = new MyAttentionAdapter(getActivity(), beans, true);
	}

	public void getData() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("currentPage", currentPage + "");

		CommonVolleyPostJsonUtils.postJsonRequest(getActivity(), "http://www.app-server.example/app/attention/getAttentionInfo.do", params, new CommonJsonRequestInterface() {

			@Override
			public void Success(JSONObject successJsonObj) {
				JSONArray jsonArray = successJsonObj.optJSONArray("attentionList");
				// An empty page stops paging until the next onResume. The ListView shows the empty
				// text only while beans has no rows.
				if (jsonArray == null || jsonArray.length() == 0) {
					isHave = false;
					mTxtEmpty.setText("暂无数据");
					return;
				}

				// New rows are appended in server order after any earlier pages.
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
		// The row index goes straight into beans, which matches the adapter because the list adds
		// no header rows.
		intent.putExtra("userId", beans.get(i).getUserID());
		startActivity(intent);
	}
}
