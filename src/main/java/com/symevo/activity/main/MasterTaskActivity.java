/*
 * Hosts two list fragments, one of experts and one of tasks, in a single container and switches
 * between them from the title bar. initOthers builds both fragments once, giving each the same
 * first-level menu list, selected menu position and search text from the launching intent;
 * setWidgetData then picks which one appears first. showMasterFragment and showTaskFragment swap
 * the fragment, restyle the two title tabs and set isTask, which decides whether the map button
 * opens the task map with the beans reported back through onData or the expert map. The search
 * button opens SearchActivity.
 */
package com.symevo.activity.main;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.symevo.activity.BaseActivity;
import com.symevo.entity.SkillFirstMenuBean;
import com.symevo.entity.TaskBean;
import com.symevo.fragment.MasterOfMainpagerFragment;
import com.symevo.fragment.TaskOfMainpagerFragment;
import com.symevo.judaren.R;
import com.symevo.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 达人与任务两个列表的切换
 */
public class MasterTaskActivity extends BaseActivity implements TaskOfMainpagerFragment.OnDataListener {
    private LayoutInflater layoutInflater;
    private MasterTaskActivity context;

    private MasterOfMainpagerFragment masterFragment;//达人列表的Fragment
    private TaskOfMainpagerFragment taskFragment;//任务列表的Fragment

    /**
     * Task beans last reported by the task fragment through onData; starts as an empty list, so
     * before any report the task map receives an empty list.
     */
    private ArrayList<TaskBean> beans = new ArrayList<>();
    /**
     * True while the task fragment is the one shown; set by the two show methods and read only by
     * the map button.
     */
    private boolean isTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_task);

        initOthers();
        findWidget();
        setWidgetData();
        setListener();
    }

    private void initOthers() {
        // Defaults to the task list until setWidgetData shows a fragment and sets the flag for
        // real.
        isTask = true;
        context = this;

        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        ((TextView) findViewById(R.id.master_title_name_master)).setTextColor(getResources().getColor(R.color.red));
        ((TextView) findViewById(R.id.task_title_name_master)).setTextColor(getResources().getColor(R.color.white));

        //获取传递过来的数据
        Intent data = getIntent();
        //第一级菜单数据
        ArrayList<SkillFirstMenuBean> mMenuDataList = (ArrayList<SkillFirstMenuBean>) data.getSerializableExtra("MENUDATALIST");
        //第一级菜单选中的position
        int positon = data.getIntExtra("MENUPOSITION", 0);
        // The same search text goes to both fragments, but under different argument keys:
        // masterSearch for the expert list and taskSearch for the task list.
        String search = data.getStringExtra("content");

        masterFragment = new MasterOfMainpagerFragment();
        Bundle bundle01 = new Bundle();
        bundle01.putSerializable("MENUDATALIST", mMenuDataList);
        bundle01.putInt("MENUPOSITION", positon);
        bundle01.putString("masterSearch", search);
        // setArguments has to run before a fragment is added, so both fragments are configured
        // here, ahead of setWidgetData showing either.
        masterFragment.setArguments(bundle01);

        taskFragment = new TaskOfMainpagerFragment();
        Bundle bundle02 = new Bundle();
        bundle02.putSerializable("MENUDATALIST", mMenuDataList);
        bundle02.putInt("MENUPOSITION", positon);
        bundle02.putString("taskSearch", search);
        taskFragment.setArguments(bundle02);

    }

    /**
     * 初始化控件
     */
    private void findWidget() {
    }

    /**
     * 设置控件数据
     */
    private void setWidgetData() {
        findViewById(R.id.btn_search_right_master).setBackgroundResource(R.mipmap.search_icon);
        findViewById(R.id.btn_map_right_master).setBackgroundResource(R.mipmap.location_icon);

        // A tag extra of 0, or none, lets ISTASK choose: false shows experts, true or absent shows
        // tasks. Any other tag shows experts regardless; for example tag 1 with ISTASK true still
        // opens the expert list.
        if (getIntent().getIntExtra("tag", 0) == 0) {
            if (!getIntent().getBooleanExtra("ISTASK", true)) {
                showMasterFragment(masterFragment);
            } else if (getIntent().getBooleanExtra("ISTASK", true)) {
                showTaskFragment(taskFragment);
            }
        } else {
            showMasterFragment(masterFragment);
        }

    }

    /**
     * 设置点击事件的监听
     */
    private void setListener() {
        TextView txt_title_back_master = (TextView) findViewById(R.id.btn_title_back_master);
        TextView tv_master_title_name = (TextView) findViewById(R.id.master_title_name_master);
        TextView tv_task_title_name = (TextView) findViewById(R.id.task_title_name_master);
        TextView btn_search_right_master = (TextView) findViewById(R.id.btn_search_right_master);
        TextView btn_map_right_master = (TextView) findViewById(R.id.btn_map_right_master);

        txt_title_back_master.setOnClickListener(new MyClick());
        tv_master_title_name.setOnClickListener(new MyClick());
        tv_task_title_name.setOnClickListener(new MyClick());
        btn_search_right_master.setOnClickListener(new MyClick());
        btn_map_right_master.setOnClickListener(new MyClick());
    }

    @Override
    public void onData(ArrayList<TaskBean> beans) {
        // The task fragment hands over its current list; it is kept by reference and passed to the
        // task map when the map button is pressed.
        this.beans = beans;
    }

    class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //返回
                case R.id.btn_title_back_master:
                    finish();
                    break;
                //任务列表
                case R.id.task_title_name_master:
                    // Reuses the fragment built in initOthers, so its arguments stay those from
                    // the launching intent.
                    showTaskFragment(taskFragment);
                    break;
                //达人列表
                case R.id.master_title_name_master:
                    showMasterFragment(masterFragment);
                    break;
                //进入搜索界面
                case R.id.btn_search_right_master:
                    startActivity(new Intent(context, SearchActivity.class));
                    break;
                //进入地图
                case R.id.btn_map_right_master:
                    // isTask follows the fragment currently shown, so the map matches the visible
                    // list.
                    if (isTask) {
                        Intent data = new Intent(context, TaskMapActivity.class);
                        data.putExtra("taskBeans", beans);
                        startActivity(data);
                    } else {
                        final Intent data = new Intent(context, BaiduMapActivity.class);
                        // The expert map opens straight away only if this info file already exists
                        // in FileUtils' expert-info directory.
                        final File file = new File(FileUtils.masterInfodir, FileUtils.masterInfoListFilename);
                        if (file.exists()) {
                            startActivity(data);
                        } else {
                            // Otherwise a progress dialog is shown while a timer checks for the
                            // file every 200 ms, first after 200 ms; on the first check that finds
                            // it, the timer is cancelled, the dialog closed and the map started,
                            // so the map opens once.
                            final ProgressDialog dialog = new ProgressDialog(context);
                            dialog.show();
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (file.exists()) {
                                        timer.cancel();
                                        dialog.dismiss();
                                        startActivity(data);
                                    }
                                }
                            }, 200, 200);
                        }
                    }
                    break;
            }
        }
    }

    private void showMasterFragment(MasterOfMainpagerFragment mdf_01) {
        // Marks the expert tab selected: red text on a white rounded background, with the task tab
        // in the opposite colours.
        isTask = false;
        ((TextView) findViewById(R.id.master_title_name_master)).setTextColor(getResources().getColor(R.color.red));
        ((TextView) findViewById(R.id.master_title_name_master)).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_conner_white_bg));

        ((TextView) findViewById(R.id.task_title_name_master)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.task_title_name_master)).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_conner_red_bg));
        FragmentManager fm_01 = getFragmentManager();
        // replace removes whatever fragment the container held, so only one of the two lists is
        // attached at a time.
        fm_01.beginTransaction().replace(R.id.container_master_task_id, mdf_01).commit();
    }

    private void showTaskFragment(TaskOfMainpagerFragment task) {
        // Mirror of showMasterFragment: the task tab becomes red on white and the expert tab white
        // on red.
        isTask = true;
        ((TextView) findViewById(R.id.master_title_name_master)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.master_title_name_master)).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_conner_red_bg));

        ((TextView) findViewById(R.id.task_title_name_master)).setTextColor(getResources().getColor(R.color.red));
        ((TextView) findViewById(R.id.task_title_name_master)).setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_conner_white_bg));
        FragmentManager fm_02 = getFragmentManager();
        fm_02.beginTransaction().replace(R.id.container_master_task_id, task).commit();
    }
}
