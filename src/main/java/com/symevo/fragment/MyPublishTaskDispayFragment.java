/*
 * Shows a list of task records fetched from a fixed task endpoint and opens TaskInfoActivity in
 * edit mode for a tapped row. onCreateView binds the views and only then builds the bean list and
 * adapter, because the adapter takes the injected button. Each onResume clears the list,
 * refreshes, and posts a request. When msg is success, the callback appends one bean per taskList
 * entry and notifies the adapter. Row clicks index straight into the same list.
 */
package com.symevo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.activity.task.TaskInfoActivity;
import com.symevo.adapter.MyPublishTaskDispayAdapter;
import com.symevo.entity.MyPublishTaskDispayBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPublishTaskDispayFragment extends Fragment implements AdapterView.OnItemClickListener {
    @InjectView(R.id.lv_my_publish_task_dispay) ListView mLvTaskDispay;
    @InjectView(R.id.txt_my_publish_task_dispay_emptey) TextView mTxtEmpty;
    @InjectView(R.id.btn_my_publish_task_dispay_trusteeship) Button mBtnTrusteeship;


    private List<MyPublishTaskDispayBean> beans;
    private MyPublishTaskDispayAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_publish_task_dispay, null);
        ButterKnife.inject(this, view);
        // Must follow ButterKnife.inject, because initData passes mBtnTrusteeship to the adapter
        // and that field is still null before injection. Since this runs in onCreateView, every
        // new view gets a fresh list and adapter.
        initData();


        mLvTaskDispay.setAdapter(adapter);
        mLvTaskDispay.setEmptyView(mTxtEmpty);
        mLvTaskDispay.setOnItemClickListener(this);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing and notifying first empties the visible rows, so the appending success callback
        // never stacks a second copy of the tasks.
        beans.clear();
        adapter.notifyDataSetChanged();

        getData();
    }

    private void initData() {
        beans = new ArrayList<>();
        adapter = new MyPublishTaskDispayAdapter(getActivity(), beans, mBtnTrusteeship);
    }

    private void getData() {


        CommonVolleyPostJsonUtils.postJsonRequest(getActivity(), "https://www.app-service.example/app/task/myPublished.do", null, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {

                // optString returns an empty string when msg is absent, so a missing msg skips the
                // update without an exception.
                if (successJsonObj.optString("msg").equals("success")) {

                    JSONArray array = successJsonObj.optJSONArray("taskList");
                    // optJSONArray returns null when taskList is absent, which is treated as an
                    // empty list.
                    if(array == null || array.length() == 0) {
                        mTxtEmpty.setText("暂无数据");
                        adapter.notifyDataSetChanged();
                        return ;
                    }

                    for (int i = 0; i < array.length(); i++) {
                        MyPublishTaskDispayBean bean = new MyPublishTaskDispayBean(array.optJSONObject(i));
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


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), TaskInfoActivity.class);
        // position is used directly as an index into beans. This holds because the adapter is
        // built over that list and no header view is added.
        intent.putExtra("taskID", beans.get(position).getmTaskId());
        intent.putExtra("isEdit", true);

        startActivity(intent);
    }
}
