/*
 * Shows a task menu with two rows, one for tasks the user attends and one for tasks the user
 * published, each with an unread marker. On creation it binds views and wires clicks, then asks
 * StatusDAO whether status code 3 or 8 is recorded for the current user and reveals the matching
 * marker. Tapping a row hides its marker, deletes that code's status for the user and opens the
 * task list.
 */
package com.symevo.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.symevo.activity.BaseActivity;
import com.symevo.db.StatusDAO;
import com.symevo.judaren.R;
import com.symevo.utils.ShareUtils;

public class MyTaskActivity extends BaseActivity implements View.OnClickListener {


    @InjectView(R.id.ll_my_task_attend)
    LinearLayout mLlAttend;

    @InjectView(R.id.txt_my_attend_task_unread)
    TextView mTxtAttendUnread;
    @InjectView(R.id.txt_my_publish_task_unread)
    TextView mTxtPublishUnread;



    @InjectView(R.id.ll_my_task_publish)
    LinearLayout mLlPublish;

    /**
     * Created in onCreate before refreshRed and onClick use it, so both depend on that order.
     */
    StatusDAO dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        ButterKnife.inject(this);
        dao=new StatusDAO(this);
        initView();
        refreshRed();
    }

    /**
     * Only ever turns markers on, and runs once per creation, so a marker hidden by a tap stays
     * hidden when the user returns to this screen.
     */
    private void refreshRed() {
        if(dao.select(ShareUtils.getUserId(this),3,this)){
            mTxtAttendUnread.setVisibility(View.VISIBLE);
        }
        if(dao.select(ShareUtils.getUserId(this),8,this)){
            mTxtPublishUnread.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.txt_title_name);
        title.setText("我的任务");
        mLlAttend.setOnClickListener(this);
        mLlPublish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.ll_my_task_attend:
                mTxtAttendUnread.setVisibility(View.GONE);
                // Code 3 here and 8 below are the same codes NewsActivity routes to these two
                // screens.
                dao.deleteStatus(ShareUtils.getUserId(this),3);
                startActivity(new Intent(this, MyAttendTaskActivity.class));
                break;
            case R.id.ll_my_task_publish:
                mTxtPublishUnread.setVisibility(View.GONE);
                dao.deleteStatus(ShareUtils.getUserId(this),8);
                startActivity(new Intent(this, MyPublishTaskActivity.class));
                break;
        }
    }
}
