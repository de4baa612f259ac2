/*
 * Shows the details of one order the user takes part in, together with the comments left on it.
 * initData reads the "recID" and "isPublisher" extras and builds the comment adapter over the
 * beans list. initView attaches that adapter to the list and hides the chat button for publishers.
 * getData runs on every onResume: it posts rec_id and fills the text views, the icon and the
 * comment list from the reply. The chat button opens ChatActivity with the user id, alias and
 * image URL kept from the last reply.
 */
package com.symevo.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.symevo.utils.net.ImageLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAttendOrderInfoActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.txt_attend_order_info_code)
    TextView mTxtOrderCode;
    @InjectView(R.id.txt_attend_order_info_name)
    TextView mTxtOrderName;
    @InjectView(R.id.txt_attend_order_info_task_type)
    TextView mTxtTaskType;
    @InjectView(R.id.txt_attend_order_info_price)
    TextView mTxtTaskPrice;
    @InjectView(R.id.txt_attend_order_info_num)
    TextView mTxtTaskNum;
    @InjectView(R.id.txt_attend_order_info_start_time)
    TextView mTxtTaskStartTime;
    @InjectView(R.id.txt_attend_order_info_end_time)
    TextView mTxtTaskEndTime;
    @InjectView(R.id.txt_attend_order_info_get_money)
    TextView mTxtOrderGetMoney;
    @InjectView(R.id.txt_attend_order_info_address)
    TextView mTxtOrderAddress;
    @InjectView(R.id.img_attend_order_info_publisher_icon)
    ImageView mImgIcon;
    @InjectView(R.id.btn_attend_order_info_communication)
    TextView mBtnCommunication;
    @InjectView(R.id.lv_attend_order_info_attend_people)
    ListView mLvCommentPeople;

    private ImageLoad load;
    /**
     * The list handed to the adapter at construction. getData clears and refills this same
     * instance in place and then notifies the adapter.
     */
    private List<OrderEvalutionBean> beans;
    private OrderEvalutionAdapter adapter;

    private String recID;

    private String mOrderName;
    private String mOrderCode;
    private String mOrderAddress;
    /**
     * Read with optInt, so a missing or non-numeric price gives 0.
     */
    private int mOrderPrice;
    private String imgUrl;
    public String mOrderPublisherNickname;
    private String userID;
    private String mTaskID;
    private boolean isPublisher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attend_order_info);
        ButterKnife.inject(this);
        // initData must come before initView, because initView reads isPublisher and attaches the
        // adapter that initData creates.
        initData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means every return to the screen reloads the
        // order, not only the first showing.
        getData();

    }

    private void initData() {
        load = new ImageLoad(this);
        beans = new ArrayList<>();
        recID = getIntent().getStringExtra("recID");
        isPublisher = getIntent().getBooleanExtra("isPublisher", false);
        adapter = new OrderEvalutionAdapter(this, beans, isPublisher);
    }

    public void getData() {
        // Cleared before the request so a repeated resume does not add the comments twice, and the
        // adapter is told at once so the list shows the cleared data.
        beans.clear();
        adapter.notifyDataSetChanged();
        Map<String, String> param = new HashMap<>();
        param.put("rec_id", recID);
        CommonVolleyPostJsonUtils.postJsonRequest(this, "http://www.app-server.example/app/orderitem/orderItemDetail", param, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                // optString turns missing keys into empty strings and optInt turns them into 0, so
                // a partial reply shows blanks and zeros rather than throwing.
                mOrderName = successJsonObj.optString("task_name");
                userID = successJsonObj.optString("user_id");
                imgUrl = successJsonObj.optString("user_img_url");
                mTaskID = successJsonObj.optString("task_id");
                mOrderPrice = successJsonObj.optInt("price");
                mOrderCode = successJsonObj.optString("order_no");
                mOrderAddress = successJsonObj.optString("address");
                mOrderPublisherNickname = successJsonObj.optString("alias");
                mTxtOrderCode.setText(mOrderCode);
                mTxtTaskType.setText(successJsonObj.optString("cat_name"));
                // Price and unit are joined with no space: for price 50, the text is "50" followed
                // directly by the measure_unit string.
                mTxtTaskPrice.setText(mOrderPrice + successJsonObj.optString("measure_unit"));
                mTxtTaskNum.setText(successJsonObj.optInt("number") + "人");
                mTxtTaskStartTime.setText(CommonUtils.secondToTime(successJsonObj.optInt("start_time")));
                mTxtTaskEndTime.setText(CommonUtils.secondToTime(successJsonObj.optInt("end_time")));
                mTxtOrderName.setText(mOrderName);
                mTxtOrderGetMoney.setText("已收款\n￥" + successJsonObj.optString("due_price"));
                mTxtOrderAddress.setText(mOrderAddress);
                JSONArray array = successJsonObj.optJSONArray("commentList");
                // With no commentList the adapter is not notified again, so the list stays as
                // cleared.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        OrderEvalutionBean bean = new OrderEvalutionBean(array.optJSONObject(i));
                        beans.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                }

                // The task id and publisher name reach the adapter only after the rows are added;
                // no further notify follows these two setters here.
                adapter.setTaskID(mTaskID);
                adapter.setPublisherName(mOrderPublisherNickname);
                Utility.setListViewHeightBasedOnChildren(mLvCommentPeople);
                load.display(imgUrl, mImgIcon);
            }

            @Override
            public void Failure(VolleyError volleyError) {
                // A failed request is only logged; the cleared list and the texts from any earlier
                // reply remain on screen.
                VolleyLog.e(volleyError.toString());
            }
        });
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title_name)).setText("订单详情");
        // Publishers do not get the chat button.
        if (isPublisher)
            mBtnCommunication.setVisibility(View.GONE);

        mLvCommentPeople.setAdapter(adapter);
        mBtnCommunication.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Taps on ids other than the two handled here do nothing.
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.btn_attend_order_info_communication:
                // These extras come from the last successful getData reply; they are still null if
                // no reply has arrived yet.
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", userID);
                intent.putExtra("name", mOrderPublisherNickname);
                intent.putExtra("img", imgUrl);
                startActivity(intent);
                break;
        }
    }
}
