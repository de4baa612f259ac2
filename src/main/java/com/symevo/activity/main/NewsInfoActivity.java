/*
 * Shows one message's time and content, both read as string extras from the launching intent,
 * under a fixed title; the title bar's back button finishes the activity.
 */
package com.symevo.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.symevo.activity.BaseActivity;
import com.symevo.judaren.R;

/**
 * 消息详情
 */
public class NewsInfoActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.txt_new_info_time)
    TextView mTxtTime;
    @InjectView(R.id.txt_new_info_content)
    TextView mTxtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_info);
        // Must run after setContentView and before initView, since initView writes into the
        // injected TextViews.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title_name)).setText("消息详情");
        mTxtTime.setText(getIntent().getStringExtra("time"));
        mTxtContent.setText(getIntent().getStringExtra("content"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
        }
    }
}
