/*
 * Shows a task hall screen: a pull-to-refresh list of nearby tasks fetched page by page from a
 * server, a two-page swipeable skill menu above it, and a draggable add button that opens
 * publishing or login. onCreate builds the shared beans list and adapter and starts the first
 * load. onRefresh resets the paging cursor and reloads, onLoad appends the next page, and all
 * three funnel into loadNearTaskListData, which may first wait for a fresh location fix. The
 * cursor state currentPage, distance and addTime is shared across these calls, and finishPull
 * closes whichever pull gesture the tag names. The skill menu pages are inflated in initMainMenu
 * and filled only after loadFirstSkillData returns.
 */
package com.symevo.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.symevo.activity.main.MainMenuInitPage;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.task.PublishActivity;
import com.symevo.activity.task.TaskInfoActivity;
import com.symevo.adapter.TaskAdapter;
import com.symevo.application.JudarenApplication;
import com.symevo.entity.SkillFirstMenuBean;
import com.symevo.entity.TaskBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.listview.PullToRefreshLayout;
import com.symevo.listview.PullableScrollView;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.LocationUtils;
import com.symevo.utils.NotifyAddSessionIdUtils;
import com.symevo.utils.PositioningUtils;
import com.symevo.utils.SessionUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.Utility;
import com.symevo.utils.WindowUtils;
import com.symevo.utils.net.Checkutils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务功能-任务大厅
 */
public class TaskTaskHallFragment extends Fragment implements AdapterView.OnItemClickListener,
        PullableScrollView.OnLoadListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Set from getActivity() in onCreate and used for every request, toast and intent, so it is
     * valid only while the fragment is attached.
     */
    private Context context;

    private LayoutInflater layoutInflater;

    private ListView mLvTask;

    private TextView mTxtEmpty;

    private PullToRefreshLayout refreshLayout;

    private PullableScrollView scrollView;

    private TaskAdapter adapter;

    /**
     * Backing list shared with adapter; refresh clears it, each successful response appends to it,
     * and onItemClick indexes it directly by list position.
     */
    private ArrayList<TaskBean> beans;

    private TextView mBtnAdd;

    /**
     * 1-based page number sent as currentPage; reset to 1 on refresh and advanced only when a
     * response returns at least one task, so after an empty page the same page is asked for again
     * on the next load.
     */
    private int currentPage;

    /**
     * Paging cursor: before each load it takes the raw distance of the last loaded task, and
     * refresh puts it back to 0.
     */
    private double distance;

    /**
     * Paired with distance as a cursor: the add time of the last loaded task, or "0" for the first
     * page.
     */
    private String addTime= "0";

    private View root;// 共通view

    /**
     * True until the first successful list response; while true no session notice precedes a
     * request, and the first success stores the returned Cookie value.
     */
    private boolean isFirstToTaskTaskHao = true;// 是否是任务大厅第一次请求

    // 拖动效果所需参数
    int lastX;

    /**
     * lastX/lastY hold the previous raw touch position, so each move shifts the button by the
     * delta since the last event rather than since the press.
     */
    int lastY;

    // 初始化位置
    int stratX;

    /**
     * stratX/stratY hold where the press began; the touch listener compares against them to tell a
     * drag from a tap.
     */
    int stratY;

    /**
     * Drag bounds in pixels, computed in onCreateView.
     */
    int screenWidth, screenHeight;

    // 首页技能数据
    ArrayList<SkillFirstMenuBean> firstDataList;

    // viewPager
    ViewPager vpTaskMenu;

    /**
     * menu1/menu2 are the two inflated menu pages; the same instances are shown by the pager and
     * later filled by initWiewListListener.
     */
    View menu1;

    View menu2;

    // 菜单图标
    ArrayList<View> viewList;

    /**
     * Resets the cursor and calls initData, which relies on getActivity(); the fragment is already
     * attached when onCreate runs, so the activity is available here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        distance = 0;
        currentPage = 1;
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated once and kept; later calls reuse it but still look up the
        // children and register the listeners again.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_task_task_hall, container,
                   false);
        }
        mLvTask = (ListView) root.findViewById(R.id.lv_task_task_hall_task);
        mTxtEmpty = (TextView) root.findViewById(R.id.txt_task_task_hall_empty);
        refreshLayout = (PullToRefreshLayout) root.findViewById(R.id.refresh_task_task_hall);
        refreshLayout.setOnRefreshListener(this);
        scrollView = (PullableScrollView) root.findViewById(R.id.scroll_task_task_hall);
        scrollView.setOnLoadListener(this);
        mLvTask.setOnItemClickListener(this);
        // adapter was already built in initData over beans, so any rows loaded before the view
        // existed show up as soon as it is attached.
        mLvTask.setAdapter(adapter);
        // While beans is empty the ListView shows mTxtEmpty in its place.
        mLvTask.setEmptyView(mTxtEmpty);
        // 获取屏幕的宽和高
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // The usable height drops the value from WindowUtils.decorViewHigh and 75 dp converted by
        // WindowUtils.dp2px; if those give 63 and 225 on a 1920-pixel-tall screen, the limit is
        // 1632 and a dragged button's bottom clamps at 1592.
        screenHeight = dm.heightPixels - WindowUtils.decorViewHigh((Activity) context) - WindowUtils.dp2px(75, (Activity) context);


        mBtnAdd = (TextView) root.findViewById(R.id.btn_task_of_task_hall_add);
        mBtnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checkutils.checkUsername decides between the publish screen and the login
                // screen.
                if (Checkutils.checkUsername(context)) {
                    context.startActivity(new Intent(context,
                            PublishActivity.class));
                } else {
                    context.startActivity(new Intent(context,
                            LoginActivity.class));
                }
            }
        });
        // 拖动效果
        mBtnAdd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // isMove stays false, so the return value depends solely on how far the pointer
                // has travelled from the press point.
                boolean isMove = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press records both the running position and the start point.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        stratX = lastX;
                        stratY = lastY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        int left = view.getLeft() + dx;
                        int top = view.getTop() + dy;
                        int right = view.getRight() + dx;
                        int bottom = view.getBottom() + dy;
                        // Each edge is clamped 40 pixels inside the bounds and the opposite edge
                        // moves with it to keep the size; with a width of 1080 and a 150-pixel
                        // button, a move giving right = 1100 becomes right = 1040 and left = 890.
                        if (left < 40) {
                            left = 40;
                            right = left + view.getWidth();
                        }
                        if (right > screenWidth - 40) {
                            right = screenWidth - 40;
                            left = right - view.getWidth();
                        }

                        if (top < 40) {
                            top = 40;
                            bottom = top + view.getHeight();
                        }
                        if (bottom > screenHeight - 40) {
                            bottom = screenHeight - 40;
                            top = bottom - view.getHeight();
                        }
                        // layout() positions the view directly from the clamped edges.
                        view.layout(left, top, right, bottom);
                        // Updating the last position after the move makes the next delta relative
                        // to this event.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                }
                // Once the pointer is more than 10 pixels from the press point on either axis,
                // events are consumed, so the view's own touch handling, and with it the click
                // that opens publish or login, does not run on release; a shorter movement falls
                // through and counts as a tap.
                return Math.abs(lastX - stratX) > 10 || Math.abs(lastY - stratY) > 10 ? true : isMove;
            }
        });


        // initMainMenu uses root and layoutInflater, so it must run after root is inflated here
        // and after initData has run in onCreate.
        initMainMenu();
        // 加载首页菜单数据
        loadFirstSkillData();

        return root;
    }

    /**
     * Creates the list state and starts the first load with tag -1, so finishPull closes neither
     * gesture. If CommonUtils.isLocationStale reports a stale fix, loading waits for the
     * LocationUtils callback, and a failed fix loads nothing.
     */
    private void initData() {
        context = getActivity();
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        beans = new ArrayList<TaskBean>();
        adapter = new TaskAdapter(context, beans);
        if (CommonUtils.isLocationStale(System.currentTimeMillis())) {
            LocationUtils login = new LocationUtils(context);
            login.setLocationCallBack(new LocationUtils.LocationCallback() {

                @Override
                public void locationSuccess() {
                    loadNearTaskListData(-1);
                }

                @Override
                public void locationFail() {
                }
            });
        } else {
            loadNearTaskListData(-1);
        }
    }

    /**
     * tag says who asked: 0 for refresh, 1 for load more, -1 for the initial load; it is passed to
     * finishPull and picks the branch on success. Nothing is sent when PositioningUtils reports
     * missing location info.
     */
    private void loadNearTaskListData(int tag) {
        if (NetWorkUtils.isNetworkConnected(context)) {
            // 定位成功
            if (!PositioningUtils.isLocationInfoMissing(context)) {

                // After the first success, each request is preceded by notify_task_addsession;
                // every callback and the offline branch then call notify_task_nosession to mark
                // the request done.
                if (!isFirstToTaskTaskHao) {
                    // 补session
                    NotifyAddSessionIdUtils.notify_task_addsession();
                }
                HashMap<String, String> hMap = new HashMap<String, String>();
                // firstPage is always "1"; paging is carried by currentPage together with the
                // distance and add_time cursor.
                hMap.put("firstPage", "1");
                hMap.put("currentPage", currentPage + "");
                hMap.put("distance", distance + "");
                hMap.put("add_time", addTime);
                hMap.put("loc_status",JudarenApplication.loc_status);
                // real_city is added only when a non-empty value is stored; the other location
                // fields are always sent.
                if (ShareUtils.getRealRegionId(context) != null && !"".equals(ShareUtils.getRealRegionId(context)))
                    hMap.put("real_city", ShareUtils.getRealRegionId(context));
                hMap.put("latitude", ShareUtils.getPositioningLatitude(context));
                hMap.put("longitude", ShareUtils.getPositioningLongitude(context));
                hMap.put("city", ShareUtils.getRegionId(context));
                CommonVolleyPostJsonUtils.postJsonRequest(context,
                        "https://www.taskhall.example/app/task/list.do", hMap,
                        new CommonJsonRequestInterface() {
                            @Override
                            public void Success(JSONObject successJsonObj) {
                                // 加完session 但请求未完成置标志  请求完成
                                NotifyAddSessionIdUtils.notify_task_nosession();
                                if (successJsonObj.optString("msg", "").equals(
                                        "success")) {
                                    // Only the first successful response stores a session, taken
                                    // from the Cookie field and defaulting to "noCookie".
                                    if (isFirstToTaskTaskHao) {
                                        isFirstToTaskTaskHao =false;
                                        SessionUtils.saveTaskSessionId(context, successJsonObj.optString("Cookie", "noCookie"));
                                    }
                                    JSONArray taskList = successJsonObj.optJSONArray("taskList");
                                    // A missing taskList is treated as an empty page, so no rows
                                    // are added, the page is not advanced and the empty text is
                                    // set.
                                    if (taskList == null) taskList = new JSONArray();
                                    finishPull(tag);
                                    // Load more (tag 1) adds to the rows already shown; refresh
                                    // and the initial load reach the other branch with beans
                                    // already cleared or still empty, so their appended rows form
                                    // the whole list.
                                    if (tag == 1) {
                                        if (taskList.length() > 0) {
                                            currentPage++;
                                        } else {
                                            mTxtEmpty.setText("暂无数据");
                                        }
                                        for (int i = 0; i < taskList.length(); i++) {
                                            beans.add(new TaskBean(taskList.optJSONObject(i)));
                                        }
                                        adapter.notifyDataSetChanged();
                                        Utility.setListViewHeightBasedOnChildren(mLvTask);
                                    } else {
                                        // 刷新判断 当然也是level 0
                                        if (taskList.length() > 0) {
                                            currentPage++;
                                        } else {
                                            mTxtEmpty.setText("暂无数据");
                                        }
                                        for (int i = 0; i < taskList.length(); i++) {
                                            beans.add(new TaskBean(taskList.optJSONObject(i)));
                                        }
                                        adapter.notifyDataSetChanged();
                                        Utility.setListViewHeightBasedOnChildren(mLvTask);
                                    }
                                } else {
                                    // A response whose msg is not "success" only closes the
                                    // gesture; the list and cursor stay as they were.
                                    finishPull(tag);
                                }
                            }

                            @Override
                            public void Failure(VolleyError volleyError) {
                                // 加完session 但请求未完成置标志  请求完成
                                NotifyAddSessionIdUtils.notify_task_nosession();
                                // On failure the cursor is not advanced, so the next load asks for
                                // the same page.
                                finishPull(tag);
                            }
                        });
            }
        } else {
            // 加完session 但请求未完成置标志  请求完成
            NotifyAddSessionIdUtils.notify_task_nosession();
            CommonUtils.showToast(context, "无网络");
        }
    }

    /**
     * Tag 0 ends the pull-to-refresh animation and tag 1 ends the load-more footer; any other tag,
     * such as the initial -1, does nothing.
     */
    private void finishPull(int tag) {
        if (tag == 0) {
            refreshLayout.refreshFinish(0);
        }
        if (tag == 1) {
            scrollView.finishLoading();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {

        Intent intent = new Intent(getActivity(), TaskInfoActivity.class);
        // position maps straight onto beans because the adapter was built over the same list.
        intent.putExtra("taskID", beans.get(position).getmTaskId());
        startActivity(intent);
    }

    /**
     * 初始化主界面菜单
     */
    private void initMainMenu() {
        // Inflated without a parent; the pager adapter adds them to and removes them from its
        // container.
        menu1 = layoutInflater.inflate(R.layout.mainmenu_pager_01, null);
        menu2 = layoutInflater.inflate(R.layout.mainmenu_pager_02, null);
        viewList = new ArrayList<View>();
        viewList.add(menu1);
        viewList.add(menu2);
        vpTaskMenu = (ViewPager) root.findViewById(R.id.viewpager_task_menu);
        vpTaskMenu.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // While a finger is down on the pager, refreshLayout.isRefresh is cleared
                        // so a sideways swipe is not taken as a pull to refresh, and it is set
                        // back on release.
                        refreshLayout.isRefresh = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        refreshLayout.isRefresh = true;
                        break;
                }
                // Asking the parent not to intercept keeps the swipe with the pager, and returning
                // false still lets the pager handle the event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        vpTaskMenu.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                vpTaskMenu.getParent().requestDisallowInterceptTouchEvent(
                        true);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Page 0 is shown first, so dot one starts focused and dot two blurred.
        vpTaskMenu.setAdapter(new MyViewPagerAdapter());
        ((ImageView) root.findViewById(R.id.img_task_task_hall_point1)).setBackgroundResource(R.mipmap.dot_focus);
        ((ImageView) root.findViewById(R.id.img_task_task_hall_point2)).setBackgroundResource(R.mipmap.dot_blur);
        // setOnPageChangeListener holds a single listener, so this call takes the place of the one
        // registered above, including its onPageScrolled intercept request.
        setViewPagerChangeListener();
    }

    /**
     * 初始化主界面二级监听
     */
    private void initWiewListListener(View mainmenu_pager_01,
                                      View mainmenu_pager_02, ArrayList<SkillFirstMenuBean> menuDataList) {
        // MainMenuInitPage fills the first and second page views from menuDataList; the pages must
        // already be inflated, which initMainMenu does during onCreateView.
        MainMenuInitPage mainMenuInitPage = new MainMenuInitPage(context, menuDataList, true);
        mainMenuInitPage.initMainMenuFirst(mainmenu_pager_01);
        mainMenuInitPage.initMainMenuSecond(mainmenu_pager_02);
    }

    @Override
    public void onLoad(PullableScrollView pullableListView) {
        // The last loaded task supplies the distance and add time cursor; with an empty list the
        // previous values are sent, which after a refresh are 0 and "0".
        if (beans.size() > 0) {
            distance = beans.get(beans.size() - 1).getRawDistance();
            addTime = beans.get(beans.size() - 1).getmAddTime();
        }
        // With a stale location the load waits for a new fix, and a failed fix just closes the
        // footer without loading.
        if (CommonUtils.isLocationStale(System.currentTimeMillis())) {
            LocationUtils login = new LocationUtils(context);
            login.setLocationCallBack(new LocationUtils.LocationCallback() {

                @Override
                public void locationSuccess() {
                    loadNearTaskListData(1);
                }

                @Override
                public void locationFail() {
                    finishPull(1);
                }
            });
        } else {
            loadNearTaskListData(1);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The cursor and list are reset only once a location is available, so a failed fix leaves
        // the current rows in place and just ends the refresh animation.
        if (CommonUtils.isLocationStale(System.currentTimeMillis())) {
            LocationUtils login = new LocationUtils(context);
            login.setLocationCallBack(new LocationUtils.LocationCallback() {

                @Override
                public void locationSuccess() {
                    currentPage = 1;
                    distance = 0;
                    addTime = "0";
                    // beans is cleared and the adapter notified before the request, so the old
                    // rows disappear while the new page loads.
                    beans.clear();
                    adapter.notifyDataSetChanged();
                    loadNearTaskListData(0);
                }

                @Override
                public void locationFail() {
                    finishPull(0);
                }
            });
        } else {
            currentPage = 1;
            distance = 0;
            addTime = "0";
            beans.clear();
            adapter.notifyDataSetChanged();
            loadNearTaskListData(0);
        }
    }

    /**
     * viewPage监听 绘制圆点
     */
    private void setViewPagerChangeListener() {
        vpTaskMenu
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i2) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Each selection swaps the focus and blur images between the two dots,
                        // matching the two pages in viewList.
                        switch (position) {
                            case 0:
                                ((ImageView) root.findViewById(R.id.img_task_task_hall_point1)).setBackgroundResource(R.mipmap.dot_focus);
                                ((ImageView) root.findViewById(R.id.img_task_task_hall_point2)).setBackgroundResource(R.mipmap.dot_blur);
                                break;
                            case 1:
                                ((ImageView) root.findViewById(R.id.img_task_task_hall_point1)).setBackgroundResource(R.mipmap.dot_blur);
                                ((ImageView) root.findViewById(R.id.img_task_task_hall_point2)).setBackgroundResource(R.mipmap.dot_focus);
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });
    }

    /**
     * 加载首页技能一级数据
     */
    private void loadFirstSkillData() {
        // Posts with no parameters and builds firstDataList from the varList array; a missing
        // varList or a non-object entry throws JSONException, which is caught and printed, so the
        // menu pages stay unfilled.
        if (NetWorkUtils.isNetworkConnected(context)) {
            CommonVolleyPostJsonUtils.postJsonRequest(context,
                    "http://www.taskhall.example/app/navigation/getNavigation.do", null,
                    new CommonJsonRequestInterface() {
                        @Override
                        public void Success(JSONObject successJsonObj) {
                            CommonUtils.showLog("首页技能菜单--->"
                                    + successJsonObj.toString());
                            try {
                                firstDataList = new ArrayList<SkillFirstMenuBean>();
                                JSONArray array = successJsonObj
                                        .getJSONArray("varList");
                                for (int i = 0; i < array.length(); i++) {
                                    firstDataList
                                            .add(new SkillFirstMenuBean(array
                                                    .getJSONObject(i)));
                                }
                                // A Handler created with no arguments uses the calling thread's
                                // looper; the menu fill runs 500 ms after the response arrives.
                                Handler handler = new Handler();// 延迟加载
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 初始化菜单监听
                                        initWiewListListener(menu1, menu2,
                                                firstDataList);
                                    }
                                }, 500);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            // Failure only logs the message; there is no toast and no retry.
                            CommonUtils.showLog("首页技能菜单--->"
                                    + volleyError.getMessage());
                        }
                    });
        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }

    /**
     * 自定ViewPager 适配器
     *
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        /**
         * Pages are the views themselves, so the object returned by instantiateItem is the view
         * and an identity comparison matches it.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // The count follows viewList, which initMainMenu fills with two pages.
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view by position from viewList; it is the same instance as object, since
            // instantiateItem returned it.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }
}
