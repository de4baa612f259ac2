/*
 * Shows the user's balance log in a list, with a text shown when there is nothing to list.
 * onCreate injects the views first. Then initData creates the backing list and adapter and starts
 * the request, and initView binds the adapter and the empty view. The request callback fills the
 * same list the adapter holds and notifies it, so the rows appear once the response arrives.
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
import com.symevo.adapter.TradeInfoAdapter;
import com.symevo.entity.TradeBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeInfoActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.lv_news)
    ListView mLvMyAttention;
    @InjectView(R.id.txt_news_emptey)
    TextView mTxtEmpty;
    private TradeInfoAdapter adapter;

    private List<TradeBean> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        // Must run before initData, because the response callback writes to mTxtEmpty.
        ButterKnife.inject(this);
        initData();
        initView();
    }


    private void initData() {
        //初始数据
        beans = new ArrayList<>();
        // Created here so the adapter exists before initView attaches it to the list.
        adapter = new TradeInfoAdapter(this, beans);
        //请求数据
        CommonVolleyPostJsonUtils.postJsonRequest(this, "https://www.skill-app.example/app/account_log/listBallanceLog.do", null, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                // optJSONArray gives null for a missing or non-array key, which is handled like an
                // empty array.
                JSONArray array = successJsonObj.optJSONArray("ballanceLog");
                if (array == null || array.length() == 0) {
                    // mTxtEmpty is the list's empty view, so this text shows while the adapter has
                    // no rows.
                    mTxtEmpty.setText("暂无数据");
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        TradeBean bean = new TradeBean(object);
                        beans.add(bean);
                    }
                    // Rows go into beans, the list the adapter was built with, so notifying is
                    // enough to redraw.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void Failure(VolleyError volleyError) {
                // On failure only a log line is written; the list stays empty and the empty view
                // keeps whatever text the layout gave it.
                VolleyLog.e(volleyError.toString());
            }
        });
    }

    private void initView() {
        // 返回
        TextView backBtn = (TextView) findViewById(R.id.tv_title_back);
        backBtn.setOnClickListener(this);
        // 标题
        TextView txtLogin = (TextView) findViewById(R.id.txt_title_name);
        txtLogin.setText("交易明细");

        //设定adapter

        mLvMyAttention.setAdapter(adapter);
        mLvMyAttention.setEmptyView(mTxtEmpty);
    }

    // 监听

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
        }
    }

}
