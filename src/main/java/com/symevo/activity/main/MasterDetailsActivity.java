/*
 * Shows one user's profile fetched from the server. The viewer can follow or unfollow that user,
 * open a chat and browse related screens. When the screen is opened to review a task sign-up, the
 * viewer can instead pass or reject the applicant. onCreate reads the intent extras, hides the
 * action buttons for the viewer's own profile or an already decided sign-up, starts the profile
 * request and registers the click listeners. The request callback builds masterdetailsbean and
 * then fills the widgets. Follow, unfollow and pass/reject each post their own request and update
 * the buttons and the count when the reply's msg is "success". Every request first shows the
 * shared progress dialog, and each of its branches dismisses it.
 */
package com.symevo.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.symevo.activity.BaseActivity;
import com.symevo.activity.mine.ChatActivity;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.mine.MasterWorkExpActivity;
import com.symevo.activity.mine.PhotoAlbumActivity;
import com.symevo.adapter.MasterSkilllistAdapter;
import com.symevo.application.JudarenApplication;
import com.symevo.entity.MasterDetailsBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.BitmapUtils;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.Utility;
import com.symevo.utils.cache.SDCardUtils;
import com.symevo.utils.cache.VolleyUtils;
import com.symevo.utils.net.Checkutils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;
import com.symevo.widget.CustomCircleRoundImageView;
import com.symevo.widget.CustomProgress;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The view fields below are package-private and are filled by ButterKnife.inject in onCreate, so
 * they can be used only after that call.
 */
public class MasterDetailsActivity extends BaseActivity {
    private Context context;
    private String userId;
    /**
     * When true, the two action buttons act as reject and pass for the task item in taskItemID
     * instead of follow and chat.
     */
    private boolean isSignUp;                       //是否是接单的查看

    @InjectView(R.id.scrollView_masterfragment)
    ScrollView scrollView_masterfragment;

    @InjectView(R.id.head_rl)
    LinearLayout head_rl;
    @InjectView(R.id.headimage_masterdetails)
    CustomCircleRoundImageView headimage_masterdetails;
    @InjectView(R.id.praise_masterdetails_content)
    TextView praise_masterdetails_content;
    @InjectView(R.id.level_masterdetails_contentnum)
    TextView level_masterdetails_contentnum;
    @InjectView(R.id.username_masterdetails_content)
    TextView username_masterdetails_content;
    @InjectView(R.id.sex_masterdetails_icon)
    TextView sex_masterdetails_icon;
    @InjectView(R.id.age_masterdetails_content)
    TextView age_masterdetails_content;
    @InjectView(R.id.address_masterdetails_content)
    TextView address_masterdetails_content;
    @InjectView(R.id.distance_masterdetails_content)
    TextView distance_masterdetails_content;
    @InjectView(R.id.judarencertification_masterdetails_icon)
    TextView judarencertification_masterdetails_icon;
    @InjectView(R.id.publishcertification_masterdetails_icon)
    TextView publishcertification_masterdetails_icon;
    @InjectView(R.id.personAlbum_masterdetails_rl)
    RelativeLayout personAlbum_masterdetails_rl;
    @InjectView(R.id.img_photo1)
    ImageView img_photo1;
    @InjectView(R.id.img_photo2)
    ImageView img_photo2;
    @InjectView(R.id.img_photo3)
    ImageView img_photo3;
    @InjectView(R.id.task_masterdetails_rl)
    RelativeLayout task_masterdetails_rl;
    @InjectView(R.id.evaluation_masterdetails_rl)
    RelativeLayout evaluation_masterdetails_rl;
    @InjectView(R.id.Introduction_masterdetails_rl)
    RelativeLayout Introduction_masterdetails_rl;
    @InjectView(R.id.companyinfo_masterdetails_rl)
    RelativeLayout companyinfo_masterdetails_rl;
    @InjectView(R.id.masterskill_lv)
    ListView masterskill_lv;
    @InjectView(R.id.follow_btn_details_master)
    Button follow_btn_details_master;
    @InjectView(R.id.communication_btn_details_master)
    Button communication_btn_details_master;
    @InjectView(R.id.dma_ll)
    LinearLayout dma_ll;

    /**
     * Null until the profile request returns "success". Click handlers that need it check for null
     * first.
     */
    private MasterDetailsBean masterdetailsbean;
    /**
     * Static, so every instance of this activity shares one counter. It is overwritten on each
     * profile load and moved by one on each successful follow or unfollow.
     */
    private static int attentionCount=0;
    /**
     * Picks between disattention and attention when the follow button is tapped. It is set from
     * the server's is_attentioned value only when the viewer is logged in.
     */
    private boolean isAttentioned;
    /**
     * Holds the most recently shown dialog. Each request replaces it, so a callback dismisses
     * whichever dialog is current at that moment.
     */
    private CustomProgress progress;
    /**
     * Sent as taskitem_id by passOrNo when a sign-up is passed or rejected.
     */
    private String taskItemID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_details);
        // Injection must follow setContentView because it searches this activity's views.
        // initOthers must run before findWidget, which reads userId and isSignUp.
        ButterKnife.inject(this);
        initOthers();
        findWidget();
        // This only starts the asynchronous load, and the widgets are filled later in its
        // callback. The listeners registered next can therefore fire while masterdetailsbean is
        // still null.
        setWidgetData();
        setListener();
    }

    //---------------------------------------- 加载 ---------------------------------------------------------------------

    /**
     * 初始化其他变量
     */
    private void initOthers() {
        context = this;
        // The "userId" extra is required. If it is missing, userId is null and findWidget
        // dereferences it.
        userId = getIntent().getStringExtra("userId");
        isSignUp = getIntent().getBooleanExtra("isSignUp", false);
        taskItemID = getIntent().getStringExtra("taskItemId");
    }

    /**
     * 查找组件
     */
    private void findWidget() {
        if(isSignUp){
            // isWin defaults to -1, so a missing extra keeps the buttons. The values 1 and 2 are
            // the ones passOrNo sends as is_win (1 pass, 2 reject), and either one hides both
            // buttons and their container dma_ll.
            if(getIntent().getIntExtra("isWin",-1)==1||getIntent().getIntExtra("isWin",-1)==2){
                follow_btn_details_master.setVisibility(View.GONE);
                communication_btn_details_master.setVisibility(View.GONE);
                dma_ll.setVisibility(View.GONE);
            }
        }
        // On the viewer's own profile all action buttons are hidden, in either mode.
        if(userId.equals(ShareUtils.getUserId(this))){
            dma_ll.setVisibility(View.GONE);
            follow_btn_details_master.setVisibility(View.GONE);
            communication_btn_details_master.setVisibility(View.GONE);
        }
    }

    /**
     * 填充数据
     */
    private void setWidgetData() {
        loadMasterDetailsData();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        ((TextView) findViewById(R.id.tv_title_back)).setOnClickListener(new MyClick());

        // Each view gets its own MyClick instance, and all of them dispatch through the same
        // switch on the view id.
        headimage_masterdetails.setOnClickListener(new MyClick());
        personAlbum_masterdetails_rl.setOnClickListener(new MyClick());
        img_photo1.setOnClickListener(new MyClick());
        img_photo2.setOnClickListener(new MyClick());
        img_photo3.setOnClickListener(new MyClick());
        task_masterdetails_rl.setOnClickListener(new MyClick());
        evaluation_masterdetails_rl.setOnClickListener(new MyClick());
        Introduction_masterdetails_rl.setOnClickListener(new MyClick());
        companyinfo_masterdetails_rl.setOnClickListener(new MyClick());
        follow_btn_details_master.setOnClickListener(new MyClick());
        communication_btn_details_master.setOnClickListener(new MyClick());

        // The item listener reads masterdetailsbean by position. The list only gets rows once the
        // bean is loaded.
        setSkillListItemClickListener();//技能列表点击监听
    }

    //---------------------------------------- 网络加载数据填充 ----------------------------------------------------------------

    /**
     * 把信息填充到UI中
     */
    private void initMasterInfoToWidget() {
        // Only a successful load reaches here, and that is the only path that dismisses the load
        // dialog for that case.
        if (masterdetailsbean != null) {
            if (progress != null) progress.dismiss();
            ((TextView) findViewById(R.id.txt_title_name)).setText(masterdetailsbean.getAlias());//主标题
            // ---------------------- 头像 -----------------------------------
            String headImageUrl = CommonUtils.urlFormat(masterdetailsbean.getThumb_url());
            // The default head image is shown both while the picture downloads and if the download
            // fails.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(headimage_masterdetails, R.mipmap.broker_default_head, R.mipmap.broker_default_head);
            VolleyUtils.getLoader(context).get(headImageUrl, listener);
            // The blurred header background comes from a locally stored copy, named by
            // SDCardUtils.getfileName from the thumbnail URL. When no such file exists, the header
            // keeps its current background.
            String dir = TextUtils.isEmpty(masterdetailsbean.getThumb_url()) ? "" : SDCardUtils.ImagesPath + File.separator + SDCardUtils.getfileName(masterdetailsbean.getThumb_url());
            File file = new File(dir);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(dir);
                // Blurs the decoded picture with radius 20 before using it as the header
                // background.
                Bitmap blurbit = BitmapUtils.fastblur(context, bitmap, 20);
                Drawable d = new BitmapDrawable(blurbit);
                head_rl.setBackgroundDrawable(d);
            }
            // ------------ 基本资料 --------------------
            if (masterdetailsbean.getAttention_count() > 0) {
                // Counts of zero or below show "-" instead of a number.
                praise_masterdetails_content.setText(masterdetailsbean.getAttention_count() + "");
            } else {
                praise_masterdetails_content.setText("-");
            }
            // The counter is copied even when it is shown as "-", so follow and unfollow adjust
            // the server's value. For example, a count of 5 shows "5", and a successful follow
            // then shows "6".
            attentionCount = masterdetailsbean.getAttention_count();
            level_masterdetails_contentnum.setText(masterdetailsbean.getUser_rank() + "");
            username_masterdetails_content.setText(masterdetailsbean.getAlias());
            // Sex codes: 1 shows the man icon, 2 shows the woman icon. Any other value shows the
            // contact_black_icon glyph in gray.
            if (masterdetailsbean.getSex() == 1) {
                sex_masterdetails_icon.setBackgroundResource(R.mipmap.man_icon);
            } else if (masterdetailsbean.getSex() == 2) {
                sex_masterdetails_icon.setBackgroundResource(R.mipmap.women_icon);
            } else {
                CommonUtils.setWidgetTypeFace(context, sex_masterdetails_icon, R.string.contact_black_icon, R.dimen.text_icon_sizeofmainitem);
                sex_masterdetails_icon.setTextColor(context.getResources().getColor(R.color.gray));
            }
            // An age of 0 is shown as "-".
            if (masterdetailsbean.getAge() != 0) {
                age_masterdetails_content.setText(masterdetailsbean.getAge() + "");
            } else {
                age_masterdetails_content.setText("-");
            }
            address_masterdetails_content.setText(masterdetailsbean.getAddress());
            // Distance arrives as a string. The literal "null" shows "-". Any other value goes
            // through Double.valueOf, which throws NumberFormatException on non-numeric text, and
            // is then formatted by distanceFormat. Calling equals also requires getDistance to
            // return non-null.
            if (!masterdetailsbean.getDistance().equals("null")) {
                CommonUtils.distanceFormat(Double.valueOf(masterdetailsbean.getDistance()), distance_masterdetails_content);
            } else {
                distance_masterdetails_content.setText("-");
            }

            // Certificates are matched by substring, so both badges can appear. For example, "1,2"
            // sets both the personal and the company icon, and so would "12".
            if (masterdetailsbean.getCertificate().contains("1")) {
                //个人
                judarencertification_masterdetails_icon.setBackgroundResource(R.mipmap.personal_certificate_up_icon);
            }
            if (masterdetailsbean.getCertificate().contains("2")) {
                //公司
                publishcertification_masterdetails_icon.setBackgroundResource(R.mipmap.company_certificate_up_icon);
            }

            // One to three photos are shown; of a longer array, the first three.
            if (masterdetailsbean.getD_iamge_array() != null) {
                // An empty array matches no case, so no photo is made visible. optString returns
                // an empty string for a missing index rather than throwing.
                switch (Math.min(masterdetailsbean.getD_iamge_array().length(), 3)) {
                    case 1:
                        img_photo1.setVisibility(View.VISIBLE);
                        ImageLoader.ImageListener img_photo11listener = ImageLoader.getImageListener(img_photo1, R.mipmap.broker_default_head, R.mipmap.broker_default_head);
                        VolleyUtils.getLoader(context).get(masterdetailsbean.getD_iamge_array().optString(0), img_photo11listener);
                        break;
                    case 2:
                        img_photo1.setVisibility(View.VISIBLE);
                        ImageLoader.ImageListener img_photo21listener = ImageLoader.getImageListener(img_photo1, R.mipmap.broker_default_head, R.mipmap.broker_default_head);
                        VolleyUtils.getLoader(context).get(masterdetailsbean.getD_iamge_array().optString(0), img_photo21listener);

                        img_photo2.setVisibility(View.VISIBLE);
                        ImageLoader.ImageListener img_photo22listener = ImageLoader.getImageListener(img_photo2, R.mipmap.broker_default_head, R.mipmap.broker_default_head);
                        VolleyUtils.getLoader(context).get(masterdetailsbean.getD_iamge_array().optString(1), img_photo22listener);
                        break;
                    case 3:
                        img_photo1.setVisibility(View.VISIBLE);
                        ImageLoader.ImageListener img_photo31listener = ImageLoader.getImageListener(img_photo1, R.mipmap.broker_default_head, R.mipmap.broker_default_head);
                        VolleyUtils.getLoader(context).get(masterdetailsbean.getD_iamge_array().optString(0), img_photo31listener);

                        img_photo2.setVisibility(View.VISIBLE);
                        ImageLoader.ImageListener img_photo32listener = ImageLoader.getImageListener(img_photo2, R.mipmap.broker_default_head, R.mipmap.broker_default_head);
                        VolleyUtils.getLoader(context).get(masterdetailsbean.getD_iamge_array().optString(1), img_photo32listener);

                        img_photo3.setVisibility(View.VISIBLE);
                        ImageLoader.ImageListener img_photo33listener = ImageLoader.getImageListener(img_photo3, R.mipmap.broker_default_head, R.mipmap.broker_default_head);
                        VolleyUtils.getLoader(context).get(masterdetailsbean.getD_iamge_array().optString(2), img_photo33listener);
                        break;
                }
            }
            // ------------------------------ 我的技能 ------------------------------------------------
            masterskill_lv.setAdapter(new MasterSkilllistAdapter(context, masterdetailsbean.getSkilllist()));
            // Called after setAdapter because the height it sets depends on the adapter's rows.
            Utility.setListViewHeightBasedOnChildren(masterskill_lv);

            
            // In sign-up mode the buttons are relabelled "reject" and "pass", and the follow state
            // is not read.
            if (isSignUp) {
                follow_btn_details_master.setText("拒绝");
                communication_btn_details_master.setText("通过");
            } else {
                if (masterdetailsbean != null) {
                    // The follow state is read only when the viewer is logged in. An
                    // is_attentioned value of 0 keeps the layout's label. Values other than 0 or 1
                    // leave isAttentioned unchanged.
                    if (Checkutils.checkUsername(context)) {
                        if (masterdetailsbean.getIs_attentioned() == 0) {
                            // 用户已经登陆
                            //未关注
                            isAttentioned = false;
                        } else if (masterdetailsbean.getIs_attentioned() == 1) {
                            isAttentioned = true;
                            follow_btn_details_master.setText("取消关注");
                        }
                    }
                }
            }

            // Runs last, after the skill list has resized the content.
            CommonUtils.setScrollViewTop(scrollView_masterfragment);
        }
    }

    //---------------------------------------- 我的技能监听器 ---------------------------------------------------------------------

    /**
     * 我的技能ListItem点击监听器
     */
    private void setSkillListItemClickListener() {
        masterskill_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the skill page for the tapped row. Position indexes getSkilllist directly,
                // which is the same list the adapter was built from.
                Intent intent = new Intent(context, SkillDetailsActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("SKILLID", masterdetailsbean.getSkilllist().get(position).getSkill_id());
                intent.putExtra("DISTANCE", masterdetailsbean.getDistance());
                startActivity(intent);
            }
        });
    }

    //---------------------------------------- 网络请求 ---------------------------------------------------------------------

    /**
     * 达人详情信息网络加载
     */
    private void loadMasterDetailsData() {
        // The dialog is shown before the network check, so both the request path and the offline
        // path must dismiss it.
        progress = CustomProgress.show(context, "", false, null);
        if (NetWorkUtils.isNetworkConnected(context)) {
            HashMap<String, String> hMap = new HashMap<>();
            hMap.clear();
            // Sends the profile's user id with the viewer's stored region and last position, which
            // the server needs to compute the distance.
            hMap.put("user_id", userId);
            hMap.put("city", ShareUtils.getRegionId(context));
            hMap.put("longitude", ShareUtils.getPositioningLongitude(context));
            hMap.put("latitude", ShareUtils.getPositioningLatitude(context));
            CommonVolleyPostJsonUtils.postJsonRequest(context,
                    "https://www.app-server.example/app/skill/personalInfoText.do",
                    hMap,
                    new CommonJsonRequestInterface() {
                        @Override
                        public void Success(JSONObject successJsonObj) {
                            CommonUtils.showLog("达人详情--->" + successJsonObj.toString());
                            // Any msg other than "success", including a missing one (optString
                            // then returns ""), just closes the dialog without a message.
                            if (successJsonObj.optString("msg", "").equals("success")) {
                                // The bean is built from the whole reply before the widgets read
                                // it.
                                masterdetailsbean = new MasterDetailsBean(successJsonObj);
                                initMasterInfoToWidget();
                            } else {
                                progress.dismiss();
                            }
                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            CommonUtils.showLog("达人详情失败--->" + volleyError.getMessage());
                            progress.dismiss();
                        }
                    });
        } else {
            CommonUtils.showToast(context, "无网络");
            progress.dismiss();
        }
    }

    /**
     * 接单  拒  通过
     */
    private void passOrNo(final int tag) {
        // tag 1 passes the applicant and tag 2 rejects them. MyClick passes these values for the
        // pass and reject buttons.
        progress = CustomProgress.show(context, "",false,null);
        if (NetWorkUtils.isNetworkConnected(context)) {
            HashMap param = new HashMap();
            param.put("taskitem_id", taskItemID);
            // The tag is sent as text, so a rejection sends is_win "2".
            param.put("is_win", tag + "");
            CommonVolleyPostJsonUtils.postJsonRequest(context,
                    "http://www.app-server.example/app/taskitem/ispass",
                    param,
                    new CommonJsonRequestInterface() {
                        @Override
                        public void Success(JSONObject successJsonObj) {
                            if (successJsonObj.optString("msg").equals("success")) {
                                progress.dismiss();
                                if (tag == 1) {
                                    CommonUtils.showToast(context, "已经通过");
                                } else {
                                    CommonUtils.showToast(context, "已经拒绝");
                                }
                                // On success the toast names the action and the activity closes.
                                finish();
                            } else {
                                // A "big" reply shows a toast saying the number of passed
                                // applicants has reached the hiring count, so no more can be
                                // passed. Any other non-success reply shows "review failed".
                                if(successJsonObj.optString("msg").equals("big")){
                                    CommonUtils.showToast(context, "通过人数已达到招聘人数，不能再通过");
                                }else{
                                    CommonUtils.showToast(context, "审核失败");
                                }
                            }
                            // This dismiss also covers the two non-success branches, which have no
                            // dismiss of their own.
                            progress.dismiss();
                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            VolleyLog.e(volleyError.toString());
                            progress.dismiss();
                        }
                    });
        } else {
            CommonUtils.showToast(context, "无网络");
            progress.dismiss();
        }
    }

    /**
     * 取消关注
     */
    private void disattention() {
        progress = CustomProgress.show(context, "",false,null);
        if (NetWorkUtils.isNetworkConnected(context)) {
            Map<String, String> param = new HashMap<String, String>();
            // masterdetailsbean must be non-null here. MyClick calls this only after checking it.
            param.put("follow_id", masterdetailsbean.getUser_id());
            CommonVolleyPostJsonUtils.postJsonRequest(this,
                    "http://www.app-server.example/app/attention/delete.do",
                    param, new CommonJsonRequestInterface() {
                        @Override
                        public void Success(JSONObject successJsonObj) {
                            VolleyLog.e(successJsonObj.toString());
                            if (successJsonObj.optString("msg", "").equals("success")) {
                                CommonUtils.showToast(context, "已取消关注");
                                // Undoes the disabled, gray state that MyClick set before the
                                // request, and relabels the button "follow".
                                follow_btn_details_master.setClickable(true);
                                follow_btn_details_master.setBackgroundColor(getResources().getColor(R.color.red));
                                follow_btn_details_master.setText("关注");
                                if (masterdetailsbean != null) {
                                    // The shared counter drops by one, for example from 5 to 4,
                                    // and the new number is shown directly, without the "-" rule
                                    // used on load.
                                    attentionCount = attentionCount - 1;
                                }
                                praise_masterdetails_content.setText(""+attentionCount);
                                isAttentioned = false;
                                // Raises the application-wide flag isRefresh_master_mark after the
                                // follow state changes.
                                JudarenApplication.isRefresh_master_mark=true;
                                progress.dismiss();
                            } else {
                                // Reuses the failure path so the button is restored. That path
                                // ignores its argument, so null is acceptable.
                                Failure(null);
                            }
                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            // Only restores the button and closes the dialog. isAttentioned, the
                            // label and the count stay as they were, so a later tap retries the
                            // same action.
                            follow_btn_details_master.setClickable(true);
                            follow_btn_details_master.setBackgroundColor(getResources().getColor(R.color.red));
                            progress.dismiss();
                        }
                    });
        } else {
            CommonUtils.showToast(context, "无网络");
            progress.dismiss();
        }
    }

    /**
     * 关注
     */
    private void attention() {
        progress = CustomProgress.show(context, "",false,null);
        if (NetWorkUtils.isNetworkConnected(context)) {
            Map<String, String> param = new HashMap<String, String>();
            // Same request shape as disattention, but aimed at the save endpoint.
            // masterdetailsbean must be non-null.
            param.put("follow_id", masterdetailsbean.getUser_id());
            CommonVolleyPostJsonUtils.postJsonRequest(this,
                    "http://www.app-server.example/app/attention/save.do",
                    param, new CommonJsonRequestInterface() {
                        @Override
                        public void Success(JSONObject successJsonObj) {
                            VolleyLog.e(successJsonObj.toString());
                            if (successJsonObj.optString("msg", "").equals("success")) {
                                CommonUtils.showToast(context, "关注成功");
                                follow_btn_details_master.setClickable(true);
                                follow_btn_details_master.setBackgroundColor(getResources().getColor(R.color.red));
                                // After a successful follow the button offers "unfollow".
                                follow_btn_details_master.setText("取消关注");
                                if (masterdetailsbean != null) {
                                    // The counter rises by one, for example from 5 to 6.
                                    attentionCount = attentionCount + 1;
                                }
                                praise_masterdetails_content.setText(""+attentionCount);
                                isAttentioned = true;
                                JudarenApplication.isRefresh_master_mark=true;
                                progress.dismiss();
                            } else {
                                // A non-success reply restores the button through the failure
                                // path, with no toast.
                                Failure(null);
                            }
                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            follow_btn_details_master.setClickable(true);
                            follow_btn_details_master.setBackgroundColor(getResources().getColor(R.color.red));
                            progress.dismiss();
                        }
                    });
        } else {
            CommonUtils.showToast(context, "无网络");
            progress.dismiss();
        }
    }

    //---------------------------------------- 其他监听器实现 ---------------------------------------------------------------------

    /**
     * 点击监听器
     */
    class MyClick implements View.OnClickListener {

        /**
         * One handler serves every clickable view. It starts a screen for that view and passes
         * userId so the target screen can load the same profile.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //个人相册
                case R.id.personAlbum_masterdetails_rl:
                // The album row and all three thumbnails open the same photo album screen.
                case R.id.img_photo1:
                case R.id.img_photo2:
                case R.id.img_photo3:
                    Intent photoIntent = new Intent(context, PhotoAlbumActivity.class);
                    photoIntent.putExtra("userId", userId);
                    startActivity(photoIntent);
                    break;
                //发布任务
                case R.id.task_masterdetails_rl:
                    Intent ptIntent = new Intent(context, MasterPublishTaskListActivity.class);
                    ptIntent.putExtra("userId", userId);
                    startActivity(ptIntent);
                    break;
                //评价
                case R.id.evaluation_masterdetails_rl:
                    Intent evIntent = new Intent(context, MasterEvaluationActivity.class);
                    evIntent.putExtra("userId", userId);
                    // The loaded bean is passed along too. It is null if the profile request has
                    // not succeeded yet.
                    evIntent.putExtra("MASTERDETAILSBEAN", masterdetailsbean);
                    startActivity(evIntent);
                    break;
                //简介
                case R.id.Introduction_masterdetails_rl:
                    Intent expintent = new Intent(context, MasterWorkExpActivity.class);
                    expintent.putExtra("userId", userId);
                    startActivity(expintent);
                    break;
                //公司信息
                case R.id.companyinfo_masterdetails_rl:
                    Intent cIntent = new Intent(context, MasterCompanyInfoActivity.class);
                    cIntent.putExtra("userId", userId);
                    startActivity(cIntent);
                    break;
                // 关注
                case R.id.follow_btn_details_master:
                    // Both action buttons require a logged-in user and send everyone else to the
                    // login screen first.
                    if (!Checkutils.checkUsername(MasterDetailsActivity.this)) {
                        startActivity(new Intent(MasterDetailsActivity.this,LoginActivity.class));
                    } else {
                        if (isSignUp) {
                            //拒绝
                            passOrNo(2);
                        } else {
                            if (masterdetailsbean != null) {
                                // The button stays disabled and gray until the request's callback
                                // re-enables it, which blocks repeated taps while a request is
                                // running.
                                follow_btn_details_master.setClickable(false);
                                follow_btn_details_master.setBackgroundColor(getResources().getColor(R.color.gray));
                                // isAttentioned decides the request: when already following, the
                                // tap unfollows. Taps before the profile has loaded are ignored.
                                if (isAttentioned) {
                                    disattention();
                                } else if (!isAttentioned) {
                                    attention();
                                }
                            }
                        }
                    }
                    break;
                //沟通
                case R.id.communication_btn_details_master:
                    if (!Checkutils.checkUsername(MasterDetailsActivity.this)) {
                        startActivity(new Intent(MasterDetailsActivity.this,LoginActivity.class));
                    } else {
                        if (isSignUp) {
                            //通过
                            passOrNo(1);
                        }else{
                            // Ignores taps until details have loaded.
                            if (masterdetailsbean == null) break;
                            Intent intent = new Intent(MasterDetailsActivity.this.context, ChatActivity.class);
                            // The chat screen gets the server's user id, the alias and the raw
                            // thumbnail URL from the loaded profile.
                            intent.putExtra("userId",masterdetailsbean.getUser_id());
                            intent.putExtra("name",masterdetailsbean.getAlias());
                            intent.putExtra("img",masterdetailsbean.getThumb_url());
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.tv_title_back:
                    // The back control in the title bar closes this screen.
                    MasterDetailsActivity.this.finish();
                    break;
            }
        }
    }

}
