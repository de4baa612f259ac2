/*
 * Hosts four bottom tabs in one fragment container and opens the publish screen from a fifth
 * button. The tab views sit in an array whose positions match the cases of tabFragment, so a click
 * selects a tab by its index and swaps that tab's fragment in. onResume acts on the application's
 * session flags for returning to the home tab and for a pending forced-logout notice. onDestroy
 * drops the fragments kept in static fields.
 */
package com.symevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.symevo.application.JudarenApplication;
import com.symevo.fragment.FoundFragment;
import com.symevo.fragment.MainFragment;
import com.symevo.fragment.MessageFragment;
import com.symevo.fragment.MineFragment;
import com.symevo.judaren.R;
import com.symevo.utils.WindowUtils;
import com.symevo.utils.net.Checkutils;

/**
 * 主界面：底部为 首页、发现、发布、消息、我的
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * 主界面是否在前台，MyReceiver 据此转发推送消息
     */
    public static boolean isForeground = false;

    /**
     * Home, discover, message and mine, in the order tabFragment maps positions 0 to 3; the
     * publish button stays out because it opens a screen rather than a tab.
     */
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 筛选弹窗的大小由窗口大小计算
        WindowUtils.saveWindowInfo(this, getWindowManager());
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_found),
                (TextView) findViewById(R.id.tab_message), (TextView) findViewById(R.id.tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.tab_publish).setOnClickListener(this);
        showTab(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on resume and cleared on pause, so it holds only while this screen is the visible
        // one.
        isForeground = true;
        // 登录、注册等界面的"首页"按钮要求回到首页
        if (JudarenApplication.needSkipToMainPage()) {
            showTab(0);
            JudarenApplication.setIsNeedSkipToMainPageNo();
        }
        // 点开了强制下线的通知（通知到达时应用不在前台，还未下线）
        if (JudarenApplication.getIsLoginNotify()) {
            // The flag is cleared before the check, so the notice is acted on once; the logout
            // dialog opens only if a user is still signed in.
            JudarenApplication.setIsLoginNotifyNO();
            if (Checkutils.checkUsername(this)) {
                startActivity(new Intent(this, DialogLoginOutActivity.class));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 首页、发现缓存的视图属于本界面，界面销毁后重新打开时另建
        MainFragment.masterFragment = null;
        FoundFragment.foundFragment = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_publish) {
            startActivity(new Intent(this, SelectPublishPopupWindow.class));
            return;
        }
        // Compares view instances, so the clicked tab's position in the array is the index passed
        // to showTab.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab is selected; every other tab is unselected.
            tabs[i].setSelected(i == index);
        }
        Fragment fragment = tabFragment(index);
        // 再次点击当前的标签时不重复替换
        if (getSupportFragmentManager().findFragmentById(R.id.main_content) != fragment) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
        }
    }

    private Fragment tabFragment(int index) {
        switch (index) {
            case 0:
                return MainFragment.newInstance();
            case 1:
                return FoundFragment.newInstance();
            case 2:
                return MessageFragment.newInstance();
            // Any index past 2 gives the mine tab, built new on each call.
            default:
                return new MineFragment();
        }
    }
}
