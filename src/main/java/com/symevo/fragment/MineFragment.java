/*
 * Shows the signed-in user's nickname and avatar, and routes taps on the profile rows to their
 * screens. Each onResume checks login and network before posting to the personal-center URL, so
 * the header refreshes whenever the fragment comes back into view. onClick maps the tapped view ID
 * through the parallel ROWS and SCREENS arrays. It sends users who are not logged in to the login
 * screen instead, except for settings.
 */
package com.symevo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.symevo.activity.mine.BindActivity;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.mine.MyIntegralActivity;
import com.symevo.activity.mine.MyLevelIntegralActivity;
import com.symevo.activity.mine.MyOrderActivity;
import com.symevo.activity.mine.MyProfileActivity;
import com.symevo.activity.mine.MyRedpackageActivity;
import com.symevo.activity.mine.MySkillAndOfferActivity;
import com.symevo.activity.mine.MyTaskActivity;
import com.symevo.activity.mine.MyWalletActivity;
import com.symevo.activity.mine.SetActivity;
import com.symevo.entity.UserInfoBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.Constant;
import com.symevo.utils.net.Checkutils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.ImageLoad;
import com.symevo.utils.net.NetWorkUtils;

import org.json.JSONObject;

/**
 * 我的：当前用户的昵称和头像，以及个人中心各项的入口
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * ROWS and SCREENS are parallel: ROWS[i] opens SCREENS[i]. Both arrays must keep the same
     * length and order whenever a row is added or moved.
     */
    private static final int[] ROWS = {R.id.ll_mine_profile, R.id.ll_mine_skill, R.id.ll_mine_wallet,
            R.id.ll_mine_order, R.id.ll_mine_task, R.id.ll_mine_redpackage, R.id.ll_mine_integral,
            R.id.ll_mine_level_integral, R.id.ll_mine_bind, R.id.ll_mine_set};
    private static final Class<?>[] SCREENS = {MyProfileActivity.class, MySkillAndOfferActivity.class,
            MyWalletActivity.class, MyOrderActivity.class, MyTaskActivity.class, MyRedpackageActivity.class,
            MyIntegralActivity.class, MyLevelIntegralActivity.class, BindActivity.class, SetActivity.class};

    /**
     * Set in onCreateView from getActivity(), then reused by the request callback and the click
     * handler.
     */
    private Context context;
    private TextView txt_name;
    private ImageView img_head;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View root = inflater.inflate(R.layout.fragment_mine, container, false);
        txt_name = (TextView) root.findViewById(R.id.txt_mine_name);
        img_head = (ImageView) root.findViewById(R.id.img_mine_head);
        // The user header row is not in ROWS, so onClick leaves it on the MyProfileActivity
        // default.
        root.findViewById(R.id.ll_mine_user).setOnClickListener(this);
        for (int id : ROWS) {
            root.findViewById(id).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPersonalCenter();
    }

    /**
     * 个人中心：昵称和头像
     */
    private void loadPersonalCenter() {
        // The login check runs first, so a logged-out user sees the placeholder even when there is
        // no network.
        if (!Checkutils.checkUsername(context)) {
            txt_name.setText("登录/注册");
            img_head.setImageResource(R.mipmap.broker_default_head);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            CommonUtils.showToast(context, "无网络");
            return;
        }
        CommonVolleyPostJsonUtils.postJsonRequest(context, Constant.PERSONAL_CENTER_URL, null,
                new CommonJsonRequestInterface() {
                    @Override
                    public void Success(JSONObject successJsonObj) {
                        // getActivity() is checked because the reply may arrive after the fragment
                        // is detached; in that case the views are left alone.
                        if ("success".equals(successJsonObj.optString("msg")) && getActivity() != null) {
                            txt_name.setText(successJsonObj.optString("alias"));
                            new ImageLoad(context).display(successJsonObj.optString("img_url"), img_head);
                        }
                    }

                    @Override
                    public void Failure(VolleyError volleyError) {
                        // Failures are only logged, and the header keeps whatever it showed
                        // before.
                        CommonUtils.showLog("" + volleyError);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // This is the target for any view whose ID is not in ROWS. The loop scans every entry
        // without breaking, so if an ID were listed twice the last match would win.
        Class<?> screen = MyProfileActivity.class;
        for (int i = 0; i < ROWS.length; i++) {
            if (v.getId() == ROWS[i]) {
                screen = SCREENS[i];
            }
        }
        // 设置不需要登录，其余各项未登录时先登录
        if (screen != SetActivity.class && !Checkutils.checkUsername(context)) {
            screen = LoginActivity.class;
        }
        Intent intent = new Intent(context, screen);
        // 我的技能：自己的技能列表
        intent.putExtra("USERINFOBEAN", new UserInfoBean());
        // The UserInfoBean extra goes on every intent, whichever screen was chosen, including
        // login and settings.
        startActivity(intent);
    }
}
