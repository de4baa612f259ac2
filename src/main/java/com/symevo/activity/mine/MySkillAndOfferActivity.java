/*
 * Shows a list of skills fetched from the server. When the list is the user's own, skills can also
 * be created, edited and deleted. Launch extras pick the mode: with ISMASTER true the list is
 * read-only, and the request sends the user_id taken from MASTERDETAILSBEAN. Otherwise the title's
 * right button opens the detail screen to create a skill, and tapping a row offers delete or edit.
 * onCreate runs setup in a fixed order, and after that ItemBeanList is changed by the load
 * callback, by results from the detail screen and by deletes. Each of these changes is followed by
 * notifyDataSetChanged on the adapter built over that list.
 */
package com.symevo.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.adapter.MySkillAndofferAdapter;
import com.symevo.entity.MasterDetailsBean;
import com.symevo.entity.MySkillItemBean;
import com.symevo.entity.UserInfoBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.Constant;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySkillAndOfferActivity extends BaseActivity {

    @InjectView(R.id.lv_skillactivity_mine)
    ListView lv_skillactivity_mine;

    private MySkillAndOfferActivity context;
    private LayoutInflater layoutinflater;
    private UserInfoBean userInfoBean;
    private MySkillAndofferAdapter skilllistadapter;
    @InjectView(R.id.tv_skillactivity_mine)
    TextView tv_skillactivity_mine;

    /**
     * True when launched with ISMASTER. It hides the create button, turns off row clicks and makes
     * the load request send the master's user_id.
     */
    private boolean isMaster;
    private MasterDetailsBean masterdetailsbean;

    /**
     * List handed to the adapter. The load callback, the delete callback and onActivityResult
     * change it and then call notifyDataSetChanged.
     */
    ArrayList<MySkillItemBean> ItemBeanList;

    /**
     * Row index chosen for editing. It is saved before the detail screen opens so that
     * onActivityResult can replace that same row.
     */
    int editPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_skill);
        ButterKnife.inject(this);
        initOthers();
        findWidget();
        setWidgetData();
        setListener();
    }

    private void initOthers() {
        context = this;
        layoutinflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        ((TextView) findViewById(R.id.txt_title_name)).setText("我的技能");

        // Without the extra the screen defaults to own-skill mode.
        isMaster = getIntent().getBooleanExtra("ISMASTER", false);
        userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("USERINFOBEAN");

        if (isMaster) {
            ((TextView) findViewById(R.id.btn_title_right)).setVisibility(View.GONE);
            masterdetailsbean = (MasterDetailsBean) getIntent().getSerializableExtra("MASTERDETAILSBEAN");
        } else {
            ((TextView) findViewById(R.id.btn_title_right)).setText("新建");
        }
    }

    private void findWidget() {

    }

    private void setWidgetData() {

        // The text view is shown in place of the list whenever the list has no rows.
        lv_skillactivity_mine.setEmptyView(tv_skillactivity_mine);

        // A load starts only when the bean for the current mode arrived. Master mode needs
        // masterdetailsbean for the user_id, while own mode sends no user_id but still requires
        // userInfoBean.
        if (isMaster && masterdetailsbean != null) {
            loadMySkillData();
        } else if (userInfoBean != null) {
            loadMySkillData();
        }

        // This is assigned after the request is started. The response callback adds to this list
        // and notifies this adapter, so both must be assigned before that callback runs.
        ItemBeanList = new ArrayList<>();

        skilllistadapter = new MySkillAndofferAdapter(context, ItemBeanList);

        lv_skillactivity_mine.setAdapter(skilllistadapter);
    }

    private void setListener() {
        // 点击标题返回
        ((TextView) findViewById(R.id.tv_title_back)).setOnClickListener(new MyClick());
        // 点击标题新增
        ((TextView) findViewById(R.id.btn_title_right)).setOnClickListener(new MyClick());

        // listview点击事件监听
        listViewSetOnItemClickListener();

        // listview滚动事件监听
        listViewSetOnScrollListener();
    }

    /**
     * listview点击事件监听
     */
    private void listViewSetOnItemClickListener() {
        lv_skillactivity_mine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // In master mode rows ignore clicks, so no delete or edit can start.
                if (!isMaster) {
                    showEditorDailog(position);
                }
            }
        });

    }

    /**
     * listview滚动事件监听
     */
    private void listViewSetOnScrollListener() {
        lv_skillactivity_mine.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null guard covers a resume before setWidgetData has built the adapter.
        if (skilllistadapter != null) {
            skilllistadapter.notifyDataSetChanged();
        }
    }

    /**
     * Activity回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other code leave the list untouched. With this code, data must carry
        // the saved skill under SKILLJSONOBJ.
        if (resultCode == Constant.PUBLISH_SKILL_RESPONSECODE) {
            MySkillItemBean bean = (MySkillItemBean) data.getSerializableExtra("SKILLJSONOBJ");
            switch (requestCode) {
                // New skills go to index 0, so they appear at the top of the list.
                case Constant.CREATE_NEW_SKILL_REQUESTCODE:
                    // 新增
                    ItemBeanList.add(0, bean);
                    break;
                // Removing and then adding at the same index replaces the row. With editPosition 2
                // in a five-item list, the item at index 2 is swapped for the edited one and the
                // size stays five.
                case Constant.CHANGE_NEW_SKILL_REQUESTCODE:
                    // 删除
                    ItemBeanList.remove(editPosition);
                    // 编辑
                    ItemBeanList.add(editPosition, bean);
                    break;
            }
            skilllistadapter.notifyDataSetChanged();
        }
    }

    /**
     * Null-safe, so calling it before the list exists does nothing.
     */
    private void clearList() {
        if (ItemBeanList != null) {
            ItemBeanList.clear();
        }
    }

    /**
     * 标题监听器（返回和右上角）
     */
    class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title_back:
                    finish();
                    break;
                // Only reachable in own mode, because initOthers sets this button to GONE in
                // master mode.
                case R.id.btn_title_right:
                    Intent intent = new Intent(context, MySkillAndOfferDetailsActivity.class);
                    startActivityForResult(intent, Constant.CREATE_NEW_SKILL_REQUESTCODE);
                    break;
            }

        }
    }

    private void showEditorDailog(final int position) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"删除", "编辑"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index into the items array, so 0 deletes and 1
                                // edits.
                                switch (which) {
                                    case 0:
                                        deleteMySkillData(position);
                                        break;
                                    case 1:
                                        // Stored before launching, because onActivityResult only
                                        // receives the request code and needs the row to replace.
                                        editPosition = position;
                                        Intent intent = new Intent(MySkillAndOfferActivity.this, MySkillAndOfferDetailsActivity.class);
                                        // The current item is sent with ISCHANGESKILL so the
                                        // detail screen opens in edit mode for it.
                                        intent.putExtra("SKILLLISTBEAN", ItemBeanList.get(position));
                                        intent.putExtra("ISCHANGESKILL", true);
                                        startActivityForResult(intent, Constant.CHANGE_NEW_SKILL_REQUESTCODE);
                                        break;
                                }
                            }
                        }).create().show();
    }

    /**
     * 我的技能接口
     */
    private void loadMySkillData() {
        if (NetWorkUtils.isNetworkConnected(context)) {
            String requestUrl = "http://www.appserver.example/app/skill/mySkills.do";
            HashMap<String, String> hMap = new HashMap<String, String>();
            // Own mode sends an empty parameter map.
            if (isMaster) {
                hMap.put("user_id", masterdetailsbean.getUser_id());
            }
            CommonVolleyPostJsonUtils.postJsonRequest(context, requestUrl, hMap,
                    new CommonJsonRequestInterface() {
                        @Override
                        public void Success(JSONObject successJsonObj) {
                            CommonUtils.showLog("我的技能接口数据" + successJsonObj.toString());
                            // optString gives an empty string when msg is missing, so equals
                            // cannot throw. Any value other than success leaves the list and the
                            // view unchanged.
                            String respCode = successJsonObj.optString("msg");
                            if (respCode.equals("success")) {
                                try {
                                    JSONArray skillListArray = successJsonObj.getJSONArray("skillList");
                                    // Items are appended without clearing first, so they add to
                                    // whatever the list already holds.
                                    for (int i = 0; i < skillListArray.length(); i++) {
                                        ItemBeanList.add(new MySkillItemBean(skillListArray.getJSONObject(i)));
                                    }
                                    // The empty-view text is only changed when the response held
                                    // no items.
                                    if (ItemBeanList.size() == 0) {
                                        tv_skillactivity_mine.setText("暂无数据");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                skilllistadapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            // A failed request is only logged, and the list stays as it was.
                            CommonUtils.showLog("我的技能接口请求失败" +  volleyError.getMessage());
                        }
                    });
        } else {
            // When offline, only a toast is shown and no request is sent.
            CommonUtils.showToast(context, "无网络");
        }
    }

    private void deleteMySkillData(final int position) {
        if (NetWorkUtils.isNetworkConnected(context)) {
            String requestUrl = "http://www.appserver.example/app/skill/delete.do";
            HashMap<String, String> hMap = new HashMap<String, String>();
            // The skill_id is read from the row at the moment the request is sent.
            hMap.put("skill_id", ItemBeanList.get(position).getSkill_id());
            CommonVolleyPostJsonUtils.postJsonRequest(context, requestUrl, hMap,
                    new CommonJsonRequestInterface() {
                        @Override
                        public void Success(JSONObject successJsonObj) {
                            String respCode = successJsonObj.optString("msg", "");
                            if (respCode.equals("success")) {
                                // The row is removed only after the server reports success. The
                                // position was captured when the dialog opened, so it assumes the
                                // list has not shifted since then.
                                ItemBeanList.remove(position);
                                skilllistadapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            // A failed delete is only logged, and the row stays in the list.
                            CommonUtils.showLog("删除技能接口请求失败" +  volleyError.getMessage());
                        }
                    });
        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }
}
