/*
 * Shows a list of order records fetched from a fixed orderinfo endpoint, with a text view as the
 * empty state. onCreate builds one bean list and the adapter over it. onCreateView binds the
 * ListView and the empty text and attaches that adapter. Every onResume empties the list before
 * posting a new request. The success callback appends one bean per orderList entry to the shared
 * list and calls notifyDataSetChanged, so the adapter sees new rows only through that list.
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
import com.android.volley.VolleyLog;
import com.symevo.adapter.MyDispayOrderAdapter;
import com.symevo.entity.MyDispayOrderBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderDispayFragment extends Fragment {
    @InjectView(R.id.ll_fragment_my_order_dispay) ListView mLvAttend;
    @InjectView(R.id.txt_my_order_dispay_empty) TextView mTxtEmpty;

    /**
     * Built in onCreate, before onCreateView attaches it, and backed by beans, so any change to
     * beans shows only after a notifyDataSetChanged call.
     */
    private MyDispayOrderAdapter adapter;
    private List<MyDispayOrderBean> beans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order_dispay, null);
        ButterKnife.inject(this, view);

        mLvAttend.setAdapter(adapter);
        mLvAttend.setEmptyView(mTxtEmpty);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing before each fetch keeps orders from being duplicated when the fragment resumes
        // again.
        beans.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    public void getData() {

        CommonVolleyPostJsonUtils.postJsonRequest(getActivity(), "https://www.app-service.example/app/orderinfo/myPublishNoPay", null, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {

                JSONArray jsonArray = successJsonObj.optJSONArray("orderList");
                // A null or empty orderList leaves the list as onResume cleared it. The text set
                // here is what the ListView then shows through its empty view.
                if(jsonArray == null || jsonArray.length() == 0) {
                    mTxtEmpty.setText("暂无数据");
                    adapter.notifyDataSetChanged();
                    return;
                }


                // optJSONObject gives null for an entry that is not an object, and that null goes
                // to the bean constructor unchanged.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject infoJson = jsonArray.optJSONObject(i);
                    MyDispayOrderBean bean = new MyDispayOrderBean(infoJson);
                    beans.add(bean);
                }

                adapter.notifyDataSetChanged();

            }

            @Override
            public void Failure(VolleyError volleyError) {

                // On failure the list shows empty with no message.
                VolleyLog.e(volleyError.toString());
            }
        });
    }

    private void initData() {
        beans = new ArrayList<>();
        adapter = new MyDispayOrderAdapter(getActivity(), beans);
    }
}
