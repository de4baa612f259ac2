/*
 * Shows one order's details: the launching intent supplies a record id and a publisher flag, and
 * every resume posts that id to the order detail endpoint. The JSON reply fills the text views and
 * rebuilds the comment list. The adapter is built once around the beans list, which getData
 * empties and refills in place. After each load, the reply's task id and publisher alias are
 * handed to the adapter and the ListView is resized to its rows.
 */
package com.symevo.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.BaseActivity;
import com.symevo.adapter.OrderEvalutionAdapter;
import com.symevo.entity.OrderEvalutionBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.Utility;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPublishOrderInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Sent as rec_id; it is null when the intent carries no "recID" extra.
	 */
	private String recID;
	/**
	 * False when the extra is absent, and passed to the adapter only once, at construction.
	 */
	private boolean isPublisher;

	private String mOrderName;
	private String mTaskID;
	private int mOrderPrice;
	private String mOrderCode;
	private String mOrderAddress;
	private String mOrderPublisherNickname;

	@InjectView(R.id.txt_publish_order_info_code)
	TextView mTxtOrderCode;
	@InjectView(R.id.txt_publish_order_info_name)
	TextView mTxtOrderName;
	@InjectView(R.id.txt_publish_order_info_task_type)
	TextView mTxtTaskType;
	@InjectView(R.id.txt_publish_order_info_price)
	TextView mTxtTaskPrice;
	@InjectView(R.id.txt_publish_order_info_num)
	TextView mTxtTaskNum;
	@InjectView(R.id.txt_publish_order_info_start_time)
	TextView mTxtTaskStartTime;
	@InjectView(R.id.txt_publish_order_info_end_time)
	TextView mTxtTaskEndTime;
	@InjectView(R.id.txt_publish_order_info_pay_money)
	TextView mTxtOrderPayMoney;
	@InjectView(R.id.txt_publish_order_info_address)
	TextView mTxtOrderAddress;

	@InjectView(R.id.lv_publish_order_info_attend_people)
	ListView mLvCommentPeople;

	/**
	 * The same list instance goes to the adapter in initData and is only cleared and refilled,
	 * never reassigned.
	 */
	private List<OrderEvalutionBean> beans;
	private OrderEvalutionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_publish_order_info);
		// Injection must come before initView, which uses mLvCommentPeople. initData must also
		// come first, because it creates the adapter that initView attaches.
		ButterKnife.inject(this);
		initData();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The data is reloaded each time the screen comes to the front, including the first show
		// right after onCreate.
		getData();
	}

	private void initData() {
		beans = new ArrayList<OrderEvalutionBean>();
		recID = getIntent().getStringExtra("recID");
		isPublisher = getIntent().getBooleanExtra("isPublisher", false);
		adapter = new OrderEvalutionAdapter(this, beans, isPublisher);
	}

	public void getData() {
		// The list is emptied before the request is sent, so a reload does not append rows on top
		// of the previous load.
		beans.clear();
		adapter.notifyDataSetChanged();
		final Map<String, String> params = new HashMap<String, String>();
		params.put("rec_id", recID);
		CommonVolleyPostJsonUtils.postJsonRequest(this, "http://www.app-host.example/app/orderitem/orderDetail", params, new CommonJsonRequestInterface() {

			@Override
			public void Success(JSONObject successJsonObj) {
				// optString yields an empty string and optInt yields 0 for missing keys, so absent
				// fields show blank or 0 instead of throwing.
				mOrderName = successJsonObj.optString("task_name");
				mTaskID = successJsonObj.optString("task_id");
				mOrderPrice = successJsonObj.optInt("price");
				mOrderCode = successJsonObj.optString("order_no");
				mOrderAddress = successJsonObj.optString("address");
				mOrderPublisherNickname = successJsonObj.optString("alias");
				mTxtOrderCode.setText(mOrderCode);
				mTxtTaskType.setText(successJsonObj.optString("cat_name"));
				// The integer price is joined directly to the unit text; for example, price 50 and
				// unit "/h" give "50/h".
				mTxtTaskPrice.setText(mOrderPrice + successJsonObj.optString("measure_unit"));
				// A count of 3 shows as "3人".
				mTxtTaskNum.setText(successJsonObj.optInt("number") + "人");
				// The value is read as an int number of seconds, so a missing field formats 0.
				mTxtTaskStartTime.setText(CommonUtils.secondToTime(successJsonObj.optInt("start_time")));
				mTxtTaskEndTime.setText(CommonUtils.secondToTime(successJsonObj.optInt("end_time")));
				mTxtOrderName.setText(mOrderName);
				// The settled label is shown for every loaded order, with the wage on a second
				// line; for example, wage 120 gives "已结算\n￥120".
				mTxtOrderPayMoney.setText("已结算\n￥" + successJsonObj.optInt("wage"));
				mTxtOrderAddress.setText(mOrderAddress);
				JSONArray array = successJsonObj.optJSONArray("commentList");
				// Without a commentList the list stays empty from the earlier clear, and that
				// empty state was already announced to the adapter.
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						OrderEvalutionBean bean = new OrderEvalutionBean(array.optJSONObject(i));
						beans.add(bean);
					}
					adapter.notifyDataSetChanged();
				}
				// These values are set on every successful load, even when the reply has no
				// comments.
				adapter.setTaskID(mTaskID);
				adapter.setPublisherName(mOrderPublisherNickname);
				// This runs after the adapter has been notified, so it sees the refilled rows.
				Utility.setListViewHeightBasedOnChildren(mLvCommentPeople);
			}

			@Override
			public void Failure(VolleyError volleyError) {
				// On failure the error is only logged: the text views keep their earlier values,
				// and the list stays empty from the clear.
				VolleyLog.e(volleyError.toString());
			}
		});
	}

	private void initView() {
		TextView back = (TextView) findViewById(R.id.tv_title_back);
		back.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.txt_title_name);
		title.setText("订单详情");
		// The adapter is attached once; later loads only change the shared list and notify it.
		mLvCommentPeople.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Only the title back button is handled; any other id is ignored.
		switch (v.getId()) {
		case R.id.tv_title_back:
			finish();
			break;
		}
	}
}
