/*
 * Lists the publish-side scores of one user, identified by the MasterDetailsBean passed in the
 * launching intent. onCreate follows the same four-step order as the expert score screen: read the
 * intent and set the title, find the list and empty views, attach the adapter and start the
 * request, then wire the back button plus item-click and scroll listeners. The request posts the
 * user id with comment type 0 to the comment endpoint, and each returned entry becomes a
 * MasterScoreBean appended to the adapter's list. With no connection only a toast is shown.
 */
package com.symevo.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.adapter.MasterScoreAdapter;
import com.symevo.entity.MasterDetailsBean;
import com.symevo.entity.MasterScoreBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布任务评分列表的activity
 */
public class PublishScoreActivity extends BaseActivity{

    private LayoutInflater layoutinflater;
    private PublishScoreActivity context;//当前activity的别名
    private ListView lv_publishScoreActivity_id;//主页面ListView所在的id
    private TextView tv_publishScoreActivity_id;//无数据所在的id
    /**
     * Set from the MASTERDETAILSBEAN extra; it must be non-null by the time PublishScoreData reads
     * its user id.
     */
    private MasterDetailsBean mastedetailsrbean;
    /**
     * Shared by the adapter and the request callback; rows are appended to this same instance,
     * never replaced.
     */
    private ArrayList<MasterScoreBean> masterScoreBeans;//存放主界面列表数据的bean
    private MasterScoreAdapter masterscoreadapter;//主界面上适配器

    /**
     * Activity创建时调用的方法
     * @param savedInstanceState Activity的状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_score);
        initOthers();
        findWidget();
        // Must follow findWidget, because it uses the list and empty views found there, and it
        // starts the request.
        setWidgetData();
        setListener();
    }

    /**
     * 初始化控件之外的
     */
    private void initOthers() {
        context = this;
        layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView tv_publish_score_title_name = (TextView) findViewById(R.id.txt_title_name);
        tv_publish_score_title_name.setText("发布评分列表");
        ((TextView) findViewById(R.id.btn_title_right)).setVisibility(View.GONE);
        Intent intentData = getIntent();
        mastedetailsrbean = (MasterDetailsBean)intentData.getSerializableExtra("MASTERDETAILSBEAN");

    }

    /**
     * 初始化控件
     */
    private void findWidget() {
        lv_publishScoreActivity_id = (ListView) findViewById(R.id.lv_publishScoreActivity_id);
        tv_publishScoreActivity_id = (TextView) findViewById(R.id.tv_publishScoreActivity_id);
    }

    /**
     * 给控件设置数据
     */
    private void setWidgetData() {
        //设置空布局
        lv_publishScoreActivity_id.setEmptyView(tv_publishScoreActivity_id);
        masterScoreBeans = new ArrayList<MasterScoreBean>();
        masterScoreBeans.clear();
        // The adapter keeps this list instance, so the callback's appends are exactly what the
        // ListView shows.
        masterscoreadapter = new MasterScoreAdapter(context, masterScoreBeans);
        lv_publishScoreActivity_id.setAdapter(masterscoreadapter);
        // The request starts after the adapter is attached, so any response lands in a list
        // already on screen.
        PublishScoreData();

    }

    /**
     * 设置相关点击事件的监听
     */
    private void setListener() {
        TextView txt_title_back = (TextView) findViewById(R.id.tv_title_back);
        txt_title_back.setOnClickListener(new MyClick());
        listViewSetOnItemClickListener();//设置listView的点击事件监听
        listViewSetOnScrollListener();//设置listView的滚动事件监听

    }

    /**
     * 设置评分列表点击事件的监听
     */
    private void listViewSetOnItemClickListener() {
        lv_publishScoreActivity_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * 评分列表的滚动事件监听
     */
    private void listViewSetOnScrollListener() {
        lv_publishScoreActivity_id.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 标题栏点击事件
     */
    class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //返回
                case R.id.tv_title_back:
                    finish();
                    break;
            }
        }
    }

    /**
     *连接服务器获取发布评分列表的数据
     */
    private void PublishScoreData() {
        // Checked once when the screen opens; with no connection only a toast appears and the
        // empty view stays shown.
        if (NetWorkUtils.isNetworkConnected(context)) {
            HashMap<String, String> hMap = new HashMap<String, String>();
            hMap.clear();
            hMap.put("user_id", mastedetailsrbean.getUser_id());
            // Type 0 tells this list apart from MasterScoreActivity's type 1 on the same endpoint.
            hMap.put("comment_type", "0");//评分类型

            //提交json数据到服务器
            CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.service.example/app/comment/CommentById.do", hMap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("发布评分列表接口数据-->" + successJsonObj.toString());
                    JSONArray masterScoreArray = successJsonObj.optJSONArray("list");
                    // The null check sits in the loop condition, so a missing list runs zero
                    // iterations yet still reaches notifyDataSetChanged, whereas the expert screen
                    // returns early instead.
                    for (int i = 0; masterScoreArray != null && i < masterScoreArray.length(); i++) {
                        MasterScoreBean msb = new MasterScoreBean(masterScoreArray.optJSONObject(i));
                        masterScoreBeans.add(msb);
                    }
                    // One refresh after the loop covers every appended row; with no rows the empty
                    // view remains visible.
                    masterscoreadapter.notifyDataSetChanged();
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    // Failures are only logged; the list keeps its current, empty contents.
                    CommonUtils.showLog("接口请求失败" + volleyError.getMessage());

                }
            });
        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }
}
