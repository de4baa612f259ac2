/*
 * A hall screen whose title bar switches one container between a task fragment and a master
 * fragment. Both fragments are created once in initOthers and reused on every switch.
 * setWidgetData sets the search icon, hides the map button and shows the task fragment first. Back
 * clears session data through CommenRequestUtils before finishing, and search opens
 * SearchActivity. The map button opens BaiduMapActivity once a cached craftsman list file exists.
 * The two show methods restyle the title tabs so the selected one has red text on white and the
 * other white text on red.
 */
package com.symevo.activity.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.activity.BaseFragmentActivity;
import com.symevo.fragment.MasterTaskHallFragment;
import com.symevo.fragment.TaskTaskHallFragment;
import com.symevo.judaren.R;
import com.symevo.utils.FileUtils;
import com.symevo.utils.net.CommenRequestUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class TaskHaollActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Both instances live as long as the activity; each switch hands one of them to replace()
     * instead of building a new one.
     */
    private MasterTaskHallFragment masterFragment;
    private TaskTaskHallFragment mFmTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_haoll);
        ButterKnife.inject(this);
        initOthers();
        findWidget();
        setWidgetData();
        setListener();
    }

    private void initOthers() {
        context = this;

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /***************************** 实例化碎片 *********************************/
        masterFragment = new MasterTaskHallFragment();
        mFmTask = new TaskTaskHallFragment();
    }

    private void findWidget() {

    }

    private void setWidgetData() {
        findViewById(R.id.btn_search_right_master).setBackgroundResource(R.mipmap.search_icon);
        // With the map button hidden, its click case below is reached only if the button is made
        // visible.
        findViewById(R.id.btn_map_right_master).setVisibility(View.GONE);
        // The task tab is the initial selection.
        showTaskFragment(mFmTask);
    }

    private void setListener() {
        ((TextView) findViewById(R.id.btn_title_back_master)).setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_search_right_master)).setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_map_right_master)).setOnClickListener(this);
        ((TextView) findViewById(R.id.master_title_name_master)).setOnClickListener(this);
        ((TextView) findViewById(R.id.task_title_name_master)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_back_master:
                // Session data is cleared first, then the activity finishes.
                CommenRequestUtils.cleanSessionList(context);
                finish();
                break;
            case R.id.task_title_name_master:
                showTaskFragment(mFmTask);
                break;
            case R.id.master_title_name_master:
                showNearMasterFragment(masterFragment);
                break;
            case R.id.btn_search_right_master:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.btn_map_right_master:
                final Intent mapIntent = new Intent(context, BaiduMapActivity.class);
                //查看是否有缓存的工匠信息
                final File file = new File(FileUtils.masterInfodir, FileUtils.masterInfoListFilename);
                // Cached craftsman data already exists, so the map opens at once.
                if (file.exists()) {//如果有,直接跳activity
                    startActivity(mapIntent);
                } else {//如果没有，稍后再检查缓存，有则跳activity

                    // The dialog is shown on the UI thread before the delayed check starts.
                    final ProgressDialog dialog = new ProgressDialog(context);
                    dialog.show();

                    Timer timer = new Timer();
                    // Runs once, 200 ms later, on the Timer's own thread. It dismisses the dialog
                    // and starts the map only if the file exists by then.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (file.exists()) {
                                dialog.dismiss();
                                startActivity(mapIntent);
                            }
                        }
                    }, 200);
                }
                break;
        }
    }

    /**
     * Marks the master tab selected and the task tab unselected, then puts the given fragment in
     * the container; the only caller passes masterFragment.
     */
    private void showNearMasterFragment(MasterTaskHallFragment nearmaster) {
        ((TextView) findViewById(R.id.master_title_name_master)).setTextColor(getResources().getColor(R.color.red));
        ((TextView) findViewById(R.id.master_title_name_master)).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_conner_white_bg));
        ((TextView) findViewById(R.id.task_title_name_master)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.task_title_name_master)).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_conner_red_bg));
        // replace removes whatever fragment is in the container, so the two never stack; commit
        // schedules the change rather than applying it at once.
        getFragmentManager().beginTransaction().replace(R.id.container_master_task_id, nearmaster).commit();

    }

    /**
     * Mirror of showNearMasterFragment with the tab colours swapped; callers pass mFmTask.
     */
    private void showTaskFragment(TaskTaskHallFragment task) {
        ((TextView) findViewById(R.id.master_title_name_master)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.master_title_name_master)).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_conner_red_bg));
        ((TextView) findViewById(R.id.task_title_name_master)).setTextColor(getResources().getColor(R.color.red));
        ((TextView) findViewById(R.id.task_title_name_master)).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_conner_white_bg));
        getFragmentManager().beginTransaction().replace(R.id.container_master_task_id, task).commit();
    }

}
