/*
 * Screen for publishing a new skill offer or editing an existing one, where the user picks a
 * category, enters a price and writes a description. Picking a category opens a chooser, and a
 * server request then checks the result. The Handler receives that answer, sets isCanPublish, and
 * colours the name and unit gray or red. Tapping publish checks the network and the form; an edit
 * is posted directly, but a new skill first needs a successful certification check. On success the
 * saved skill goes back to the caller as a MySkillItemBean and the activity finishes.
 */
package com.symevo.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.application.JudarenApplication;
import com.symevo.entity.MySkillItemBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.Constant;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.EditTextUtil;
import com.symevo.utils.FilterUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MySkillAndOfferDetailsActivity extends BaseActivity {
    /**
     * Tokens passed to changeButton; any other string leaves the button unchanged.
     */
    private String BUTTON_OK = "BUTTON_OK";
    private String BUTTON_NO = "BUTTON_NO";
    /**
     * Message codes that vertifySkillIsPublished sends to the Handler to report whether the chosen
     * category may be published.
     */
    private static final int CANNOT_PUBLISH=0;
    private static final int CAN_PUBLISH=1;
    /**
     * Price-tip dialog built by popDialog; it is kept as a field so that its OK listener can
     * dismiss it.
     */
    private AlertDialog dialog;

    private MySkillAndOfferDetailsActivity context;
    private LayoutInflater layoutinflater;
    private MySkillItemBean mySkillItemBean;
    @InjectView(R.id.tv_skillname_one_skill_offer_editor)
    TextView tv_skillname_one_skill_offer_editor;
    @InjectView(R.id.et_price_skill_offer_editor)
    EditText et_price_skill_offer_editor;
    @InjectView(R.id.et_unit_skill_offer_editor)
    TextView et_unit_skill_offer_editor;
    @InjectView(R.id.et_describe_skill_offer_editor)
    EditText et_describe_skill_offer_editor;
    @InjectView(R.id.publish_skill_btn)
    Button publish_skill_btn;
    /**
     * Set from the ISCHANGESKILL extra. When true, mySkillItemBean holds the skill being edited
     * and the publish tap goes to modifyMySkillData.
     */
    private boolean isChangeSkill;
    /**
     * Category id, name, unit and tip, filled either from the launching intent's extras or from
     * the chooser result in onActivityResult.
     */
    private String _skillcatid, _skillcatname, _unit, _tip;
    /**
     * Gate for publishing a new skill. It becomes true when a category arrives through the intent
     * or passes verification. It becomes false when verification rejects the category or once
     * certification succeeds and the publish request starts. It becomes true again if the server
     * refuses the publish.
     */
    private boolean isCanPublish;
    /**
     * isInfoComplete writes this as a side effect, and the publish click reads it afterwards to
     * decide whether to show the incomplete-info toast.
     */
    private boolean minganci = true;//描述是否通过敏感词筛选
    Dialog dialogApprove;
    /**
     * Handles the verification result on the thread that constructed the activity and updates the
     * name and unit views. Gray marks a publishable category; red marks one already published.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==CAN_PUBLISH){
                isCanPublish=true;
                tv_skillname_one_skill_offer_editor.setText(_skillcatname);
                tv_skillname_one_skill_offer_editor.setTextColor(getResources().getColor(R.color.gray));
                et_unit_skill_offer_editor.setTextColor(getResources().getColor(R.color.gray));
                et_unit_skill_offer_editor.setText(_unit);
                // A tip from the chooser pops up only for a category that can be published.
                if (_tip!=null&&!_tip.equals("")){
                    popDialog(_tip);
                }
            }
            if (msg.what==CANNOT_PUBLISH){
                isCanPublish=false;
                CommonUtils.showToast(context,"此类技能已经发布过，不可再发布");
                tv_skillname_one_skill_offer_editor.setText(_skillcatname);
                tv_skillname_one_skill_offer_editor.setTextColor(getResources().getColor(R.color.red));
                et_unit_skill_offer_editor.setTextColor(getResources().getColor(R.color.red));
                et_unit_skill_offer_editor.setText(_unit);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_edit_layout);
        // Injection has to come before initOthers, which writes to the injected views.
        // setWidgetData runs after initOthers because it reads the mySkillItemBean loaded there.
        ButterKnife.inject(this);
        initOthers();
        findWidget();
        setWidgetData();
        setListener();
    }

    private void initOthers() {
        context = this;

        layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ((TextView) findViewById(R.id.txt_title_name)).setText("发布技能");
        ((TextView) findViewById(R.id.btn_title_right)).setVisibility(View.GONE);
        // Without this extra the bean stays null. The new-skill path never reads the bean, because
        // publishing first requires _skillcatid to be non-empty.
        isChangeSkill = getIntent().getBooleanExtra("ISCHANGESKILL", false);
        if (isChangeSkill) {
            mySkillItemBean = (MySkillItemBean) getIntent().getSerializableExtra("SKILLLISTBEAN");
        }
        String catName=getIntent().getStringExtra("catName");
        String catId=getIntent().getStringExtra("catId");
        String catUnit=getIntent().getStringExtra("catUnit");
        // A category passed by the caller counts as publishable without the verification request
        // that a chooser pick triggers.
        if (catName!=null&&!catName.isEmpty()){
            tv_skillname_one_skill_offer_editor.setText(catName);
            et_unit_skill_offer_editor.setText(catUnit);
            _skillcatid=catId;
            _skillcatname=catName;
            _unit=catUnit;
            isCanPublish=true;
        }
    }

    private void findWidget() {
    }

    private void setWidgetData() {
        // Edit mode fills every field from the existing skill, replacing any name set from the
        // intent extras.
        if (isChangeSkill) {
            tv_skillname_one_skill_offer_editor.setText(mySkillItemBean.getCat_name());
            et_price_skill_offer_editor.setText(mySkillItemBean.getPrice() + "");
            et_unit_skill_offer_editor.setText(mySkillItemBean.getUnit());
            et_describe_skill_offer_editor.setText(mySkillItemBean.getSkill_desc());
            et_unit_skill_offer_editor.setText(mySkillItemBean.getMeasure_unit());
        }
    }

    private void setListener() {
        ((TextView) findViewById(R.id.tv_title_back)).setOnClickListener(new MyClick());
        publish_skill_btn.setOnClickListener(new MyClick());
        tv_skillname_one_skill_offer_editor.setOnClickListener(new MyClick());
        et_price_skill_offer_editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips a leading zero: '05' becomes '5', '0' becomes empty, and a text longer
                // than two characters that starts with 0, such as '012', is cleared. setText
                // re-enters this watcher, so '00' becomes '0' and then empty.
                if (s.length() > 0 && s.charAt(0) == '0') {
                    et_price_skill_offer_editor.setText(et_price_skill_offer_editor.getText().toString().length() > 2 ? "" : et_price_skill_offer_editor.getText().toString().substring(1));
                }

            }
        });
    }

    /**
     * Locks the publish button with an in-progress label while a request runs. It unlocks the
     * button when a request ends without success.
     */
    private void changeButton(String type) {
        if (BUTTON_OK.equals(type)) {
            publish_skill_btn.setClickable(true);
            publish_skill_btn.setText("发布");
        } else if (BUTTON_NO.equals(type)) {
            publish_skill_btn.setClickable(false);
            publish_skill_btn.setText("发布中...");
        }
    }

    /**
     * One listener class serves the back button, the publish button and the category name, which
     * opens the skill chooser.
     */
    class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_skillname_one_skill_offer_editor:
                    Intent intent = new Intent(context, SkillChooseActivity.class);
                    // The chosen category comes back through onActivityResult.
                    startActivityForResult(intent, Constant.CHOOSE_SKILL_REQUESTCODE);
                    break;

                case R.id.tv_title_back:
                    finish();
                    break;

                case R.id.publish_skill_btn:
                    // The network is checked here and again inside publishSkill and
                    // modifyMySkillData.
                    if (!NetWorkUtils.isNetworkConnected(context)) {
                        CommonUtils.showToast(context, getString(R.string.no_network));
                        return;
                    }
                    // isInfoComplete also refreshes minganci, which the else branch below reads.
                    if (isInfoComplete()) {
                        if (isChangeSkill) {
                            // Edits skip the category, duplicate and certification checks and post
                            // straight away.
                            modifyMySkillData();
                        } else {
                            if (_skillcatid == null || _skillcatid.isEmpty()) {
                                CommonUtils.showToast(context, "请重新选择技能");
                            } else {
                                if (isCanPublish){
                                    // A new skill is posted only after the certification request
                                    // reports success.
                                    hasApprove();//调用是否认证接口
                                }else {
                                    CommonUtils.showToast(context,"您已发过该技能，请重新选择");
                                }
                            }

                        }
                    } else {
                        // No toast appears when the description is non-empty and the word filter
                        // returned false. The toast covers an empty description, or a missing name
                        // or price.
                        if (EditTextUtil.getEditTextContent(et_describe_skill_offer_editor).equals("")||minganci){
                            CommonUtils.showToast(context, "请完善信息后发布技能");
                        }

                    }
                    break;
            }
        }
    }
    //判断是否已发布在handler中实现判断

    /**
     * 是否有认证
     */
    private void hasApprove() {
        // Posts without parameters. A 'success' msg clears isCanPublish so that a second tap
        // cannot publish again, then posts the skill. Any other reply offers certification, and a
        // failed request changes nothing on screen.
        CommonVolleyPostJsonUtils.postJsonRequest(this,
                "http://www.skillmarket.example/certificate/isPass.do", null, new CommonJsonRequestInterface() {
                    @Override
                    public void Success(JSONObject successJsonObj) {
                        if (successJsonObj.optString("msg").equals("success")){
                            isCanPublish=false;
                            publishSkill();
                        }else {
                            popApproveDialog();
                        }
                    }

                    @Override
                    public void Failure(VolleyError volleyError) {

                    }
                });
    }

    /**
     * 弹窗选择是否认证
     */
    private void popApproveDialog() {
        // Cancel only closes the dialog; confirm closes it and opens ApproveActivity. Both
        // listeners read dialogApprove at click time, after it has been assigned below.
        LayoutInflater layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutinflater.inflate(R.layout.dialog_publish_approve, null);
        Button cancel = (Button) view.findViewById(R.id.btn_dialog_publish_approve_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogApprove.dismiss();
            }
        });
        Button confirm = (Button) view.findViewById(R.id.btn_dialog_publish_approve_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogApprove.dismiss();
                startActivity(new Intent(MySkillAndOfferDetailsActivity.this,ApproveActivity.class));
            }
        });
        // The inflated layout is set after show(), once the dialog window exists.
        dialogApprove = new AlertDialog.Builder(this).create();
        dialogApprove.show();
        dialogApprove.setContentView(view);
    }

    /**
     * Returns true only when the name, price and description are all non-empty and the
     * sensitive-word filter accepts the description. The filter runs even on an empty description,
     * and its result is stored in minganci.
     */
    private boolean isInfoComplete() {
        boolean namenull;
        boolean pricenull;
        boolean descriptionnull;
        // Each of these flags is true when its field is non-empty.
        if (!EditTextUtil.getTextViewContent(tv_skillname_one_skill_offer_editor).equals("")) {
            namenull = true;
        } else {
            namenull = false;
        }
        if (!EditTextUtil.getEditTextContent(et_price_skill_offer_editor).equals("")) {
            pricenull = true;
        } else {
            pricenull = false;
        }
        String dataString = EditTextUtil.getEditTextContent(et_describe_skill_offer_editor);
        if (!dataString.equals("")) {
            descriptionnull = true;
        } else {
            descriptionnull = false;
        }
        minganci = FilterUtils.wordFilter(context, "专业擅长", dataString);//敏感词筛选
        // With an empty description the conjunction is false, because descriptionnull is false.
        // With a non-empty description the conjunction counts only if the filter passed.
        return dataString.equals("") ? (namenull && pricenull && descriptionnull) : (minganci ? (namenull && pricenull && descriptionnull) : false);
    }

    /**
     * Builds the skill handed back to the caller from the current form and the given skill id. The
     * displayed name may be a path joined by '->', and only its last segment is kept. For example,
     * 'Design->Logo' gives 'Logo', while a name without '->' is kept whole.
     */
    private MySkillItemBean generateSkillJsonObj(String skillId) {
        JSONObject skillObj = new JSONObject();
        try {
            skillObj.put("skill_id", skillId);
            // The bean's category is the fallback when none was picked, and that case arises only
            // in edit mode, where the bean is set.
            skillObj.put("cat_id", _skillcatid != null ? _skillcatid : mySkillItemBean.getCat_id());
            String[] strings = EditTextUtil.getTextViewContent(tv_skillname_one_skill_offer_editor).split("->");
            String ss = strings[strings.length - 1];
            skillObj.put("cat_name", ss);
            skillObj.put("price", EditTextUtil.getEditTextContent(et_price_skill_offer_editor));
            skillObj.put("measure_unit", EditTextUtil.getTextViewContent(et_unit_skill_offer_editor));
            skillObj.put("skill_desc", EditTextUtil.getEditTextContent(et_describe_skill_offer_editor));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new MySkillItemBean(skillObj);
    }

    /**
     * Shows the chooser's tip in a one-button dialog stored in the dialog field.
     */
    private void popDialog(String tip){
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_price_tip, null);
        TextView message = (TextView) view.findViewById(R.id.tv_message);
        message.setText(tip);
        TextView yes_btn = (TextView) view.findViewById(R.id.price_yes);
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the chooser's result code is handled. Its four extras replace the current category,
        // which is then checked with the server.
        if (resultCode == Constant.CHOOSE_SKILL_RESPONSECODE) {
            _skillcatid = data.getStringExtra("CAT_ID");
            _skillcatname = data.getStringExtra("CAT_NAME");
            _unit = data.getStringExtra("UNIT");
            _tip=data.getStringExtra("TIP");
            vertifySkillIsPublished();
        }
    }

    /*
     * 发布技能
     */
    private void publishSkill() {
        // Only the category id and the trimmed description and price are sent.
        if (NetWorkUtils.isNetworkConnected(context)) {
            changeButton(BUTTON_NO);
            Map<String, String> hMap = new HashMap<String, String>();
            hMap.put("cat_id", _skillcatid);
            hMap.put("skill_desc", et_describe_skill_offer_editor.getText().toString().trim());
            hMap.put("price", et_price_skill_offer_editor.getText().toString().trim());
            CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.skillmarket.example/app/skill/publish.do", hMap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("技能发布的数据" + successJsonObj.toString());
                    if (successJsonObj.optString("msg", "").equals("success")) {
                        CommonUtils.showToast(context, "技能发布成功");
                        // A caller that set FROMTASKINFO gets no result data; any other caller
                        // receives the new skill as SKILLJSONOBJ.
                        if (!getIntent().getBooleanExtra("FROMTASKINFO", false)) {
                            Intent intentObj1 = new Intent();
                            intentObj1.putExtra("SKILLJSONOBJ", generateSkillJsonObj(successJsonObj.optString("skill_id")));
                            MySkillAndOfferDetailsActivity.this.setResult(Constant.PUBLISH_SKILL_RESPONSECODE, intentObj1);
                        }
                        finish();
                        // The static refresh flag on the application class is raised only after a
                        // successful publish.
                        JudarenApplication.isRefresh_master_mark=true;
                    } else {
                        // Reopens publishing so the user can retry after the server refuses.
                        isCanPublish=true;
                        changeButton(BUTTON_OK);
                        CommonUtils.showToast(context, "技能发布失败");
                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    changeButton(BUTTON_OK);
                    CommonUtils.showLog("发布接口请求失败" + volleyError.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(context, "无网络");

        }
    }

    /*
     * 修改技能
     */
    private void modifyMySkillData() {
        // Sending the existing skill id asks the server to edit that skill. The category falls
        // back to the bean's when none was picked.
        if (NetWorkUtils.isNetworkConnected(context)) {
            changeButton(BUTTON_NO);
            HashMap<String, String> hMap = new HashMap<String, String>();
            hMap.put("skill_id", mySkillItemBean.getSkill_id());
            hMap.put("cat_id", _skillcatid != null ? _skillcatid : mySkillItemBean.getCat_id());
            hMap.put("skill_desc", et_describe_skill_offer_editor.getText().toString().trim());
            hMap.put("price", et_price_skill_offer_editor.getText().toString().trim());
            CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.skillmarket.example/app/skill/edit.do", hMap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    if (successJsonObj.optString("msg", "").equals("success")) {
                        CommonUtils.showToast(context, "修改技能成功");
                        Intent intentObj1 = new Intent();
                        // The edited skill is returned under the same result code as a newly
                        // published one.
                        intentObj1.putExtra("SKILLJSONOBJ", generateSkillJsonObj(mySkillItemBean.getSkill_id()));
                        MySkillAndOfferDetailsActivity.this.setResult(Constant.PUBLISH_SKILL_RESPONSECODE, intentObj1);
                        finish();
                    } else {
                        changeButton(BUTTON_OK);
                        CommonUtils.showToast(context, "修改技能失败");
                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    changeButton(BUTTON_OK);
                    CommonUtils.showLog("修改技能接口请求失败" + volleyError.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }

    /*
     * 验证该技能是否是已经发布的
     */
    private void vertifySkillIsPublished() {
        // Asks the server whether the chosen category can still be published. The answer is
        // forwarded as a Handler message rather than applied to the views here. A failed request
        // or a missing network leaves isCanPublish and the views as they were.
        if (NetWorkUtils.isNetworkConnected(context)) {
            Map<String, String> hMap = new HashMap<String, String>();
            hMap.put("cat_id", _skillcatid);
            CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.skillmarket.example/app/skill/verifySkillCategory.do", hMap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("技能是否已发布的数据" + successJsonObj.toString());
                    if (successJsonObj.optString("msg", "").equals("success")) {
                        //为可发布
                        Message msg=Message.obtain();
                        msg.what = CAN_PUBLISH;
                        handler.sendMessage(msg);
                    } else {//不可发布
                        Message msg=Message.obtain();
                        msg.what = CANNOT_PUBLISH;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    CommonUtils.showLog("技能是否已发布的接口请求失败" + volleyError.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }
}
