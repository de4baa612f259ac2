/*
 * Shows two star ratings for the user named by the launching intent's "userId" extra, and lets
 * each rating row open its own list screen. onCreate sets the layout, injects the RatingBar fields
 * through ButterKnife, wires the title bar and rows, then fetches both scores in one request. Its
 * success callback writes them into the bars. The "MASTERDETAILSBEAN" extra received here is
 * passed on unread to whichever list screen is opened.
 */
package com.symevo.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：MasterEvaluation星级评价
 * <p/>
 */
public class MasterEvaluationActivity extends Activity {

    private MasterEvaluationActivity context;
    private LayoutInflater layoutinflater;
    /**
     * Filled by ButterKnife.inject in onCreate and null before that, so it must not be touched
     * until injection has run.
     */
    @InjectView(R.id.ratingBar_masterevaluation)
    RatingBar ratingBar_masterevaluation;
    @InjectView(R.id.ratingBar_publishevaluation)
    RatingBar ratingBar_publishevaluation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        // Must follow setContentView, because injection looks the bars up in the content view. It
        // must also come before setWidgetData, whose callback writes to them.
        ButterKnife.inject(this);
        initOthers();
        findWidget();
        setWidgetData();
        setListener();
    }
    private void initOthers() {
        context = this;
        layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView txt_title_name = (TextView) findViewById(R.id.txt_title_name);
        txt_title_name.setText("评价星级");
        ((TextView) findViewById(R.id.btn_title_right)).setVisibility(View.GONE);

    }
    private void findWidget() {

    }
    private void setWidgetData() {
        ScoreData();
    }

    /**
     * Each registered view gets its own MyClick, and all of them share one id switch. A new
     * clickable view needs both a registration here and a case in onClick.
     */
    private void setListener() {
        ((TextView) findViewById(R.id.tv_title_back)).setOnClickListener(new MyClick());
        findViewById(R.id.ll_masterevaluation).setOnClickListener(new MyClick());
        findViewById(R.id.ll_publishevaluation).setOnClickListener(new MyClick());
    }

    class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title_back:
                    finish();
                    break;
                //达人评分列表
                case R.id.ll_masterevaluation:
                    // Forwards the MASTERDETAILSBEAN serializable extra exactly as this screen
                    // received it, without reading it.
                    Intent mIntent = new Intent(context, MasterScoreActivity.class);
                    mIntent.putExtra("MASTERDETAILSBEAN", getIntent().getSerializableExtra("MASTERDETAILSBEAN"));
                    startActivity(mIntent);
                    break;
                //发布评分列表
                case R.id.ll_publishevaluation:
                    // The publish-score list gets the same pass-through of MASTERDETAILSBEAN.
                    Intent pIntent = new Intent(context, PublishScoreActivity.class);
                    pIntent.putExtra("MASTERDETAILSBEAN", getIntent().getSerializableExtra("MASTERDETAILSBEAN"));
                    startActivity(pIntent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取达人评价页面Rank评分数据
     */
    private void ScoreData(){
        // Without a connection only a toast appears, and both bars keep the rating set by the
        // layout.
        if (NetWorkUtils.isNetworkConnected(context)) {
            HashMap<String, String> hMap =new HashMap<>();
            hMap.clear();
            // The only parameter sent is user_id, taken from the "userId" string extra of the
            // launching intent.
            hMap.put("user_id", getIntent().getStringExtra("userId"));
            CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.app-backend.example/app/comment/CommentRankById.do", hMap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("评分列表接口数据-->" + successJsonObj.toString());
                    // optString returns the "0" fallback only when rankMaster is absent. A JSON
                    // null comes back as the text "null", which this check maps to zero stars. A
                    // value such as "3.5" is parsed as a double and narrowed to 3.5f. Text that is
                    // not a number makes parseDouble throw NumberFormatException inside the
                    // callback.
                    String rm =successJsonObj.optString("rankMaster","0");
                    if(!rm.equals("null")){
                        float frm = (float)Double.parseDouble(rm);
                        ratingBar_masterevaluation.setRating(frm);
                    }else{
                        ratingBar_masterevaluation.setRating(0);
                    }

                    // rankRelease follows the same rules and feeds the second bar.
                    String rr =successJsonObj.optString("rankRelease","0");
                    if(!rr.equals("null")){
                        float frp = (float)Double.parseDouble(rr);
                        ratingBar_publishevaluation.setRating(frp);
                    }else{
                        ratingBar_publishevaluation.setRating(0);
                    }

                }

                // A failed request is only logged; both bars keep their previous rating.
                @Override
                public void Failure(VolleyError volleyError) {
                    CommonUtils.showLog("接口请求失败" + volleyError.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }

    /**
     * 获取达人评价页面Master评分数据
     */
    private void MasterScoreData(){
        if (NetWorkUtils.isNetworkConnected(context)) {
            HashMap<String, String> hMap =new HashMap<>();
            hMap.clear();
            hMap.put("user_id", getIntent().getStringExtra("userId"));
            hMap.put("comment_type", "1");//查询1，则查询master评分，查询0，则查询发布评分
            CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.app-backend.example/app/comment/CommentById.do", hMap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("达人评分列表接口数据-->" + successJsonObj.toString());
                    JSONArray masterScoreArray=successJsonObj.optJSONArray("list");//列表
                    for(int i=0;i<masterScoreArray.length();i++){

                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    CommonUtils.showLog("接口请求失败" + volleyError.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }


    /**
     * 获取达人评价页面发布评分数据
     */
    private void PublishScoreData(){
        if (NetWorkUtils.isNetworkConnected(context)) {
            HashMap<String, String> hMap =new HashMap<>();
            hMap.clear();
            hMap.put("user_id", getIntent().getStringExtra("userId"));
            hMap.put("comment_type", "0");//查询1，则查询master评分，查询0，则查询发布评分
            CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.app-backend.example/app/comment/CommentById.do", hMap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("发布评分列表接口数据-->" + successJsonObj.toString());
                    JSONArray masterScoreArray=successJsonObj.optJSONArray("list");//列表
                    for(int i=0;i<masterScoreArray.length();i++){

                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    CommonUtils.showLog("接口请求失败" + volleyError.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }
}
