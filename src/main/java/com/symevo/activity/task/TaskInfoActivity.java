/*
 * Shows one task's details, fetched from the server by the task ID in the launching intent, and
 * turns the two bottom buttons into the actions that fit the viewer. Other users get sign-up and
 * private chat, the publisher gets the sign-up list, and edit mode gets edit and delete. onCreate
 * binds the views, initData starts the detail request and initView sets the first button labels
 * from the intent flags. When the response arrives, the callback fills the fields and may relabel
 * the buttons once the publisher's user ID is known. A single onClick handler serves the page
 * buttons and the buttons inside the sign-up and delete dialogs, and all three requests go through
 * the shared JSON POST helper.
 */
package com.symevo.activity.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.BaseActivity;
import com.symevo.activity.main.MasterDetailsActivity;
import com.symevo.activity.mine.ChatActivity;
import com.symevo.activity.mine.EditPublishTaskActivity;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.mine.MasterSignUpListActivity;
import com.symevo.activity.mine.MySkillAndOfferDetailsActivity;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.BitmapUtils;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.Checkutils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.ImageLoad;
import com.symevo.utils.net.NetWorkUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 任务详情界面
 */
public class TaskInfoActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.ll_task_info_publisher) LinearLayout mLlPublisher;//发布者信息布局
    @InjectView(R.id.img_task_info_publisher_icon) ImageView mImgIcon;//发布者图像
    @InjectView(R.id.txt_task_info_attention_num) TextView mTxtAttentionNum;//关注者数量
    @InjectView(R.id.txt_task_info_publisher_rank) TextView mTxtPublisherRank;//发布者等级
    @InjectView(R.id.txt_task_info_publisher_sex) TextView mTxtPublisherSex;//发布者性别
    @InjectView(R.id.txt_task_info_publisher_age) TextView mTxtPublisherAge;//发布者年龄
    @InjectView(R.id.txt_task_info_publisher_address) TextView mTxtPublisherAddress;//发布者地点
    @InjectView(R.id.txt_task_info_distance) TextView mTxtDistance;//与发布者距离
    @InjectView(R.id.txt_task_info_name) TextView mTxtTaskName;//任务名称
    @InjectView(R.id.txt_task_info_start_time) TextView mTxtTaskStartTime;//开始时间
    @InjectView(R.id.txt_task_info_end_time) TextView mTxtTaskEndTime;//结束时间
    @InjectView(R.id.txt_task_info_place) TextView mTxtTaskAddress;//地点
    @InjectView(R.id.txt_task_info_task_type) TextView mTxtTaskType;//任务类别
    @InjectView(R.id.txt_task_info_people_num) TextView mTxtTaskPeopleNum;//参与人数
    @InjectView(R.id.txt_task_info_money) TextView mTxtTaskMoney;//赏金
    @InjectView(R.id.txt_task_info_publisher_name) TextView mTxtTaskPublisherName;//发布者名称
    @InjectView(R.id.txt_task_info_recruitment_profile) TextView mTxtTaskRecruitmentProfile;//招募简介
    @InjectView(R.id.btn_task_info_chat) Button mBtnChat;//私聊按钮
    @InjectView(R.id.btn_sign_up_immediately) Button mBtnSignUp;//立即报名按钮
    /**
     * Holds whichever of the sign-up or delete dialogs was created last, because both dialog
     * builders assign it and both cancel cases in onClick dismiss it.
     */
    Dialog dialog;//弹出框
    private String taskID;//任务ID
    private String publisherImg;//发布者图像
    private String taskName;//任务名称
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String unit;//单位
    private int number;//任务人员数量
    private String address;//地址
    private String catName;//任务类别名字
    private String catId;//任务类别ID
    private String userName;//用户名称
    private String taskDesc;//任务简介
    private int price;//价格
    /**
     * Starts as a non-null string so the equals calls on it in onClick can run before the detail
     * response replaces it with the publisher's ID.
     */
    private String userID="";//用户Id
    private ImageLoad load;
    /**
     * Result of load.getBitmap for the publisher image; only a non-null bitmap leads to the
     * blurred background on the publisher strip.
     */
    private Bitmap icon;
    private boolean isEdit;//判断是否为编辑
    /**
     * Read from the "isMine" extra with default 0; only the value 1 is treated as the viewer's own
     * task anywhere in this class.
     */
    private int isMine;//判断是否为我的发布

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_info);
        // Injection has to run before initData and initView, since both touch the injected views.
        ButterKnife.inject(this);
        // initData runs first because it reads the isMine and isEdit flags from the intent, and
        // initView uses them to pick the first button labels.
        initData();
        initView();
    }

    /**
     * 初始化任务详情数据
     */
    private void initData() {
        load=new ImageLoad(this);
        Intent intent=getIntent();
        isMine=intent.getIntExtra("isMine",0);
        // Defaults to false, so only a caller that passes "isEdit" true gets the edit and delete
        // buttons.
        isEdit=intent.getBooleanExtra("isEdit",false);
        taskID=intent.getStringExtra("taskID");
        // The saved location goes along with the task ID; the reply's distance field is what ends
        // up in mTxtDistance.
        HashMap<String,String> param=new HashMap<>();
        param.put("task_id",taskID);
        param.put("latitude", ShareUtils.getPositioningLatitude(this));
        param.put("longitude",ShareUtils.getPositioningLongitude(this));
        CommonVolleyPostJsonUtils.postJsonRequest(this, "https://api.example/app/task/task_detail.do", param, new
                CommonJsonRequestInterface() {
                    @Override
                    public void Success(JSONObject successJsonObj) {
                        VolleyLog.e(successJsonObj.toString());
                        // Only a "success" msg fills the page; any other reply leaves the views as
                        // laid out and the fields unchanged.
                        if(successJsonObj.optString("msg").equals("success")){
                            JSONObject object=successJsonObj.optJSONObject("taskInfo");
                            // The org.json opt getters return 0 or "" for missing keys, so a
                            // missing price or number shows as 0 instead of failing.
                            price=object.optInt("price");
                            unit=object.optString("measure_unit");
                            publisherImg=object.optString("thumb_url");
                            taskName=object.optString("task_name");
                            catName=object.optString("cat_name");
                            catId=object.optString("cat_id");
                            number=object.optInt("number");
                            taskDesc=object.optString("task_desc");
                            userName=object.optString("alias");
                            startTime=object.optString("start_time");
                            endTime=object.optString("end_time");
                            address=object.optString("address");
                            userID=object.optString("user_id");
                            CommonUtils.distanceFormat(object.optDouble("distance"), mTxtDistance);
                            mTxtAttentionNum.setText(object.optInt("attention_count")+"");
                            mTxtPublisherRank.setText(object.optInt("user_rank") + "");
                            mTxtPublisherAge.setText(object.optInt("age") + "");
                            mTxtPublisherAddress.setText(object.optString("user_address"));
                            // A sex value of 1 shows the man icon; any other value, including a
                            // missing key read as 0, shows the women icon.
                            if(object.optInt("sex")==1){
                                mTxtPublisherSex.setBackgroundResource(R.mipmap.man_icon);
                            }else {
                                mTxtPublisherSex.setBackgroundResource(R.mipmap.women_icon);
                            }
                            mTxtTaskName.setText(taskName);
                            mTxtTaskStartTime.setText(startTime);
                            mTxtTaskEndTime.setText(endTime);
                            mTxtTaskAddress.setText(address);
                            mTxtTaskType.setText(catName);
                            // For example, number 3 shows "3人", and price 50 with measure_unit "h"
                            // shows "50h", since the unit string is appended right after the
                            // amount.
                            mTxtTaskPeopleNum.setText(number+"人");
                            mTxtTaskMoney.setText(price+unit);
                            mTxtTaskPublisherName.setText(userName);
                            mTxtTaskRecruitmentProfile.setText(taskDesc);
                            // display fills the icon view, then getBitmap is asked for the same
                            // URL. Only when it returns a bitmap does the publisher strip get a
                            // copy blurred with radius 20 as its background; otherwise that
                            // background stays as laid out.
                            load.display(publisherImg,mImgIcon);
                            icon=load.getBitmap(publisherImg);
                            if(icon!=null){
                                Bitmap gaosi= BitmapUtils.fastblur(TaskInfoActivity.this,icon,20);
                                Drawable drawable=new BitmapDrawable(gaosi);
                                mLlPublisher.setBackgroundDrawable(drawable);
                            }
                            // Relabels the buttons again once the publisher ID is known, which
                            // also covers a publisher who opened the task without the isMine flag.
                            // In edit mode they become edit and delete; otherwise sign-up opens
                            // the sign-up list and chat is hidden.
                            if(userID.equals(ShareUtils.getUserId(TaskInfoActivity.this))){
                                if(isEdit){
                                    mBtnSignUp.setText("编辑");
                                    mBtnChat.setText("删除");
                                }else{
                                    mBtnSignUp.setText("查看报名列表");
                                    mBtnChat.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    @Override
                    public void Failure(VolleyError volleyError) {
                        // A failed detail request is only logged, so the page keeps its layout
                        // placeholders and the fields stay unset.
                        VolleyLog.e(volleyError.toString());
                    }
                });
    }
    /**
     * 初始化View
     */
    private void initView() {
        TextView tvBack= (TextView) findViewById(R.id.tv_title_back);
        tvBack.setOnClickListener(this);
        TextView tvTitle= (TextView) findViewById(R.id.txt_title_name);
        tvTitle.setText(R.string.task_info);
        // These labels come from the intent flags alone, before any response. isEdit is checked
        // second, so it wins the sign-up label when both flags are set, while chat stays hidden
        // because isMine already set it to GONE.
        if(isMine==1){
            mBtnSignUp.setText("查看报名列表");
            mBtnChat.setVisibility(View.GONE);
        }
        if(isEdit){
            mBtnSignUp.setText("编辑");
            mBtnChat.setText("删除");
        }
        // The same listener serves every label these buttons can carry; onClick picks the action
        // from isEdit, isMine and userID.
        mBtnChat.setOnClickListener(this);//私聊 or 删除
        mBtnSignUp.setOnClickListener(this);//立即报名 or 查看报名列表 or 编辑
        mImgIcon.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_task_info_publisher_icon://点击发布者头像
                Intent icon=new Intent(TaskInfoActivity.this,MasterDetailsActivity.class);
                // Passes the publisher ID taken from the detail response to the publisher's
                // details screen.
                icon.putExtra("userId",userID);
                startActivity(icon);
                break;
            case R.id.btn_task_info_chat://私聊
                // When Checkutils.checkUsername returns false, the tap only opens LoginActivity.
                // Otherwise edit mode opens the delete dialog, and normal mode opens a chat
                // carrying the publisher's ID, alias and image URL.
                if(Checkutils.checkUsername(this)){
                    if(isEdit){//编辑状态 删除
                        deletePopDialog();
                    }else{
                        Intent intent=new Intent(this,ChatActivity.class);
                        intent.putExtra("userId",userID);
                        intent.putExtra("name",userName);
                        intent.putExtra("img",publisherImg);
                        startActivity(intent);
                    }
                }else{
                    Intent intent=new Intent(this,LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_sign_up_immediately://立即报名
                if(Checkutils.checkUsername(this)){
                        // Edit opens the edit screen under the "taskID" key and finishes this
                        // activity, so going back does not return to these details.
                        if(isEdit){//编辑
                            Intent intent=new Intent(this,EditPublishTaskActivity.class);
                            intent.putExtra("taskID",taskID);
                            startActivity(intent);
                            finish();
                        }else{
                            // The viewer counts as the publisher by the isMine flag or by a
                            // matching stored user ID. That opens the sign-up list, which takes
                            // the ID under "task_id"; anyone else gets the sign-up confirmation
                            // dialog.
                            if(isMine==1||userID.equals(ShareUtils.getUserId(this))){
                                Intent intent=new Intent(this,MasterSignUpListActivity.class);
                                intent.putExtra("task_id",taskID);
                                startActivity(intent);
                            }else{
                                popDialog();
                            }
                        }
                }else{
                    Intent intent=new Intent(this,LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Dialog buttons arrive here because popDialog and deletePopDialog register this
            // activity as their click listener.
            case R.id.btn_dialog_sign_up_cancel://报名弹出框取消
                dialog.dismiss();
                break;
            case R.id.btn_dialog_sign_up_confirm://报名弹出框确认
                // On a "success" reply, signUp finishes the activity, which closes the page along
                // with its dialog.
                signUp();
                break;
            case R.id.tv_title_back://返回键
                this.finish();
                break;
            case R.id.btn_dialog_delete_task_cancel://删除弹出框取消
                dialog.dismiss();
                break;
            case R.id.btn_dialog_delete_task_confirm://删除弹出框确认
                // On a "success" reply, deletePublishedTaskData finishes the activity, which takes
                // the user back from the deleted task.
                deletePublishedTaskData();
                break;
            default:
                break;
        }
    }

    /**
     * 删除弹出框
     */
    private void deletePopDialog(){
        // Inflates the delete layout with no parent and wires both of its buttons to onClick.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View viewInput = inflater.inflate(R.layout.dialog_delete_task,null);
        Button cancel= (Button) viewInput.findViewById(R.id.btn_dialog_delete_task_cancel);
        cancel.setOnClickListener(this);
        Button confirm= (Button) viewInput.findViewById(R.id.btn_dialog_delete_task_confirm);
        confirm.setOnClickListener(this);
        // The custom view is set after show, because an AlertDialog builds its own layout when
        // first shown and would replace a view set earlier.
        dialog=new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(viewInput);
    }
    /**
     *删除已发布的任务
     */
    private void deletePublishedTaskData() {
        // The network is checked first; when offline, only a toast appears and no request is sent.
        if(NetWorkUtils.isNetworkConnected(this)){
            HashMap<String,String> hMap=new HashMap<>();
            hMap.put("task_id",taskID);
            CommonVolleyPostJsonUtils.postJsonRequest(this, "http://api.example/app/task/delete.do",
                    hMap, new CommonJsonRequestInterface() {

                        @Override
                        public void Success(JSONObject successJsonObj) {
                            // Only "success" shows a toast and closes the page; any other msg
                            // gives no feedback and leaves the dialog in place.
                            if(successJsonObj.optString("msg").equals("success")){
                                CommonUtils.showToast(TaskInfoActivity.this,"删除成功");
                                finish();
                            }
                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            // A request error shows the failure toast and leaves the task and the
                            // page as they were.
                            CommonUtils.showToast(TaskInfoActivity.this,"删除失败");
                        }
                    });
        }else{
            CommonUtils.showToast(this, "请检查网络");
        }
    }
    /**
     * 报名弹出框
     */
    private void popDialog(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Same pattern as the delete dialog, but this layout also shows the task name loaded by
        // the detail request.
        View viewInput = inflater.inflate(R.layout.dialog_sign_up,null);
        TextView taskNameTxt= (TextView) viewInput.findViewById(R.id.txt_dialog_sign_up_task_name);
        taskNameTxt.setText(taskName);
        Button cancel= (Button) viewInput.findViewById(R.id.btn_dialog_sign_up_cancel);
        cancel.setOnClickListener(this);
        Button confirm= (Button) viewInput.findViewById(R.id.btn_dialog_sign_up_confirm);
        confirm.setOnClickListener(this);
        dialog=new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(viewInput);
    }

    /**
     * 报名
     */
    private void signUp() {
        // Only the task ID is sent. The reply's msg code chooses the toast, and only "success"
        // closes the page.
        HashMap<String,String> hMap=new HashMap<>();
        hMap.put("task_id",taskID);
        CommonVolleyPostJsonUtils.postJsonRequest(this, "http://api.example/app/taskitem/save",
                hMap, new CommonJsonRequestInterface() {

                    @Override
                    public void Success(JSONObject successJsonObj) {
                        String msg=successJsonObj.optString("msg");
                        if(msg.equals("success")){
                            CommonUtils.showToast(TaskInfoActivity.this,"报名成功");
                            finish();
                        }else if(msg.equals("ALREADY")){
                            CommonUtils.showToast(TaskInfoActivity.this,"您已经报过名了");
                        }else if(msg.equals("OVER_MAX")){
                            CommonUtils.showToast(TaskInfoActivity.this,"报名人数已满");
                        }else if(msg.equals("OVER_TIME")){
                            CommonUtils.showToast(TaskInfoActivity.this,"任务已开始，不能报名");
                        }else if(msg.equals("TIME_CONFLICT")){
                            CommonUtils.showToast(TaskInfoActivity.this,"当前与您已报名通过的任务时间有冲突");
                        }else if(msg.equals("NOT_MAPPING")){
                            CommonUtils.showToast(TaskInfoActivity.this,"亲，你没有对应类型的技能，去发一条再来报名吧");
                            Intent intent=new Intent(TaskInfoActivity.this,MySkillAndOfferDetailsActivity.class);
                            intent.putExtra("catId", catId);
                            intent.putExtra("catName",catName);
                            intent.putExtra("catUnit",unit);
                            intent.putExtra("FROMTASKINFO",true);
                            startActivity(intent);
                        }else{
                            CommonUtils.showToast(TaskInfoActivity.this,"报名失败");
                        }
                    }

                    @Override
                    public void Failure(VolleyError volleyError) {
                        CommonUtils.showToast(TaskInfoActivity.this,"报名失败");
                    }
                });
    }

}
