/*
 * Shows a timeline list that fetches FoundBean items from a JSON endpoint, with pull-to-refresh
 * and load-more on a RefreshLoadListView. For each call, loadFoundData sends one request and, on
 * success, puts refreshed items in front of the adapter's list or adds loaded items at the end. It
 * then moves two create-time cursors: startCreateTime comes from the first list item and is used
 * for the next refresh, and endCreateTime comes from the last item and is used for the next load.
 * Every outcome ends in complete(), which stops both list indicators. The title-bar button opens
 * the publish screen for a result, and a successful publish triggers a refresh.
 */
package com.symevo.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.adapter.FoundAdapter;
import com.symevo.entity.FoundBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.listview.RefreshLoadListView;
import com.symevo.utils.Constant;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.Checkutils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicActivity extends BaseActivity implements
        TextWatcher {

	private LayoutInflater layoutInflater;
	private FoundAdapter foundAdapter;
    private DynamicActivity context;
	private ArrayList<FoundBean> foundList;

	public RefreshLoadListView listview_found;
    private int pageNow = 1;

	/**
	 * Cursor sent as pageStart on refresh; it starts as "1" and is replaced by the first list
	 * item's create time after any response that has items.
	 */
	String startCreateTime = "1";
	/**
	 * Cursor sent as pageNow on load-more; it stays null until a response with items has arrived.
	 */
	String endCreateTime;
	/**
	 * Request kinds passed to loadFoundData; the initial load uses 2, which sends neither cursor
	 * and adds its results at the end like a load.
	 */
	static final int fresh = 0;
	static final int load = 1;

	@InjectView(R.id.et_sendmessage_dynamic)
	EditText mEdt;
	@InjectView(R.id.btn_send_dynamic)
	Button mBtnSend;

	@InjectView(R.id.empty_view_dynamic)
	TextView empty_view_dynamic;
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic);

		// Must run before initOthers, which adds the text watcher to the injected mEdt.
		ButterKnife.inject(this);

		context = this;




		initOthers();


		setListener();

		listview_found = (RefreshLoadListView) findViewById(R.id.listview_found);
		listview_found.setEmptyView(empty_view_dynamic);
        foundList = new ArrayList<FoundBean>();
        foundAdapter = new FoundAdapter(context, foundList);
        listview_found.setAdapter(foundAdapter);

        listview_found.setOnLoadListener(new RefreshLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {

                loadFoundData(endCreateTime, load);
            }
        });

        listview_found.setOnRefreshListener(new RefreshLoadListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFoundData(startCreateTime, fresh);
            }
        });


		// Initial fetch: with type 2 no cursor parameter goes into the request, and the results
		// are added at the end.
		loadFoundData(null, 2);
	}

    /**
     * Called after every request outcome, including no network, so whichever indicator is spinning
     * is stopped.
     */
    public void complete() {
        listview_found.onLoadComplete();
        listview_found.onRefreshComplete();
    }

    private void initOthers() {
		context = this;

		layoutInflater = LayoutInflater.from(context);

		TextView txt_head_name = (TextView) findViewById(R.id.txt_title_name);
		txt_head_name.setText("动态");
		findViewById(R.id.btn_title_right).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_title_right).setBackgroundResource(
				R.mipmap.camera_icon);

		// The activity watches its own input; afterTextChanged keeps the send button in step with
		// the text.
		mEdt.addTextChangedListener(this);
	}

	private void setListener() {

		TextView mTxtBack = (TextView) findViewById(R.id.tv_title_back);
		mTxtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the adapter's keyboard and edit box before leaving the screen.
				foundAdapter.hiddenKeyboardAndEdit();
				finish();
			}
		});
		TextView mTxtPublishDynamic = (TextView) findViewById(R.id.btn_title_right);
		mTxtPublishDynamic.setOnClickListener(new MyClick());
	}

	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (!NetWorkUtils.isNetworkConnected(context)) {
				CommonUtils.showToast(context,
						getResources().getString(R.string.no_network));
			} else {
				Intent intent;
				switch (v.getId()) {
				case R.id.btn_title_right:

					// Publishing needs a passing username check; otherwise LoginActivity is
					// started without a result, so onActivityResult does not refresh afterwards.
					if (Checkutils.checkUsername(DynamicActivity.this)) {
						foundAdapter.hiddenKeyboardAndEdit();
						intent = new Intent(context,
								FoundPublishDynamicActivity.class);
						startActivityForResult(intent, Constant.PUBLISH_DYNAMIC_REQUESTCODE);
					} else {
						startActivity(new Intent(DynamicActivity.this,
								LoginActivity.class));
					}
					break;

				default:
					break;
				}
			}

		}
	}

	/**
	 * Only a RESULT_OK from the publish screen refreshes; it uses startCreateTime, so the returned
	 * items are put at the top.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Constant.PUBLISH_DYNAMIC_REQUESTCODE:
				loadFoundData(startCreateTime, fresh);
				break;
			}

		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Whitespace-only input counts as empty: "  " disables the send button and " a" enables it.
	 */
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().isEmpty()) {
			mBtnSend.setEnabled(false);
		} else {
			mBtnSend.setEnabled(true);
		}

	}

	/**
	 * page is the cursor value and type chooses the parameter that carries it: load puts it under
	 * pageNow, fresh under pageStart, and any other type adds nothing.
	 */
	private void loadFoundData(String page, final int type) {
		if (NetWorkUtils.isNetworkConnected(context)) {
			HashMap<String, String> hMap = new HashMap();
            if(type==load){
                hMap.put("pageNow", page);
            }
            if(type==fresh){
                hMap.put("pageStart", page);
            }
			CommonVolleyPostJsonUtils.postJsonRequest(context,
					"http://app.example/app/timeline/timeLineList", hMap,
					new CommonJsonRequestInterface() {
						@Override
						public void Success(JSONObject successJsonObj) {
                            Log.i("aaa", "aaaaaaaaaaaaa");
							CommonUtils.showLog("朋友圈列表数据--->" + "pagNow->"
									+ pageNow + "--" + successJsonObj.toString());
							try {
								JSONArray dataArray = successJsonObj
										.getJSONArray("data");
								// Collects this response's items first so the whole batch is put
								// into the adapter's list in one step.
								ArrayList<FoundBean> lst = new ArrayList<FoundBean>();
                                //加载更多
								if (type == load) {
                                    // An empty load-more or initial response marks the list as
                                    // fully loaded; an empty refresh does not.
                                    if (dataArray == null || dataArray.length() == 0) {
                                        listview_found.setLoadComplete();
                                    } else {
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            FoundBean found = new FoundBean(dataArray
                                                    .getJSONObject(i));
                                            CommonUtils.showLog(found.getCreate_time());

                                            lst.add(found);
                                        }
                                    }
								} else if (type == fresh) {
                                    //下拉刷新
                                    if (dataArray != null) {
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            FoundBean found = new FoundBean(dataArray
                                                    .getJSONObject(i));
                                            CommonUtils.showLog(found.getCreate_time());

                                            // Index i always equals the current size, so this adds
                                            // items in server order, the same as add(found).
                                            lst.add(i, found);
                                        }
                                    }

								}else if(type == 2){
                                    //初始加载
                                    if (dataArray == null || dataArray.length() == 0) {
                                        listview_found.setLoadComplete();
                                    } else {
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            FoundBean found = new FoundBean(dataArray
                                                    .getJSONObject(i));
                                            CommonUtils.showLog(found.getCreate_time());
                                            lst.add(found);
                                        }
                                    }
                                }
                                CommonUtils.showLog("bbbbbbbbbbbb");
                                // Refreshed items go in front as one block that keeps its order:
                                // with [C, D] shown and [A, B] returned, the list becomes [A, B,
                                // C, D].
                                if (type == fresh){
                                    //下拉刷新
                                    foundAdapter.getList().addAll(0, lst);
                                }else {
                                    // 加载更多
                                    foundAdapter.getList().addAll(lst);
                                }
								foundAdapter.notifyDataSetChanged();
                                // Cursors move only when items came back, and they are read from
                                // the merged adapter list rather than from this response, so they
                                // reflect everything shown.
                                if(dataArray.length()!=0){
                                    FoundBean start = new FoundBean(dataArray
                                            .getJSONObject(0));
                                    startCreateTime = foundAdapter.getList().get(
                                            0).getCreate_time();
                                    // The end cursor is the oldest item loaded, the list's last.
                                    endCreateTime = foundAdapter.getList().get(
                                            foundAdapter.getList().size() - 1).getCreate_time();

                                }
							} catch (JSONException e) {
                                // Reached when the data field is missing or is not an array, or
                                // when an item is malformed; the merge above is then skipped, so
                                // none of this response's items reach the adapter.
                                CommonUtils.showLog("aaaaaaaaaaaaaa");
								e.printStackTrace();
							}
                            // Runs whether or not parsing failed, so an empty list shows the
                            // no-data text in the empty view.
                            if(foundAdapter.getList().size() == 0) {
                                empty_view_dynamic.setText("暂无数据");
                            }
                            complete();
                            CommonUtils.showLog("cccccccccccccccccccccccccc");
						}

						@Override
						public void Failure(VolleyError volleyError) {


							// A network or server error only logs and stops the indicators; the
							// list and both cursors stay as they were.
							CommonUtils.showLog("朋友圈失败--->"
									+ volleyError.getMessage());
							complete();
						}
					});
		} else {
			// Without a connection no request is made, but complete() still resets any indicator
			// the gesture started.
			CommonUtils.showToast(context, "无网络");
            complete();
		}

	}

}
