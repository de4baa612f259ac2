/*
 * Lists the orders the user has joined and opens an order's details when it is tapped. beans is
 * created once in onCreate and shared by the adapter, the network callback and the item click
 * handler. Every onResume empties the list and sends the request again, and the success callback
 * refills it. Coming back from the details screen therefore reloads the list.
 */
package com.symevo.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.BaseActivity;
import com.symevo.adapter.MyOrderAttendAdapter;
import com.symevo.entity.MyOrderAttendBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderAttendActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

    @InjectView(R.id.lv_news)
    ListView mLvAttend;
    @InjectView(R.id.txt_news_emptey)
    TextView mTxtEmpty;
    /**
     * Row positions in this list match the adapter's rows, and onItemClick relies on that.
     */
    private List<MyOrderAttendBean> beans;
    private MyOrderAttendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.inject(this);
        // Created before the adapter so that the adapter wraps this exact list. The list object is
        // never replaced afterwards.
        beans = new ArrayList<>();
        adapter = new MyOrderAttendAdapter(this, beans);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is cleared on every resume so the reload does not duplicate entries.
        beans.clear();
        // The ListView is told about the clearing right away, not only when the response arrives,
        // so it never shows rows from a list that has already been emptied.
        adapter.notifyDataSetChanged();
        initData();
    }

    private void initData() {
        // Posts with no parameters map and no network check first. Without a connection, the
        // failure callback handles it.
        CommonVolleyPostJsonUtils.postJsonRequest(this, "http://www.service.example/app/orderinfo/myJoinedOrderList", null,
                new CommonJsonRequestInterface() {
                    @Override
                    public void Success(JSONObject successJsonObj) {
                        JSONArray array = successJsonObj.optJSONArray("orderList");
                        // An empty or missing orderList only changes the empty-view text.
                        if (array == null || array.length() == 0) {
                            // The rows were already cleared in onResume, so the empty view shows
                            // this text. Otherwise, its text stays as the layout sets it.
                            mTxtEmpty.setText("暂无数据");
                        }else {
                            // One MyOrderAttendBean is made for each array element, in server
                            // order.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                MyOrderAttendBean bean = new MyOrderAttendBean(object);
                                beans.add(bean);
                            }
                            // Refreshes once, after every row has been added. For example, 3
                            // orders become 3 rows, and tapping the third opens beans.get(2).
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void Failure(VolleyError volleyError) {
                        // A failure is only logged. The list stays cleared, and the empty view
                        // keeps its current text.
                        VolleyLog.e(volleyError.toString());
                    }
                });
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.txt_title_name);
        title.setText("我参加的");

        // The adapter is set before any data arrives, and later changes reach the screen through
        // notifyDataSetChanged.
        mLvAttend.setAdapter(adapter);
        mLvAttend.setEmptyView(mTxtEmpty);
        mLvAttend.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.tv_title_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position indexes beans directly, which is valid because the adapter is built on that
        // same list. The details screen receives the order's recID, and isPublisher is always
        // false from this screen.
        Intent intent = new Intent(this, MyAttendOrderInfoActivity.class);
        intent.putExtra("recID", beans.get(position).getmRecID());
        intent.putExtra("isPublisher", false);
        startActivity(intent);

    }
}
