/*
 * Shows a list of order records from a fixed orderinfo endpoint, requested again on every
 * onResume. The bean list and its adapter are made once in onCreate and attached in onCreateView
 * together with the empty-state text. The list is emptied only inside the success callback, and
 * only when the response holds at least one orderList entry. Rows from an earlier fetch therefore
 * stay on screen until a non-empty result replaces them.
 */
package com.symevo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.adapter.MyPayOrderAdapter;
import com.symevo.entity.MyPayOrderBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderPayFragment extends Fragment {

    @InjectView(R.id.ll_fragment_my_order) ListView mLvPublish;
    @InjectView(R.id.txt_my_order_pay_empty) TextView mTxtEmpty;

    private MyPayOrderAdapter adapter;
    private List<MyPayOrderBean> beans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order_pay, null);
        ButterKnife.inject(this, view);


        mLvPublish.setAdapter(adapter);
        mLvPublish.setEmptyView(mTxtEmpty);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing is cleared here, so the old rows remain visible while the request runs.
        getData();
    }

    private void getData() {


        CommonVolleyPostJsonUtils.postJsonRequest(getActivity(), "https://www.app-service.example/app/orderinfo/myPublishPaid", null, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {

                JSONArray jsonArray = successJsonObj.optJSONArray("orderList");
                // On a null or empty orderList the list is left as it was, so the empty text only
                // appears if no earlier fetch filled it.
                if(jsonArray == null || jsonArray.length() == 0) {
                    mTxtEmpty.setText("暂无数据");

                    adapter.notifyDataSetChanged();

                    return;
                }

                // Clearing after the empty check means a non-empty response replaces the previous
                // rows instead of appending to them.
                beans.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject infoJson = jsonArray.optJSONObject(i);
                    MyPayOrderBean bean = new MyPayOrderBean(infoJson);
                    beans.add(bean);
                }

                if(beans.size() > 0) {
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
        adapter = new MyPayOrderAdapter(getActivity(), beans);
    }
}
