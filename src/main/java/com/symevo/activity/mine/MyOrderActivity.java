/*
 * Entry screen for the two order lists, with an unread marker on each entry. Unread state comes
 * from StatusDAO for the current user: status 6 or 7 shows the joined-orders marker, and status 9
 * shows the published-orders marker. Tapping an entry hides its marker, deletes those statuses,
 * and then opens the matching list screen.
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

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.ll_my_order_attend)
    LinearLayout mLlAttend;
    @InjectView(R.id.txt_my_attend_order_unread)
    TextView mTxtAttendUnread;
    @InjectView(R.id.ll_my_order_publish)
    LinearLayout mLlPublish;
    @InjectView(R.id.txt_my_publish_order_unread)
    TextView mTxtPublishUnread;

    /**
     * Created in onCreate before refreshRed, which queries it. onClick also uses it to delete
     * statuses.
     */
    StatusDAO dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.inject(this);
        dao = new StatusDAO(this);
        initView();
        // Runs after ButterKnife.inject because it changes the visibility of the injected markers.
        // It is called only here, so the markers are set once, when the activity is created.
        refreshRed();
    }

    private void refreshRed(){
        // The two checks are joined with OR, so status 7 alone, with no 6, still shows the joined
        // marker. Markers are only ever made visible here, never hidden.
        if(dao.select(ShareUtils.getUserId(this), 6, this) || dao.select(ShareUtils.getUserId(this), 7, this)){
            mTxtAttendUnread.setVisibility(View.VISIBLE);
        }
        if(dao.select(ShareUtils.getUserId(this), 9, this)){
            mTxtPublishUnread.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.txt_title_name);
        title.setText("我的订单");

        mLlAttend.setOnClickListener(this);
        mLlPublish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.tv_title_back :
                finish();
                break;
            case R.id.ll_my_order_attend:
                // The marker is hidden before the new screen opens, so it is already gone when the
                // user comes back.
                mTxtAttendUnread.setVisibility(View.GONE);
                dao.deleteStatus(ShareUtils.getUserId(this), 6);
                // Both statuses that can light this marker are deleted, so the next refreshRed
                // finds neither of them.
                dao.deleteStatus(ShareUtils.getUserId(this), 7);
                startActivity(new Intent(this, MyOrderAttendActivity.class));
                break;
            case R.id.ll_my_order_publish:
                mTxtPublishUnread.setVisibility(View.GONE);
                // Only status 9 drives this marker, so only that status is deleted.
                dao.deleteStatus(ShareUtils.getUserId(this), 9);
                startActivity(new Intent(this, MyOrderPublishActivity.class));
                break;
        }
    }
}
