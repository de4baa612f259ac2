/*
 * Shows the user's refund orders in a list. onCreate injects the views and builds the adapter over
 * a shared bean list. Each onResume shows a notice, empties that list and posts a request whose
 * success callback refills it. The list and adapter are created once and changed in place, so
 * every refresh reuses the same adapter and only notifies it.
 */
package com.symevo.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.adapter.OrderDrawbackAdapter;
import com.symevo.entity.OrderDrawbackBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：退款订单列表
 */
public class OrderDrawbackActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.lv_news) ListView mLvDrawback;
    @InjectView(R.id.txt_news_emptey) TextView mTxtEmpty;

    OrderDrawbackAdapter adapter;
    List<OrderDrawbackBean> beans;

    /**
     * The order matters: inject must fill mLvDrawback before initView attaches the adapter, and
     * initData must create the adapter before that happens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.inject(this);
        initData();
        initView();
    }

    @Override
    public void onResume(){
        super.onResume();
        CommonUtils.showToast(this, "任务结束三天后可进行退款操作");
        getData();
    }

    private void getData(){
        // Cleared before the request so a reload never duplicates rows.
        beans.clear();
        adapter.notifyDataSetChanged();
        // The request is posted with a null body, and rows only appear once Success runs, so
        // between the clear and the response the list shows its empty view.
        CommonVolleyPostJsonUtils.postJsonRequest(this, "http://www.shop.example/payorder/getRefundInfo", null, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                // Any other msg value leaves the list empty, and the empty view keeps whatever
                // text the layout gave it.
                if(successJsonObj.optString("msg").equals("success")){
                    JSONArray array = successJsonObj.optJSONArray("orderList");
                    // A missing or zero-length orderList only sets the placeholder text, because
                    // the cleared list already makes the empty view visible.
                    if(array == null || array.length() == 0){
                        mTxtEmpty.setText("暂无数据");
                    }else{
                        for(int i=0; i<array.length(); i++){
                            beans.add(new OrderDrawbackBean(array.optJSONObject(i)));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void Failure(VolleyError volleyError) {

            }
        });
    }

    private void initData(){
        beans = new ArrayList<>();
        adapter = new OrderDrawbackAdapter(this, beans);
    }
    private void initView(){
        TextView tvBack = (TextView) findViewById(R.id.tv_title_back);
        tvBack.setOnClickListener(this);
        TextView tvName = (TextView) findViewById(R.id.txt_title_name);
        tvName.setText("退款订单列表");
        mLvDrawback.setAdapter(adapter);
        // Whenever the adapter has no rows, the list view shows mTxtEmpty in its place.
        mLvDrawback.setEmptyView(mTxtEmpty);
    }

    @Override
    public void onClick(View view) {
        // Only the title back button is handled, and it closes the screen.
        switch (view.getId()){
            case R.id.tv_title_back:
                finish();
                break;
        }

    }
}
