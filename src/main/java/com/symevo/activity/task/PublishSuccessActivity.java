/*
 * Shows the screen reached after a task is published and sends the user onward. onCreate sets the
 * layout, injects both buttons, then wires them and the back text to onClick.
 */
package com.symevo.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.symevo.activity.BaseActivity;
import com.symevo.activity.mine.MyPublishTaskActivity;
import com.symevo.judaren.R;

public class PublishSuccessActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.btn_publish_sucess_trusteeship)
    Button mBtnTrusteeship;

    @InjectView(R.id.btn_publish_sucess_continue_publish)
    Button mBtnContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_success);
        // Injection must follow setContentView, since the buttons are looked up in that layout.
        ButterKnife.inject(this);
        initView();
    }

    /** 初始化控件 */
    private void initView() {
        TextView back = (TextView)findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        TextView title = (TextView)findViewById(R.id.txt_title_name);
        title.setText("任务已提交");
        mBtnTrusteeship.setOnClickListener(this);
        mBtnContinue.setOnClickListener(this);
    }



    /**
     * Every choice finishes this screen. Back only finishes it, the trusteeship button opens
     * MyPublishTaskActivity, and continue opens a fresh PublishActivity, so this screen is not
     * left behind either one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.btn_publish_sucess_trusteeship:
                startActivity(new Intent(PublishSuccessActivity.this, MyPublishTaskActivity.class));
                finish();
                break;
            case R.id.btn_publish_sucess_continue_publish:
                startActivity(new Intent(PublishSuccessActivity.this, PublishActivity.class));
                finish();
                break;
        }
    }
}
