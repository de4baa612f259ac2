/*
 * Shows one skill's details fetched from the server. onCreate binds views, and initOthers reads
 * the user id, skill id and distance from the launching intent. setWidgetData then issues the
 * detail request, and setListener hooks the title back button. When the response's msg is
 * "success", the JSON is wrapped in SkillDetailsBean, and initskillInfoToWidget copies category,
 * price with unit and description into the views. Without a network connection only a toast
 * appears and the views keep their layout text.
 */
package com.symevo.activity.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.entity.SkillDetailsBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class SkillDetailsActivity extends Activity {
    /**
     * Set in initOthers, which runs before the request reads it.
     */
    private SkillDetailsActivity context;
    private LayoutInflater layoutInflater;

    /*************************************** 界面参数 ***************************************/
    private String skillId;
    private String distance;
    private String userId;

    /*************************************** 控件 ***************************************/
    @InjectView(R.id.scrollView_skillfragment)
    ScrollView scrollView_skillfragment;
    @InjectView(R.id.industryname_skilldetails_content)
    TextView industryname_skilldetails_content;
    @InjectView(R.id.price_skilldetails_content)
    TextView price_skilldetails_content;
    @InjectView(R.id.container_skilldesc_content)
    LinearLayout container_skilldesc_content;
    @InjectView(R.id.skillname_title_skilldetails)
    TextView skillname_title_skilldetails;

    /*************************************** bean ***************************************/
    private SkillDetailsBean skilldetailsbean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_details);
        ButterKnife.inject(this);
        initOthers();
        findWidget();
        setWidgetData();
        setListener();
    }
    //初始化工具
    private void initOthers(){
        context = this;
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Extra keys differ in case, "userId" against upper-case "SKILLID" and "DISTANCE"; an
        // absent key yields null.
        userId = getIntent().getStringExtra("userId");
        skillId = getIntent().getStringExtra("SKILLID");
        distance = getIntent().getStringExtra("DISTANCE");
    }
    //初始话布局
    private void findWidget(){

    }

    private void setWidgetData() {
        // No view is filled here; the request callback fills them later.
        loadMasterDetailsData();
    }

    /**
     * The back view is looked up directly because it is not among the injected fields.
     */
    private void setListener() {
        ((TextView)findViewById(R.id.tv_title_back)).setOnClickListener(new MyClick());
    }

    private void initskillInfoToWidget(){

        industryname_skilldetails_content.setText(skilldetailsbean.getCat_name());
        // Price and unit are joined with no separator: "50" and "/h" show as "50/h".
        price_skilldetails_content.setText(skilldetailsbean.getPrice()
                + skilldetailsbean.getMeasure_unit());
        // The skill description, not a name, fills this text view.
        skillname_title_skilldetails.setText(skilldetailsbean.getSkill_desc());
        CommonUtils.setScrollViewTop(scrollView_skillfragment);
    }

    /*************************************** 从网络获数据 ************************************/

    /**
     * 网络请求技能详情
     */
    private void loadMasterDetailsData() {
        if (NetWorkUtils.isNetworkConnected(context)) {
            HashMap<String, String> hMap = new HashMap<String, String>();
            hMap.clear();

            hMap.put("user_id", userId);
            hMap.put("skill_id", skillId);

            CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.api-host.example/app/skill/skill_detail.do", hMap, new CommonJsonRequestInterface()
            {
                @Override
                public void Success(JSONObject successJsonObj) {

                    CommonUtils.showLog("技能详情--->" + successJsonObj.toString());

                    // A missing msg defaults to empty and, like any value other than "success", is
                    // ignored without notice.
                    if (successJsonObj.optString("msg", "").equals("success")) {
                        // The bean is only created here, so initskillInfoToWidget must not run
                        // before a successful response.
                        skilldetailsbean = new SkillDetailsBean(successJsonObj);
                        initskillInfoToWidget();
                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    // Failures are only logged; the screen shows nothing.
                    CommonUtils.showLog("技能详情失败--->" + volleyError.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }

    /***************************************** 事件监听 ****************************************/
    class MyClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Only the title back view is given this listener.
            switch (v.getId()){
                case R.id.tv_title_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
