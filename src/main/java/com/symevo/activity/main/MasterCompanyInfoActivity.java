/*
 * Shows an enterprise's name and description for the user whose id arrives in the launching
 * intent's "userId" extra. onCreate sets the layout and title bar, then sends one request through
 * CommonVolleyPostJsonUtils. The success callback writes the answer straight into two TextViews. A
 * failure is only logged, and a missing connection only raises a toast.
 */
package com.symevo.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 类描述：MasterCompanyInfoActivity(达人的公司信息)
 * <p/>
 */
public class MasterCompanyInfoActivity extends BaseActivity {

    /**
     * Holds this activity; it is used as the Context for the network check, the request and the
     * toast.
     */
    private MasterCompanyInfoActivity context;
    private LayoutInflater layoutinflater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        // initOthers must run before setWidgetData, because it sets context, which the request
        // needs. setContentView must come before any findViewById.
        initOthers();
        findWidget();
        setWidgetData();
        setListener();
    }
    private void initOthers() {
        context = this;
        layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView txt_title_name = (TextView) findViewById(R.id.txt_title_name);
        txt_title_name.setText("公司信息");
        ((TextView) findViewById(R.id.btn_title_right)).setVisibility(View.GONE);

    }
    private void findWidget() {

    }
    private void setWidgetData() {
        MasterCompanyInfoData();
    }

    private void setListener() {
        ((TextView) findViewById(R.id.tv_title_back)).setOnClickListener(new MyClick());
    }

    /**
     * Dispatches clicks by view id; only the title-bar back arrow is registered, and it closes the
     * screen.
     */
    class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 公司信息
     */
    private void MasterCompanyInfoData(){
        // The request is sent only when a connection is reported; otherwise the two info views
        // keep their layout text.
        if (NetWorkUtils.isNetworkConnected(context)) {
            HashMap<String, String> hMap =new HashMap<>();
            // The user_id value comes from the "userId" string extra of the launching intent.
            hMap.put("user_id", getIntent().getStringExtra("userId"));
            CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.app-backend.example/app/enterprise/listPersonal.do", hMap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("达人公司信息接口数据-->" + successJsonObj.toString());
                    String mString=successJsonObj.optString("msg","");
                    // The views are filled only when msg is exactly "success" and enterpriseInfo
                    // is an object. A missing field becomes an empty string after its prefix; for
                    // example, an absent enterprise_desc leaves only the heading line.
                    if(mString.equals("success")){
                        JSONObject jsonObject=successJsonObj.optJSONObject("enterpriseInfo");
                        if(jsonObject!=null){
                            String enterprise_name=jsonObject.optString("enterprise_name","");
                            String enterprise_desc=jsonObject.optString("enterprise_desc","");
                            TextView name_cInfo=(TextView)findViewById(R.id.name_cInfo);
                            name_cInfo.setText("公司名称:"+enterprise_name);
                            TextView name_cdesc=(TextView)findViewById(R.id.name_cdesc);
                            name_cdesc.setText("公司简介:\n"+enterprise_desc);
                        }
                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    // A failed request leaves the screen unfilled and shows the user nothing.
                    CommonUtils.showLog("接口请求失败" + volleyError.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }

}
