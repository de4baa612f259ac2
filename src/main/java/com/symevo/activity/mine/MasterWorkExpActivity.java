/*
 * Shows one person's work-history text. onCreate sets the layout, binds the view and sets the
 * title bar, then asks the server for the resume text of the user id passed in the starting
 * Intent. That text goes into masterWorkExp_content only when the reply reports success. Without a
 * network no request is sent and a toast is shown instead. The back arrow in the title bar closes
 * the screen through MyClick.
 */
package com.symevo.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class MasterWorkExpActivity extends Activity {
    private MasterWorkExpActivity context;
    private LayoutInflater layoutinflater;

    @InjectView(R.id.masterWorkExp_content)
    TextView masterWorkExp_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_work_exp);
        // Must follow setContentView, since binding looks the view up in the layout just set.
        ButterKnife.inject(this);

        // Order matters here: initOthers sets context, which MasterExperienceInfoData needs for
        // both the network check and the request.
        initOthers();
        findWidget();
        setWidgetData();
        setListener();
    }

    private void initOthers() {
        context = this;
        layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ((TextView) findViewById(R.id.txt_title_name)).setText("工作经验");
        ((TextView) findViewById(R.id.btn_title_right)).setVisibility(View.GONE);
    }

    private void findWidget() {

    }

    private void setWidgetData() {
        MasterExperienceInfoData();
    }


    private void setListener() {
        ((TextView) findViewById(R.id.tv_title_back)).setOnClickListener(new MyClick());
    }

    /**
     * Posts user_id from the "userId" Intent extra along with a fixed field name. The reply's
     * "resumes" string replaces the text only when "msg" equals "success"; any other reply leaves
     * the view unchanged, and a failed request is only logged.
     */
    private void MasterExperienceInfoData() {
        if (NetWorkUtils.isNetworkConnected(context)) {
            HashMap<String, String> hMap = new HashMap<String, String>();
            hMap.put("user_id", getIntent().getStringExtra("userId"));
            hMap.put("reg_field_name", "个人履历");
            CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.app-server.example/app/users/resumes.do", hMap,
                    new CommonJsonRequestInterface() {
                        @Override
                        public void Success(JSONObject successJsonObj) {
                            CommonUtils.showLog("接口数据-->" + successJsonObj.toString());
                            if (successJsonObj.optString("msg", "").equals("success")) {
                                masterWorkExp_content.setText(successJsonObj.optString("resumes", ""));
                            }
                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            CommonUtils.showLog("工作经验接口请求失败" + volleyError.getMessage());
                        }
                    });
        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }



    /**
     * Handles only the back arrow, which finishes the activity; other ids fall through to default
     * and do nothing.
     */
    class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_title_back:
                    MasterWorkExpActivity.this.finish();
                    break;
                default:
                    break;
            }

        }

    }
}
