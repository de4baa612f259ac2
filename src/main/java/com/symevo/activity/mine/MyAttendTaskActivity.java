/*
 * Lists the tasks the user has joined. initData creates the adapter over beans and immediately
 * posts the list request with no parameters. On a "success" reply, each orderList entry becomes a
 * MyAttendTaskBean in beans and the adapter is notified. initView attaches the adapter and sets
 * mTxtEmpty as the list's empty view, so that text shows while the list has no rows. The request
 * runs once per creation, not on resume.
 */
package com.symevo.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.BaseActivity;
import com.symevo.adapter.MyAttendTaskAdapter;
import com.symevo.entity.MyAttendTaskBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAttendTaskActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.lv_news)
    ListView mLvAttend;
    @InjectView(R.id.txt_news_emptey)
    TextView mTxtEmpty;
    private List<MyAttendTaskBean> beans;
    private MyAttendTaskAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.inject(this);
        // initData runs before initView, so the request is already sent before the adapter is
        // attached; its reply comes back through a later callback, by which time the list holds
        // the adapter.
        initData();
        initView();
    }

    private void initData() {
        beans = new ArrayList<>();
        adapter = new MyAttendTaskAdapter(this, beans);
        CommonVolleyPostJsonUtils.postJsonRequest(this, "http://www.app-server.example/app/orderinfo/myJoinedTaskList", null, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                // A reply whose msg is not "success" changes nothing, so the empty view keeps
                // whatever text the layout gives it.
                if (successJsonObj.optString("msg").equals("success")) {
                    JSONArray array = successJsonObj.optJSONArray("orderList");
                    // A missing "orderList" makes array null, which is treated as an empty list.
                    if (array == null || array.length() == 0) {
                        mTxtEmpty.setText("暂无数据");
                    } else {
                        for (int i = 0; i < array.length(); i++) {
                            MyAttendTaskBean bean = new MyAttendTaskBean(array.optJSONObject(i));
                            beans.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void Failure(VolleyError volleyError) {
                // Failures are only logged, and the list stays empty.
                VolleyLog.e(volleyError.toString());
            }
        });
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title_name)).setText("我参加的");
        mLvAttend.setAdapter(adapter);
        mLvAttend.setEmptyView(mTxtEmpty);
    }


    @Override
    public void onClick(View view) {
        // Only the back arrow is handled.
        switch (view.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
        }
    }
}
