/*
 * Lists the people who signed up for one task, whose id arrives as the task_id intent extra, and
 * opens a detail page for a tapped entry. ButterKnife.inject runs before initView, which uses the
 * injected ListView. The list is fetched again in every onResume, so it also reloads on return
 * from the detail page. beans is handed to the adapter once, then cleared and refilled in place,
 * and each change is followed by notifyDataSetChanged.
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
import com.symevo.activity.main.MasterDetailsActivity;
import com.symevo.adapter.MasterSignUpAdapter;
import com.symevo.entity.MasterSignUpBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MasterSignUpListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    @InjectView(R.id.lv_master_sign_up)
    ListView mLvMasterSignUp;
    @InjectView(R.id.txt_master_sign_up_hint)
    TextView mTxtMasterSignUpHint;

    /**
     * Row data handed to the adapter in initData; after that it is only cleared and appended to,
     * never reassigned.
     */
    private List<MasterSignUpBean> beans;
    private MasterSignUpAdapter adpter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_sign_up_list);
        // Must come before initView, which calls methods on the injected mLvMasterSignUp.
        ButterKnife.inject(MasterSignUpListActivity.this);
        initData();
        initView();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Fetching here, not only in onCreate, refreshes the list whenever the activity returns to
        // the foreground.
        getMasterList();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        beans = new ArrayList<MasterSignUpBean>();
        adpter = new MasterSignUpAdapter(MasterSignUpListActivity.this, beans);
    }

    /**
     * 初始化View
     */
    private void initView() {

        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(MasterSignUpListActivity.this);
        TextView title = ((TextView) findViewById(R.id.txt_title_name));
        title.setText("报名列表");
        mLvMasterSignUp.setAdapter(adpter);
        mLvMasterSignUp.setOnItemClickListener(this);
    }

    /**
     * 获取达人列表
     */
    public void getMasterList(){

        // Clears old rows first so that stale entries don't stay visible while the request is in
        // flight.
        beans.clear();
        adpter.notifyDataSetChanged();

        Map<String, String> param = new HashMap<String, String>();
        // This is null if the starting intent carried no task_id.
        param.put("task_id", getIntent().getStringExtra("task_id"));

        CommonVolleyPostJsonUtils.postJsonRequest(MasterSignUpListActivity.this, "http://api.appserver.example/app/taskitem/listAll", param, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {

                JSONArray array = successJsonObj.optJSONArray("data");

                // A missing or empty data array shows the no-signup hint and leaves the list
                // empty.
                if(array == null || 0 == array.length()){
                    mTxtMasterSignUpHint.setText("暂无达人报名");
                }else{
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        MasterSignUpBean bean = new MasterSignUpBean(object);
                        beans.add(bean);
                    }

                    adpter.notifyDataSetChanged();
                }

            }

            @Override
            public void Failure(VolleyError volleyError) {
                // A failed request is only logged; the list stays empty.
                VolleyLog.e(volleyError.toString());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(MasterSignUpListActivity.this, MasterDetailsActivity.class);
        intent.putExtra("isSignUp", true);
        // position indexes beans directly, because no header views are added to the list.
        intent.putExtra("isWin", beans.get(position).getmIsWin());
        intent.putExtra("userId", beans.get(position).getmUserID());
        intent.putExtra("taskItemId", beans.get(position).getmTaskItemID());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.tv_title_back:
                finish();
                break;
        }
    }
}
