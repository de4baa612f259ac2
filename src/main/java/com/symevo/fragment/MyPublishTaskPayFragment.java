/*
 * Shows a list of records fetched from a fixed orderinfo endpoint and opens TaskInfoActivity for a
 * tapped row. The bean list and adapter are created once in onCreate and attached in onCreateView
 * along with the empty text and the click listener. Each onResume clears and refreshes the list
 * and posts a request. When the reply's msg is success, its orderList entries are appended as
 * beans and the adapter is notified. Clicks read the task id from the bean at the clicked
 * position.
 */
package com.symevo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.activity.task.TaskInfoActivity;
import com.symevo.adapter.MyPublishTaskPayAdapter;
import com.symevo.entity.MyPublishTaskPayBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPublishTaskPayFragment extends Fragment implements AdapterView.OnItemClickListener {

    @InjectView(R.id.lv_my_publish_task_pay) ListView mLvTaskPay;
    @InjectView(R.id.txt_my_publish_task_pay_emptey) TextView mTxtEmpty;

    private MyPublishTaskPayAdapter adapter;
    private List<MyPublishTaskPayBean> beans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the adapter exists when the ListView receives it.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_publish_task_pay, null);
        ButterKnife.inject(this, view);

        mLvTaskPay.setAdapter(adapter);
        mLvTaskPay.setEmptyView(mTxtEmpty);
        mLvTaskPay.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Emptying the list before each request keeps the appending callback from repeating rows
        // across resumes.
        beans.clear();
        adapter.notifyDataSetChanged();

        getData();
    }

    private void getData() {


        CommonVolleyPostJsonUtils.postJsonRequest(getActivity(), "https://www.app-service.example/app/orderinfo/myPublishTaskList", null, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {

                // A reply without msg yields an empty string from optString, so it is ignored like
                // any other non-success reply.
                if (successJsonObj.optString("msg").equals("success")) {

                    JSONArray jsonArray = successJsonObj.optJSONArray("orderList");
                    // An empty or missing array returns without notifying. That is enough here
                    // because onResume already notified after clearing.
                    if(jsonArray == null || jsonArray.length() == 0) {
                        mTxtEmpty.setText("暂无数据");
                        return ;
                    }

                    // Each array entry becomes one bean in order, so list position i matches
                    // orderList index i.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject infoJson = jsonArray.optJSONObject(i);
                        MyPublishTaskPayBean bean = new MyPublishTaskPayBean(infoJson);
                        beans.add(bean);
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void Failure(VolleyError volleyError) {

            }
        });
    }

    private void initData() {
        beans = new ArrayList<>();
        adapter = new MyPublishTaskPayAdapter(getActivity(), beans);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), TaskInfoActivity.class);
        // Only the task id travels with the intent; no isEdit flag is set here.
        intent.putExtra("taskID", beans.get(position).getmTaskId());

        getActivity().startActivity(intent);
    }
}
