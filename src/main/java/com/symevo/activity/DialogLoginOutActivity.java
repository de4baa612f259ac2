/*
 * Dialog-styled screen shown when the user is forced offline. On creation it clears the login
 * state through LoginOutUtils, and its one button sends the user to the main screen and closes the
 * dialog.
 */
package com.symevo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.LoginOutUtils;
import com.symevo.utils.net.NetWorkUtils;

import org.json.JSONObject;

/**
 * 强制退出
 */
public class DialogLoginOutActivity extends Activity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be dismissed by touching outside it, so the button is the only way
        // out.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_dialog_login_out);
        context = this;
        TextView forced_offline_yes = (TextView) findViewById(R.id.forced_offline_yes);//重新登录、跳转到首页
        forced_offline_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginOutUtils.skipToMainActivity(context);
                finish();
            }
        });
        // Logout starts at once, without waiting for the button.
        loginOut();
    }

    /**
     * 注销相关的接口及清除相关的信息
     */
    private void loginOut() {
        // Without a network connection the server call is skipped and local login data is cleared
        // right away.
        if (NetWorkUtils.isNetworkConnected(context)) {
            CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.app-server.example/app/users/forcelogout.do", null,
                    new CommonJsonRequestInterface() {
                        @Override
                        public void Success(JSONObject successJsonObj) {
                            CommonUtils.showLog("" + successJsonObj.toString());
                            String message = successJsonObj.optString("msg", "");
                            // After a successful response, local data is cleared only when msg
                            // equals "success"; any other msg leaves it in place.
                            if (message.equals("success")) {
                                Log.v("clear","");
                                LoginOutUtils.setLoginOutConfig(context);
                            }
                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            CommonUtils.showLog("" + volleyError);
                            // On a request failure local data is cleared anyway, so the user is
                            // logged out locally even if the server was not told.
                            LoginOutUtils.setLoginOutConfig(context);
                        }
                    });
        } else {
            LoginOutUtils.setLoginOutConfig(context);
        }
    }
}
