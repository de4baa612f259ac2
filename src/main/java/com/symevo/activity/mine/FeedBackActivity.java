/*
 * Sends the user's typed feedback to the server. onCreate binds the text box and wires the title
 * bar, whose right button calls feedback. feedback trims the text, refuses empty input with a
 * toast and disables the button while the request runs. Either callback re-enables the button, and
 * the screen closes only when msg is success.
 */
package com.symevo.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.BaseActivity;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.edt_feedback_content)
    EditText mEdtContent;
    /**
     * Title-bar send button, looked up in initView. Its clickable flag prevents duplicate sends
     * while a request is pending.
     */
    TextView right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Injection comes before initView so mEdtContent is set before any click can reach
        // feedback.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title_name)).setText(R.string.feedback);

        right = (TextView) findViewById(R.id.btn_title_right);
        right.setText("发送");
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;

            case R.id.btn_title_right:
                feedback();
                break;
        }
    }

    private void feedback() {
        // Input made only of whitespace counts as empty because of the trim, and the trimmed text
        // is what gets sent.
        if (!mEdtContent.getText().toString().trim().isEmpty()) {
            right.setClickable(false);
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("message", mEdtContent.getText().toString().trim());
            CommonVolleyPostJsonUtils.postJsonRequest(this, "http://www.app-host.example/app/advice/save", param, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    // Re-enabled before msg is checked, so a rejected reply still leaves the user
                    // able to retry.
                    right.setClickable(true);
                    if (successJsonObj.optString("msg").equals("success")) {
                        CommonUtils.showToast(FeedBackActivity.this, "意见反馈成功");
                        FeedBackActivity.this.finish();
                    } else {
                        CommonUtils.showToast(FeedBackActivity.this, "意见反馈失败");
                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    VolleyLog.e(volleyError.toString());
                    right.setClickable(true);
                    CommonUtils.showToast(FeedBackActivity.this, "意见反馈失败");
                }
            });
        } else {
            CommonUtils.showToast(this, "请输入内容");
        }
    }
}
