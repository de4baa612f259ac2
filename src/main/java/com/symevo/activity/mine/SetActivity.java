/*
 * Settings screen for message settings, account management, feedback, about, cache clearing and
 * logout, all handled by one onClick switch on the view id. Views come from ButterKnife.inject in
 * onCreate, and onResume relabels the exit row from the login check on every return. Logout goes
 * through a confirm dialog whose buttons feed the same onClick, then loginOut. It ends in
 * setConfig, which wipes the local session, user file and preferences, logs out of chat and push,
 * and opens MainActivity. The only exception is a server reply whose msg is not success.
 */
package com.symevo.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.easemob.chat.EMChatManager;
import com.symevo.activity.BaseActivity;
import com.symevo.activity.MainActivity;
import com.symevo.application.JudarenApplication;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.FileUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.Checkutils;
import com.symevo.utils.net.CommenRequestUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;
import com.symevo.utils.wechat.ClearUtils;
import com.symevo.widget.CustomProgress;

import java.io.File;
import java.util.Set;

import org.json.JSONObject;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.txt_set_msg)
    TextView mTxtMsg;
    @InjectView(R.id.txt_set_account_manage)
    TextView mTxtAccountManage;
    @InjectView(R.id.txt_set_feedback)
    TextView mTxtFeedback;
    @InjectView(R.id.txt_set_about)
    TextView mTxtAbout;
    @InjectView(R.id.txt_set_clear)
    TextView mTxtClear;
    @InjectView(R.id.txt_set_exit)
    TextView mTxtExit;
    /**
     * Holds this activity for the network, file and preference helpers. It is set at the start of
     * initView, so anything that uses it must run after onCreate.
     */
    private SetActivity context;
    /**
     * Set by popDialog. The loginout_no and loginout_yes cases dismiss it, and they can only fire
     * after popDialog has created it.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        context = this;
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.txt_title_name);
        title.setText(R.string.set);

        mTxtMsg.setOnClickListener(this);
        mTxtAccountManage.setOnClickListener(this);
        mTxtFeedback.setOnClickListener(this);
        mTxtAbout.setOnClickListener(this);
        mTxtClear.setOnClickListener(this);
        mTxtExit.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //  未登录时更改退出按钮文字
        if (!Checkutils.checkUsername(context)) {
            mTxtExit.setText("未登录");
        } else {
            mTxtExit.setText("退出登录");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 消息设置
            case R.id.txt_set_msg:
                startActivity(new Intent(SetActivity.this, SetNotifyActivity.class));
                break;
            // 账号管理
            case R.id.txt_set_account_manage:
                // Account management and feedback both need a logged-in user. Without one, the
                // login screen opens instead and break leaves the switch early.
                if (!Checkutils.checkUsername(SetActivity.this)) {
                    startActivity(new Intent(SetActivity.this, LoginActivity.class));
                    break;
                }
                startActivity(new Intent(SetActivity.this, AccountManagerActivity.class));
                break;
            // 意见反馈
            case R.id.txt_set_feedback:
                if (!Checkutils.checkUsername(SetActivity.this)) {
                    startActivity(new Intent(SetActivity.this, LoginActivity.class));
                    break;
                }
                startActivity(new Intent(SetActivity.this, FeedBackActivity.class));
                break;
            // 关于
            case R.id.txt_set_about:
                startActivity(new Intent(SetActivity.this, AboutActivity.class));
                break;
            // 清除缓存
            case R.id.txt_set_clear:
                ClearUtils.cleanInternalCache(SetActivity.this);
                ClearUtils.cleanExternalCache(SetActivity.this);
                CommonUtils.showToast(SetActivity.this, "清除成功");
                break;
            // 退出登录
            case R.id.txt_set_exit:
                // The choice rests on the label written in onResume, so both strings must stay
                // identical; otherwise every tap opens the login screen.
                if(mTxtExit.getText().toString().equals("退出登录")){
                    popDialog();
                }else {
                    startActivity(new Intent(SetActivity.this,LoginActivity.class));
                }
                break;
            // 退出登录取消
            case R.id.loginout_no:
                dialog.dismiss();
                break;
            // 退出登录确定
            case R.id.loginout_yes:
                dialog.dismiss();
                loginOut();
                break;
            // 返回
            case R.id.tv_title_back:
                finish();
                break;

        }
    }

    /**
     * With a connection, a non-cancelable progress dialog is shown and the logout request is
     * posted. Without one, local state is cleared at once with no server call.
     */
    private void loginOut() {
        if (NetWorkUtils.isNetworkConnected(context)) {
            final CustomProgress pdialog = CustomProgress.show(
                    context, "注销中...", true, null);
            pdialog.setCanceledOnTouchOutside(false);
            pdialog.setCancelable(false);
            CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.server.example/app/users/logout.do", null, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("注销数据" + successJsonObj.toString());
                    String msg = successJsonObj.optString("msg", "");
                    // Only a msg of "success" clears local state. Any other reply just closes the
                    // progress dialog, and the user stays logged in.
                    if (msg.equals("success")) {
                        CommonUtils.showToast(context, "注销成功！");
                        setConfig();
                        pdialog.dismiss();
                    } else {
                        pdialog.dismiss();
                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    CommonUtils.showLog("注销失败" + volleyError);
                    // A network or server error still clears local state, so the user is logged
                    // out locally even when the server was not reached.
                    setConfig();
                    pdialog.dismiss();
                }
            });
        } else {
            setConfig();
        }
    }


    /**
     * Resets the login tip flag, drops stored sessions and local login data, then logs out of
     * chat, opens MainActivity and resets the push alias; gotResult logs only when the result code
     * is 0.
     */
    private void setConfig() {
        JudarenApplication.loginTipMark =false;
        CommenRequestUtils.cleanSessionList(context);
        // Runs before ShareUtils.clear because the file path is built from the username stored
        // through ShareUtils.
        deleteUserInfoFile();
        ShareUtils.clear(SetActivity.this);
        ShareUtils.saveLoginStatus(SetActivity.this, false);
        // 注销聊天
        EMChatManager.getInstance().logout();

        // 注销极光别名
        startActivity(new Intent(this,MainActivity.class));
        JPushInterface.setAlias(SetActivity.this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                if (i == 0) {
                    VolleyLog.e("激光登录成功");
                }
            }
        });
    }

    private void deleteUserInfoFile() {
        String curerntUserDir = FileUtils.SDCARDPATH + ShareUtils.getUsername(context) + File.separator;
        File userInfofile = new File(curerntUserDir + FileUtils.userinfoFilename);
        FileUtils.deleteUserInfoModel(userInfofile);
    }

    /**
     * Inflates the confirm layout and routes both of its buttons to this activity's onClick.
     */
    private void popDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(R.layout.dialog_login_out, null);
        TextView dialog_loginout_no = (TextView) myView.findViewById(R.id.loginout_no);
        dialog_loginout_no.setOnClickListener(this);
        TextView dialog_loginout_yes = (TextView) myView.findViewById(R.id.loginout_yes);
        dialog_loginout_yes.setOnClickListener(this);
        dialog = new AlertDialog.Builder(this).create();
        // show() comes first so the AlertDialog has built its window before setContentView
        // replaces its content with myView.
        dialog.show();
        dialog.setContentView(myView);
    }
}
