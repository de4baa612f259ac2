/*
 * Shows a paged list of nearby skill providers, with a swipeable two-page skill menu above it and
 * a draggable add button. onCreateView sets things up in a fixed order. initOthers sets context
 * and layoutInflater. setWidgetData then builds the list and adapter, inflates the menu pages, and
 * starts the menu request and the first list request. setListener adds pull-up loading and
 * pull-down refresh. Every list request goes through loadMasterTaskHallData, which appends results
 * to skillList and advances the paging cursor held in pageNow, distance and reg_time; when
 * CommonUtils reports the location stale, loading waits for a LocationUtils callback.
 */
package com.symevo.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.activity.main.MainMenuInitPage;
import com.symevo.activity.main.MasterDetailsActivity;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.mine.MySkillAndOfferDetailsActivity;
import com.symevo.adapter.MasterAdapter;
import com.symevo.application.JudarenApplication;
import com.symevo.entity.MasterInfoListBean;
import com.symevo.entity.SkillFirstMenuBean;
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

public class MasterTaskHallFragment extends Fragment {

    @InjectView(R.id.tv_emptey_master_task_mainpager_masterfrag)
    TextView emptey_view;
    @InjectView(R.id.lv_master_task_mainpager_masterfrag)
    ListView nearmaster_listview;
    @InjectView(R.id.scrollView_masterfragment)
    PullableScrollView scrollView_masterfragment;
    @InjectView(R.id.refresh_master_taskhall)
    PullToRefreshLayout refreshLayout;
    @InjectView(R.id.btn_master_of_task_hall_add)
    TextView mBtnAdd;
    /**
     * Backing list shared with skillListAdapter; requests append to it and refresh clears it, so
     * the adapter must be notified after each change.
     */
    private ArrayList<MasterInfoListBean> skillList;
    private MasterAdapter skillListAdapter;
    /**
     * Page number sent as currentPage on load; it starts at 1 and advances only when a response
     * holds at least one item.
     */
    private int pageNow = 1;
    /**
     * True until the first successful list response. While it is true, no session is added before
     * a request; the first success saves the response Cookie once and sets it false.
     */
    private boolean isFirstToMasterTaskHao = true;
    /**
     * Request types: LOAD appends the next page and ends the scroll view's loading state, while
     * FRESH asks for page 1 and ends the refresh layout's state.
     */
    private final static String LOAD = "load";
    private final static String FRESH = "fresh";
    /**
     * Inflated once and kept, so a later onCreateView returns the same view tree.
     */
    private View root;
    private Context context;
    private LayoutInflater layoutInflater;
    private String lasttime;

    private PopupWindow dialog;

    private AnimationDrawable mLoadAnim;
    /**
     * Start value for distance. Together with reg_time, distance forms a cursor that is sent with
     * every list request and replaced by the last item's values after each non-empty page.
     */
    private String numbs = "0";


    private String distance = numbs;
    private String regNumbs = "0";
    private String reg_time = regNumbs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resets the distance cursor to its start value "0" each time the fragment is created.
        distance = numbs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the cached root, so the layout is inflated once per fragment instance;
        // ButterKnife still reinjects the views, and all the set-up below runs again.
        if (root == null) {
            root = inflater.inflate(
                    R.layout.master_taskhall_mainpager_fragment, container,
                    false);
        }
        ButterKnife.inject(this, root);
        // Must run first: setWidgetData uses context for the adapter, and initMainMenu uses
        // layoutInflater.
        initOthers();
        findWidget();
        setWidgetData();
        setListener();
        return root;
    }

    private void initOthers() {
        // 获取本类的上下文，便于后继代码引用
        context = this.getActivity();
        layoutInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    private void findWidget() {

    }

    private void setWidgetData() {
        // The list shows emptey_view while skillList has no items; its text is set to the no-data
        // message only after a successful response leaves the list empty.
        nearmaster_listview.setEmptyView(emptey_view);
        skillList = new ArrayList<MasterInfoListBean>();
        skillListAdapter = new MasterAdapter(context, skillList);
        nearmaster_listview.setAdapter(skillListAdapter);
        // Paging restarts at page 1 whenever the view is set up.
        pageNow = 1;
        // initMainMenu must come before loadMasterFirstSkillData, because the delayed menu fill
        // uses the mainmenu_pager_01 and mainmenu_pager_02 views that initMainMenu inflates.
        initMainMenu();
        loadMasterFirstSkillData();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // Drag area height is the display height minus WindowUtils.decorViewHigh and minus 75 dp;
        // the width is the full display width.
        screenHeight = dm.heightPixels - WindowUtils.decorViewHigh((Activity) context) - WindowUtils.dp2px(75.0F, (Activity) context);


        // Opens MySkillAndOfferDetailsActivity only when Checkutils.checkUsername passes;
        // otherwise LoginActivity opens instead, and the intent built first is not used.
        mBtnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MySkillAndOfferDetailsActivity.class);
                if (Checkutils.checkUsername(context)) {
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }

            }
        });


        // Lets the add button be dragged inside screenWidth by screenHeight; the return value
        // decides whether the touch counts as a drag or a click.
        mBtnAdd.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        stratX = lastX;
                        stratY = lastY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        // Moves all four edges by the finger's delta since the last event, then
                        // clamps them to a 40 px margin. Example: with screenWidth 1080 and a
                        // width of 200, a right edge of 1100 becomes 1040, and left becomes 840.
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        if (left < 40) {
                            left = 40;
                            right = left + v.getWidth();
                        }
                        if (right > screenWidth - 40) {
                            right = screenWidth - 40;
                            left = right - v.getWidth();
                        }
                        if (top < 40) {
                            top = 40;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > screenHeight - 40) {
                            bottom = screenHeight - 40;
                            top = bottom - v.getHeight();
                        }
                        v.layout(left, top, right, bottom);
                        // lastX and lastY are updated after the move, so the next delta counts
                        // only new travel. The return value compares them with the press point:
                        // pressed at (500, 800) and now at (505, 812) gives dy 12 > 10, so the
                        // event is consumed and no click follows.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                }
                // 拖动超过阈值时消费事件，避免触发点击
                return (Math.abs(lastX - stratX) > 10 || Math.abs(lastY - stratY) > 10);
            }
        });
        // When CommonUtils reports the location stale for the current time, the first page loads
        // only from locationSuccess; on locationFail nothing is requested.
        if (CommonUtils.isLocationStale(System.currentTimeMillis())) {
            final LocationUtils login = new LocationUtils(context);
            login.setLocationCallBack(new LocationUtils.LocationCallback() {

                @Override
                public void locationSuccess() {
                    loadMasterTaskHallData(LOAD);

                }

                @Override
                public void locationFail() {

                }

            });
        } else {
            loadMasterTaskHallData(LOAD);
        }

    }

    private void setListener() {
        listViewSetOnItemClickListener();
        // Pull-up loading fetches the next page with LOAD, again waiting for a location callback
        // when the location is stale.
        scrollView_masterfragment
                .setOnLoadListener(new PullableScrollView.OnLoadListener() {

                    @Override
                    public void onLoad(PullableScrollView pullableListView) {
                        if (CommonUtils.isLocationStale(System.currentTimeMillis())) {
                            final LocationUtils login = new LocationUtils(context);
                            login.setLocationCallBack(new LocationUtils.LocationCallback() {

                                @Override
                                public void locationSuccess() {
                                    loadMasterTaskHallData(LOAD);
                                }

                                @Override
                                public void locationFail() {
                                    // On location failure the scroll view leaves its loading state
                                    // even though no request was sent.
                                    scrollView_masterfragment.finishLoading();
                                }

                            });

                        } else {
                            loadMasterTaskHallData(LOAD);
                        }

                    }

                });
        // Pull-down refresh clears skillList and resets pageNow before a FRESH request, so the
        // response replaces the list instead of being appended to it.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                if (CommonUtils.isLocationStale(System.currentTimeMillis())) {
                    final LocationUtils login = new LocationUtils(context);
                    login.setLocationCallBack(new LocationUtils.LocationCallback() {

                        @Override
                        public void locationSuccess() {
                            if (skillList != null) {
                                skillList.clear();
                            }
                            pageNow = 1;
                            loadMasterTaskHallData(FRESH);
                        }

                        @Override
                        public void locationFail() {
                            // Ends the refresh with the same code 0 that every other refresh path
                            // here uses.
                            pullToRefreshLayout.refreshFinish(0);
                        }

                    });

                } else {
                    if (skillList != null) {
                        skillList.clear();
                    }
                    pageNow = 1;
                    loadMasterTaskHallData(FRESH);
                }

            }
        });
    }

    /**
     * 点击列表项进入达人详情
     */
    private void listViewSetOnItemClickListener() {
        nearmaster_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(),
                        MasterDetailsActivity.class);
                // position indexes skillList directly; the distance is passed as a string under
                // DISTANCE.
                intent.putExtra("userId", skillList.get(position).getUser_id());//用户ID
                intent.putExtra("DISTANCE", skillList.get(position).getDistance() + "");
                startActivity(intent);
            }

        });

    }

    /**
     * 网络请求：附近达人和技能
     */
    private void loadMasterTaskHallData(final String type) {
        // Requires a network connection and location info from PositioningUtils. The no-network
        // branch shows a toast and ends the loading or refresh state that matches type.
        if (NetWorkUtils.isNetworkConnected(context)) {
            if (!PositioningUtils.isLocationInfoMissing(context)) {
                // After the first success, each request is preceded by
                // NotifyAddSessionIdUtils.notify_master_addsession; both callbacks call
                // notify_master_nosession afterwards.
                if (!isFirstToMasterTaskHao) {
                    NotifyAddSessionIdUtils.notify_master_addsession();
                }

                final HashMap<String, String> hMap = new HashMap<String, String>();
                hMap.clear();
                hMap.put("latitude",
                        ShareUtils.getPositioningLatitude(context));
                hMap.put("longitude",
                        ShareUtils.getPositioningLongitude(context));
                hMap.put("city",
                        ShareUtils.getRegionId(context));
                hMap.put("loc_status",
                        JudarenApplication.loc_status);

                // real_city is sent only when a non-empty real region id is stored.
                if (ShareUtils.getRealRegionId(context) != null && !"".equals(ShareUtils.getRealRegionId(context))) {
                    hMap.put("real_city", ShareUtils.getRealRegionId(context) + "");
                }
                // distance and add_time carry the last received item's values as a cursor
                // alongside currentPage; both are "0" until an item arrives.
                hMap.put("distance", distance);
                hMap.put("add_time", reg_time);


                hMap.put("firstPage",
                        "1");
                // firstPage is always 1. currentPage is pageNow for LOAD and 1 for FRESH, and any
                // other type string sends no currentPage.
                if (type.equals(LOAD)) {
                    hMap.put("currentPage", pageNow + "");

                }
                if (type.equals(FRESH)) {
                    hMap.put("currentPage", "1");

                }
                CommonVolleyPostJsonUtils.postJsonRequest(context,
                        "https://www.appserver.example/app/skill/list.do", hMap,
                        new CommonJsonRequestInterface() {

                            @Override
                            public void Success(JSONObject successJsonObj) {
                                NotifyAddSessionIdUtils
                                        .notify_master_nosession();
                                // Ends the state that matches type before parsing, so it ends even
                                // when msg is not success.
                                if (type.equals(LOAD)) {
                                    scrollView_masterfragment.finishLoading();
                                } else {
                                    refreshLayout.refreshFinish(0);
                                }
                                CommonUtils.showLog("达人--->"
                                        + successJsonObj.toString());
                                if (successJsonObj.optString("msg", "")
                                        .equals("success")) {
                                    // Saves the response Cookie once, using "noCookie" when it is
                                    // absent, and clears isFirstToMasterTaskHao so later requests
                                    // add the session first.
                                    if (isFirstToMasterTaskHao) {
                                        isFirstToMasterTaskHao = false;
                                        SessionUtils
                                                .saveMasterSessionId(
                                                        context,
                                                        successJsonObj
                                                                .optString(
                                                                        "Cookie",
                                                                        "noCookie"));
                                    }

                                    JSONArray skillListArray = successJsonObj
                                            .optJSONArray("skillList");
                                    // Items are appended after the existing ones, so on LOAD the
                                    // list grows page by page.
                                    for (int i = 0; i < skillListArray.length(); i++) {
                                        skillList
                                                .add(new MasterInfoListBean(
                                                        skillListArray
                                                                .optJSONObject(i)));
                                    }
                                    skillListAdapter.notifyDataSetChanged();
                                    // Recomputes the list's height from all its rows after the
                                    // data change.
                                    Utility.setListViewHeightBasedOnChildren(nearmaster_listview);
                                    // An empty page leaves pageNow and the cursor unchanged, so
                                    // the next pull asks for the same page again. Example: if
                                    // pages 1 and 2 returned items, pageNow is 3, and an empty
                                    // page 3 keeps it at 3.
                                    if (skillListArray.length() != 0) {
                                        pageNow++;

                                        distance = skillList.get(skillList.size() - 1).getDistance() + "";
                                        reg_time = skillList.get(skillList.size() - 1).getReg_time() + "";
                                    }
                                    // The no-data text is set only when the whole list is still
                                    // empty after a success.
                                    if (skillList.size() == 0) {
                                        emptey_view.setText("暂无数据");
                                    }

                                }
                            }

                            @Override
                            public void Failure(VolleyError volleyError) {
                                // On failure the list and cursor stay as they were; only
                                // notify_master_nosession runs and the loading or refresh state
                                // ends.
                                NotifyAddSessionIdUtils
                                        .notify_master_nosession();
                                if (type.equals(LOAD)) {
                                    scrollView_masterfragment.finishLoading();
                                } else {
                                    refreshLayout.refreshFinish(0);
                                }
                            }
                        });
            }
        } else {
            NotifyAddSessionIdUtils.notify_master_nosession();
            CommonUtils.showToast(context, "无网络");
            if (type.equals(LOAD)) {
                scrollView_masterfragment.finishLoading();
            } else {
                refreshLayout.refreshFinish(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Called on each resume with the injected scroll view, which onCreateView has already
        // bound because a fragment's view is created before onResume.
        CommonUtils.setScrollViewTop(scrollView_masterfragment);
    }

    //菜单start
    ArrayList<View> viewList;
    /**
     * Pager that hosts the two menu pages held in viewList.
     */
    ViewPager viewpager_maimpage_menu;
    View mainmenu_pager_01;
    View mainmenu_pager_02;

    private void initMainMenu() {
        // Pages are inflated with no parent, because the pager adds them itself in
        // instantiateItem.
        mainmenu_pager_01 = layoutInflater.inflate(R.layout.mainmenu_pager_01,
                null);
        mainmenu_pager_02 = layoutInflater.inflate(R.layout.mainmenu_pager_02,
                null);
        viewList = new ArrayList<View>();
        // 加载两个布局
        viewList.add(mainmenu_pager_01);
        viewList.add(mainmenu_pager_02);

        viewpager_maimpage_menu = (ViewPager) root
                .findViewById(R.id.viewpager_maimpage_menu);
        viewpager_maimpage_menu.setAdapter(new MyViewPagerAdapter());
        // refreshLayout.isRefresh is set false on down and true again on up, and the parents are
        // asked not to intercept, so horizontal swipes reach the pager. Returning false leaves the
        // pager's own touch handling intact.
        viewpager_maimpage_menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        refreshLayout.isRefresh = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        refreshLayout.isRefresh = true;
                        break;
                }
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        viewpager_maimpage_menu
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public void onPageSelected(int position) {
                    }

                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        viewpager_maimpage_menu.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    public void onPageScrollStateChanged(int state) {
                    }
                });

        // 初始化
        ((ImageView) root.findViewById(R.id.rbtn_maimpage_menu_vp01_id))
                .setBackgroundResource(R.mipmap.dot_focus);
        ((ImageView) root.findViewById(R.id.rbtn_maimpage_menu_vp02_id))
                .setBackgroundResource(R.mipmap.dot_blur);
        // Page 0 is shown first, so its dot starts focused; this listener then keeps the dots in
        // step on each page change.
        setViewPagerChangeListener();

    }

    /**
     * Serves the views in viewList as pages. instantiateItem returns the view itself as the page
     * key, which is why isViewFromObject compares by identity.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view object so it can be added again when the page returns.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }

    // 主页菜单
    private void initWiewListListener(View mainmenu_pager_01,
                                      View mainmenu_pager_02, ArrayList<SkillFirstMenuBean> menuDataList) {

        // MainMenuInitPage fills both pages from the same menu list; this runs only after the menu
        // request succeeds and parses.
        MainMenuInitPage mainMenuInitPage = new MainMenuInitPage(context, menuDataList, false);
        mainMenuInitPage
                .initMainMenuFirst(mainmenu_pager_01);
        mainMenuInitPage
                .initMainMenuSecond(mainmenu_pager_02);
    }

    private void setViewPagerChangeListener() {
        viewpager_maimpage_menu
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    // Swaps dot_focus and dot_blur between the two indicator images for pages 0
                    // and 1; any other position changes nothing.
                    public void onPageSelected(int position) {
                        switch (position) {
                            case 0:
                                ((ImageView) root
                                        .findViewById(R.id.rbtn_maimpage_menu_vp01_id))
                                        .setBackgroundResource(R.mipmap.dot_focus);
                                ((ImageView) root
                                        .findViewById(R.id.rbtn_maimpage_menu_vp02_id))
                                        .setBackgroundResource(R.mipmap.dot_blur);
                                break;
                            case 1:
                                ((ImageView) root
                                        .findViewById(R.id.rbtn_maimpage_menu_vp01_id))
                                        .setBackgroundResource(R.mipmap.dot_blur);
                                ((ImageView) root
                                        .findViewById(R.id.rbtn_maimpage_menu_vp02_id))
                                        .setBackgroundResource(R.mipmap.dot_focus);
                                break;

                            default:
                                break;
                        }
                    }

                    public void onPageScrollStateChanged(int state) {

                    }
                });
    }


    /**
     * Menu entries from the navigation request, replaced by a new list on each successful
     * response.
     */
    ArrayList<SkillFirstMenuBean> firstDataList;

    private void loadMasterFirstSkillData() {
        // Posted with null parameters; with no network only a toast is shown, and the menu pages
        // stay unfilled.
        if (NetWorkUtils.isNetworkConnected(context)) {
            CommonVolleyPostJsonUtils.postJsonRequest(context,
                    "http://www.appserver.example/app/navigation/getNavigation.do", null,
                    new CommonJsonRequestInterface() {

                        @Override
                        public void Success(JSONObject successJsonObj) {
                            CommonUtils.showLog("首页技能菜单--->"
                                    + successJsonObj.toString());

                            try {
                                try {
                                    firstDataList = new ArrayList<SkillFirstMenuBean>();
                                    // getJSONArray throws when varList is absent, and the catch
                                    // below then leaves the menu unfilled.
                                    JSONArray array = successJsonObj.getJSONArray("varList");

                                    for (int i = 0; i < array.length(); i++) {
                                        firstDataList.add(new SkillFirstMenuBean(array.getJSONObject(i)));

                                    }

                                    // The Handler binds to the Looper of the thread running this
                                    // callback, and the menu fill runs 500 ms later with the list
                                    // parsed here.
                                    android.os.Handler handler = new android.os.Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            initWiewListListener(
                                                    mainmenu_pager_01,
                                                    mainmenu_pager_02,
                                                    firstDataList);

                                        }
                                    }, 500);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            } finally {

                            }


                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            // A failed menu request is only logged.
                            CommonUtils.showLog("首页技能菜单--->"
                                    + volleyError.getMessage());
                        }
                    });
        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }

    //菜单end


    int screenWidth, screenHeight;
    /**
     * lastX and lastY hold the previous raw touch point, and stratX and stratY the point where the
     * current press began; screenWidth and screenHeight give the drag bounds.
     */
    int lastX, lastY;
    int stratX, stratY;

    class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }

    }

}
