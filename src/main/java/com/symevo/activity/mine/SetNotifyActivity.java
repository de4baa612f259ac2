/*
 * Lets the user turn push notifications on or off with two images, of which exactly one is visible
 * at a time. initView picks the visible image from JPushInterface.isPushStopped. Each tap on the
 * visible image swaps the pair and stops or resumes push to match, and the back button finishes
 * the activity.
 */
package com.symevo.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.symevo.activity.BaseActivity;
import com.symevo.judaren.R;

public class SetNotifyActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.iv_switch_open_notification)
    ImageView mImgOn;
    @InjectView(R.id.iv_switch_close_notification)
    ImageView mImgOff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_notify);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.txt_title_name);
        title.setText("消息设置");
        // 推送是否开启
        if (JPushInterface.isPushStopped(SetNotifyActivity.this)) {
            mImgOn.setVisibility(View.INVISIBLE);
            mImgOff.setVisibility(View.VISIBLE);
        } else {
            mImgOn.setVisibility(View.VISIBLE);
            mImgOff.setVisibility(View.INVISIBLE);
        }
        mImgOn.setOnClickListener(this);
        mImgOff.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch_open_notification:
                // The "on" image is visible only while push is running, so tapping it turns push
                // off; the close case below is its mirror.
                mImgOn.setVisibility(View.INVISIBLE);
                mImgOff.setVisibility(View.VISIBLE);
                JPushInterface.stopPush(SetNotifyActivity.this);
                break;
            case R.id.iv_switch_close_notification:
                mImgOn.setVisibility(View.VISIBLE);
                mImgOff.setVisibility(View.INVISIBLE);
                JPushInterface.resumePush(SetNotifyActivity.this);
                break;
            case R.id.tv_title_back:
                finish();
                break;
        }
    }
}
