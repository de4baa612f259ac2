/*
 * Shows the tasks a user has published: it posts the user id from the launching intent to the
 * server, turns each returned order into a bean in a shared list, and lets the adapter render that
 * list. onCreate injects the views first, then initData creates the list, adapter and request, and
 * initView attaches that adapter to the ListView, so the adapter must exist before initView runs.
 * The response may arrive after the list is already on screen, which is why the callback refreshes
 * the adapter. Tapping a row opens the task detail screen for that row's task id.
 */
package com.symevo.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.activity.task.TaskInfoActivity;
import com.symevo.adapter.MasterTaskListAdapter;
import com.symevo.entity.MyPublishTaskPayBean;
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
 * 我发布的任务列表
 */
public class MasterPublishTaskListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @InjectView(R.id.lv_news)
    ListView mLvAttend;
    @InjectView(R.id.txt_news_emptey)
    TextView mTxtEmpty;

    /**
     * Backing list shared by the adapter and the network callback; rows are only appended here, so
     * a ListView position in onItemClick indexes straight into it.
     */
    private List<MyPublishTaskPayBean> beans;
    private MasterTaskListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.inject(this);
        initData();
        initView();
    }

    private void initData() {
        beans = new ArrayList<>();
        adapter = new MasterTaskListAdapter(this, beans);
        Map<String, String> param = new HashMap<>();
        param.put("user_id", getIntent().getStringExtra("userId"));
        // The request is asynchronous; its callback fills beans after the adapter is already
        // bound, so notifyDataSetChanged is what makes new rows appear.
        CommonVolleyPostJsonUtils.postJsonRequest(this, "http://www.service.example/app/orderinfo/myPublishTaskList", param, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                // Only a msg of exactly success is handled; any other reply leaves the list empty,
                // and the empty view keeps whatever text the layout gave it.
                if (successJsonObj.optString("msg").equals("success")) {
                    JSONArray array = successJsonObj.optJSONArray("orderList");
                    // An absent or zero-length orderList writes the no-data text into the TextView
                    // that initView registers as the ListView's empty view.
                    if (array == null || array.length() == 0) {
                        mTxtEmpty.setText("暂无数据");
                    } else {
                        for (int i = 0; i < array.length(); i++) {
                            MyPublishTaskPayBean bean = new MyPublishTaskPayBean(array.optJSONObject(i));
                            beans.add(bean);
                        }
                        // Called once after the whole array is parsed, so the list redraws one
                        // time rather than once per row.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // On failure nothing is added, so the list stays empty and the empty view stays
            // visible.
            @Override
            public void Failure(VolleyError volleyError) {

            }
        });
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title_name)).setText("任务列表");
        mLvAttend.setAdapter(adapter);
        mLvAttend.setOnItemClickListener(this);
        mLvAttend.setEmptyView(mTxtEmpty);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MasterPublishTaskListActivity.this, TaskInfoActivity.class);
        // The task id is read from the same bean list the adapter shows, so the row tapped and the
        // task opened match.
        intent.putExtra("taskID", beans.get(position).getmTaskId());
        startActivity(intent);
    }
}
