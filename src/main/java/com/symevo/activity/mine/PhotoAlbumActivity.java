/*
 * Shows a user's photo timeline as a paged list. The user id comes from the launching intent or,
 * if absent, the stored login id, and each response's day groups are flattened into one bean list
 * that backs the adapter. Loading more sends the last bean's seconds value as a cursor, so each
 * page continues from the end of what is shown. Tapping an item opens its detail screen for a
 * result, and a reported delete removes that bean while keeping its day's date header visible.
 */
package com.symevo.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.adapter.PhotoAlbumAdapter;
import com.symevo.entity.PhotoAlbumBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.listview.RefreshLoadListView;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener, RefreshLoadListView.OnLoadListener, AdapterView.OnItemClickListener {

	@InjectView(R.id.lv_photo_album)
	RefreshLoadListView mLvPhoto;
	@InjectView(R.id.txt_photo_album_emptey)
	TextView mTxtEmpty;

	private int pageNow;

	private List<PhotoAlbumBean> beans;

	private String userId;

	/**
	 * Index into beans of the item last opened, kept for onActivityResult.
	 */
	private int position;
	private PhotoAlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_album);
		ButterKnife.inject(this);
		// initData must run before initNet, since the request reads userId and its callback fills
		// beans and adapter.
		initData();
		initNet();
		initView();
	}

	private void initView() {
		TextView back = (TextView) findViewById(R.id.tv_title_back);
		back.setOnClickListener(this);
		((TextView) findViewById(R.id.txt_title_name)).setText("个人相册");
		mLvPhoto.setOnLoadListener(this);
		mLvPhoto.setOnItemClickListener(this);
	}

	private void initData() {
		beans = new ArrayList<PhotoAlbumBean>();
		adapter = new PhotoAlbumAdapter(this, beans);
		mLvPhoto.setAdapter(adapter);
		mLvPhoto.setEmptyView(mTxtEmpty);
		userId = getIntent().getStringExtra("userId");
		if (userId == null)
			userId = ShareUtils.getUserId(this);
	}

	private void initNet() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("user_id", userId);
		// pageNow stays 0 for the first request, so no pageNow parameter is sent then.
		if (pageNow != 0)
			param.put("pageNow", "" + pageNow);
		CommonVolleyPostJsonUtils.postJsonRequest(this, "http://www.appserver.example/app/timeline/gallaryList", param, new CommonJsonRequestInterface() {
			@Override
			public void Success(JSONObject successJsonObj) {
				if (successJsonObj.optString("msg").equals("success")) {
					JSONArray array = successJsonObj.optJSONArray("list");
					// An empty or missing list sets the empty-view text and calls setLoadComplete.
					if (array == null || array.length() == 0){
						mTxtEmpty.setText("暂无数据");
						mLvPhoto.setLoadComplete();
					}else {
						int before = beans.size();
						for (int i = 0; i < array.length(); i++) {
							JSONArray itemArray = array.optJSONObject(i).optJSONArray("timeLineList");
							for (int j = 0; j < itemArray.length(); j++) {
								PhotoAlbumBean bean = new PhotoAlbumBean(itemArray.optJSONObject(j));
								// only the first item of each day keeps its date header
								if (j != 0) {
									bean.setmDay("");
									bean.setmMonth("");
									bean.setmTodayOrYestoday("");
								}
								beans.add(bean);
							}
						}
						// Counts only the beans added by this response: for example, with 40 beans
						// before and 52 after, 12 is under 20, so setLoadComplete is called while
						// the list is still loadable.
						if (beans.size() - before < 20 && mLvPhoto.isLoadable)
							mLvPhoto.setLoadComplete();
						adapter.notifyDataSetChanged();
					}
				}
				mLvPhoto.onLoadComplete();
			}

			@Override
			public void Failure(VolleyError volleyError) {
				// Only a load-more request (pageNow not 0) ends the list's loading state on
				// failure.
				if (pageNow != 0)
					mLvPhoto.onLoadComplete();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_title_back:
			finish();
			break;
		}
	}

	@Override
	public void onLoad() {
		// With no beans there is no cursor, so no request is made.
		if (beans.size() > 0) {
			pageNow = beans.get(beans.size() - 1).getmSeconds();
			initNet();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Intent intent = new Intent(this, PhotoAlbumInfoActivity.class);
		// Row i maps to beans index i - 1; the same index is saved for onActivityResult.
		position = i - 1;
		intent.putExtra("bean", beans.get(i - 1));
		intent.putExtra("userId", userId);
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && data != null){
			if (data.getBooleanExtra("delete", false)){
				// move the date header of the deleted item to the next one of its day
				if (position < beans.size() -1 && beans.get(position + 1).getmDay().isEmpty() && (!beans.get(position).getmTodayOrYestoday().isEmpty() || !beans.get(position).getmDay().isEmpty())){
					beans.get(position + 1).setmTodayOrYestoday(beans.get(position).getmTodayOrYestoday());
					beans.get(position + 1).setmMonth(beans.get(position).getmMonth());
					beans.get(position + 1).setmDay(beans.get(position).getmDay());
				}
				beans.remove(position);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
