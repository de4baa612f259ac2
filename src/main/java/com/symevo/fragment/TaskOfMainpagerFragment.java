/*
 * Shows a paged, filterable list of tasks fetched from a server, and lets the user narrow it by
 * skill category, district and sort order through three popup menus. onCreateView runs initOthers,
 * findWidget, setWidgetData and setListener in that order, so the arguments, adapters and district
 * list exist before the views and listeners that read them. Each filter change resets the shared
 * query fields (sort, distance, addTime, page, locationName), clears mTaskList and calls
 * searchTask, either directly or after a fresh location fix when the stored one is stale.
 * searchTask posts those fields, appends the returned tasks to mTaskList and passes the whole list
 * to the host activity through OnDataListener. A draggable floating button opens either publishing
 * or login.
 */
package com.symevo.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.task.PublishActivity;
import com.symevo.activity.task.TaskInfoActivity;
import com.symevo.adapter.MasterSecondMenuAdapter;
import com.symevo.adapter.MasterThirdMenuAdapter;
import com.symevo.adapter.TaskAdapter;
import com.symevo.application.JudarenApplication;
import com.symevo.entity.CityBean;
import com.symevo.entity.DistrictBean;
import com.symevo.entity.MasterLevelSecondMenuBean;
import com.symevo.entity.ProvinceBean;
import com.symevo.entity.SkillFirstMenuBean;
import com.symevo.entity.TaskBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.listview.RefreshLoadListView;
import com.symevo.utils.CityListDatabaseUtils;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.LocationUtils;
import com.symevo.utils.NotifyAddSessionIdUtils;
import com.symevo.utils.PopWindowUtils;
import com.symevo.utils.PositioningUtils;
import com.symevo.utils.SessionUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.WindowUtils;
import com.symevo.utils.net.Checkutils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initOthers reads getArguments() with no null check, so this fragment must be created with an
 * arguments Bundle, and its host activity must implement OnDataListener.
 */
public class TaskOfMainpagerFragment extends Fragment {

    /**
     * Inflated only on the first onCreateView and reused after that, although the init, view
     * lookup and listener setup run again on every call.
     */
    private View root;

    private Context context;

    /**
     * The same list object backs TaskAdapter and is handed to the host, so clearing it, adding to
     * it and then calling notifyDataSetChanged is how the visible list changes.
     */
    private ArrayList<TaskBean> mTaskList;
    private TaskAdapter adapter;
    private RefreshLoadListView lst_published_task;
    private TextView txt_task_empty;
    /**
     * mMenuDataList and mMenuPositon come from the arguments and pick the top-level category;
     * skillCatId is the category that is sent as cat_id, and it changes as the user picks
     * sub-items.
     */
    private ArrayList<SkillFirstMenuBean> mMenuDataList; //大mMenuDataList
    private int mMenuPositon; //大mMenuDataList position
    private String skillCatId;


    private RelativeLayout mRl;
    /**
     * Drag bounds for the add button, in pixels; screenHeight already excludes the decor height
     * and 115dp.
     */
    int screenWidth;
    int screenHeight;

    private TextView mBtnAdd;

    /**
     * lastX and lastY hold the previous raw touch point, so each move is applied as a delta;
     * stratX and stratY keep the press point for the drag-or-tap decision.
     */
    int lastX;
    int lastY;
    int stratX;
    int stratY;

    /**
     * distance and addTime are copied from the last loaded task and sent as a cursor for the next
     * page; both are reset to 0 and "0" on every new search or refresh.
     */
    private double distance = 0;
    private String sort = "";
    private int page = 1;
    private String search;
    private String addTime = "0";
    /**
     * isHave records whether the latest response brought any tasks, and onLoad checks it before it
     * asks for another page.
     */
    private boolean isHave;
    /**
     * Stays true until the first response with msg "success", which is the only one whose Cookie
     * field gets saved.
     */
    private boolean isFirstAccess = true;
    /**
     * District name sent as region; an empty value leaves the parameter out.
     */
    private String locationName;


    private View common_menu_view_home;
    private ListView home_list_district_id;

    private View common_menu_view_sort;
    private ListView sort_list_id;


    /**
     * common_menu_view
     */
    private View commonView;
    private LayoutInflater layoutInflater;

    /**
     * 二级菜单的数据集合
     */
    private List<MasterLevelSecondMenuBean> secondDataList;
    /**
     * 二级菜单
     */
    private ListView lv_first;
    /**
     * 三级级菜单
     */
    private ListView lv_second;

    private ArrayList<ProvinceBean> pList;
    private ArrayList<CityBean> cList;
    private ArrayList<DistrictBean> dList;
    private List<SkillFirstMenuBean> firstDataList;
    /**
     * 三级菜单数据
     */
    private List<MasterLevelSecondMenuBean> thirdDataList;
    /**
     * pv holds the skill category menu, ph the district menu and ps the sort menu; each is
     * dismissed by tapping its filler area or by picking an item.
     */
    private PopupWindow pv, ph, ps;


    /**
     * 二级菜单的适配器
     */
    private MasterSecondMenuAdapter msmAdapter;

    /**
     * Keeps the top-level category from the arguments so that the header row of the skill menu can
     * restore it after sub-category picks.
     */
    private String catId;
    private OnDataListener onDataListener;

    /**
     * Called after each successful list response with the full accumulated task list, not only the
     * newest page.
     */
    public interface OnDataListener {
        void onData(ArrayList<TaskBean> taskList);
    }

    /**
     * Fails early, with a ClassCastException naming the activity, if the host does not implement
     * OnDataListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onDataListener = (OnDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnDataListener");
        }
    }

    /**
     * Only distance and page are reset here; the other query fields keep their initial values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        distance = 0;
        page = 1;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_task_of_main, container, false);
        }
        initOthers();
        findWidget();
        setWidgetData();
        setListener();

        return root;
    }

    /**
     * Builds the adapter around the empty mTaskList and loads the province and city lists, which
     * the casts take from indexes 0 and 1 of the database result.
     */
    private void initOthers() {
        context = getActivity();


        mTaskList = new ArrayList<>();
        adapter = new TaskAdapter(context, mTaskList);
        layoutInflater = LayoutInflater.from(context);

        mMenuDataList = (ArrayList<SkillFirstMenuBean>) getArguments().getSerializable("MENUDATALIST");
        mMenuPositon = getArguments().getInt("MENUPOSITION", 0);
        search = getArguments().getString("taskSearch", "");

        ArrayList<Object> objList = CityListDatabaseUtils.readDataBaseAllCitys(context);
        pList = (ArrayList<ProvinceBean>) objList.get(0);
        cList = (ArrayList<CityBean>) objList.get(1);


        // A null district list is replaced with an empty one, so the district menu code can call
        // size() and get() on it.
        dList = CityListDatabaseUtils.matchCurrentCity();
        if (dList == null) dList = new ArrayList<>();

        // Without a menu list, skillCatId and catId stay null and searchTask sends no cat_id; with
        // a list, mMenuPositon must be a valid index or get() throws.
        if (mMenuDataList != null) {
            skillCatId = mMenuDataList.get(mMenuPositon).getCat_id();
            catId = skillCatId;
        }
    }

    /**
     * Binds the list and empty view and works out the drag area for the add button. For example,
     * with heightPixels 1920, decorViewHigh returning 75 and dp2px(115) returning 345,
     * screenHeight is 1500.
     */
    private void findWidget() {
        lst_published_task = (RefreshLoadListView) root.findViewById(R.id.lv_task_mainpager_masterfrag);
        lst_published_task.setAdapter(adapter);
        txt_task_empty = (TextView) root.findViewById(R.id.tv_emptey_task_mainpager_masterfrag);

        mRl = (RelativeLayout) root.findViewById(R.id.rl_task_of_main);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - WindowUtils.decorViewHigh((Activity) context)- WindowUtils.dp2px(115,(Activity) context);
        mBtnAdd = (TextView) root.findViewById(R.id.btn_task_of_main_add);
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes to publishing only when checkUsername passes for this context;
                // otherwise login opens.
                if (Checkutils.checkUsername(context)) {
                    context.startActivity(new Intent(context, PublishActivity.class));
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        // Moves the button by the finger's raw delta on each ACTION_MOVE, calling layout directly,
        // and keeps it at least 40px inside the screenWidth by screenHeight area.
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

                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;

                        // Each clamp moves both opposite edges so the size stays the same. For
                        // example, with width 150 and screenWidth 1080, a computed right of 1150
                        // becomes 1040 and left becomes 890.
                        if (left < 40) {
                            left = 40;
                            right = left + v.getWidth();
                        }
                        if (right > (screenWidth - 40)) {
                            right = screenWidth - 40;
                            left = right - v.getWidth();
                        }
                        if (top < 40) {
                            top = 40;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > (screenHeight - 40)) {
                            bottom = screenHeight - 40;
                            top = bottom - v.getHeight();
                        }
                        v.layout(left, top, right, bottom);
                        // Updated after layout so the next move is relative. The return value
                        // compares this point with the press point: pressing at x=100 and
                        // releasing at x=112 travels 12 > 10, so the event is consumed and the
                        // click never fires.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                }
                // 移动超过阈值时视为拖动，消费事件以免触发点击
                return Math.abs(lastX-stratX)>10||Math.abs(lastY-stratY)>10;


            }
        });
    }

    /**
     * Sets up the three popup contents and their PopupWindows, starts loading the sub-category
     * menu, and runs the first search.
     */
    private void setWidgetData() {
        // 设置空内容时的文本
        lst_published_task.setEmptyView(txt_task_empty);


        /**
         ***************************************************************************
         ****************************条件搜索布局**************************************
         ***************************************************************************
         ****************************************************************************/

        commonView = layoutInflater.inflate(R.layout.common_menu_view, null);
        lv_first = (ListView) commonView.findViewById(R.id.first_menu_id);
        lv_second = (ListView) commonView.findViewById(R.id.second_menu_id);

        commonView.findViewById(R.id.fill_view_skill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pv.dismiss();
            }
        });


        common_menu_view_sort = layoutInflater.inflate(R.layout.common_menu_view_sort, null);
        sort_list_id = (ListView) common_menu_view_sort.findViewById(R.id.sort_list_id);
        common_menu_view_sort.findViewById(R.id.fill_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ps.dismiss();
            }
        });

        common_menu_view_home = layoutInflater.inflate(R.layout.common_menu_view_home, null);
        home_list_district_id = (ListView) common_menu_view_home.findViewById(R.id.home_list_district_id);
        common_menu_view_home.findViewById(R.id.ll_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ph.dismiss();
            }
        });


        // This header takes position 0 in lv_first, so the item listener maps position n to
        // secondDataList index n - 1 and treats 0 as "back to the top category".
        View lv_second_headview = layoutInflater.inflate(R.layout.secondmenu_headview_id, null);
        lv_first.addHeaderView(lv_second_headview);


        //创建popupwindow
        pv = new PopupWindow(commonView);
        ps = new PopupWindow(common_menu_view_sort);
        ph = new PopupWindow(common_menu_view_home);



        // Needs skillCatId, which initOthers has already set, because it sends it as the parent
        // cat_id.
        loadSecondmasterListData();


        // When isLocationStale says the stored fix is too old, the first search runs only from
        // locationSuccess; locationFail does nothing, so the list stays empty.
        if (CommonUtils.isLocationStale(System.currentTimeMillis()))
        {
            LocationUtils baiduLocation = new LocationUtils(context);
            baiduLocation.setLocationCallBack(new LocationUtils.LocationCallback() {
                @Override
                public void locationSuccess() {
                    searchTask(-1);
                }

                @Override
                public void locationFail() {
                }
            });

        }else {
            searchTask(-1);
        }

    }

    /**
     * @param tag 标识是刷新还是加载
     */
    public void searchTask(final int tag) {
          if (CommonUtils.isLocationStale(System.currentTimeMillis()))
        {
            LocationUtils baiduLocation = new LocationUtils(context);
        }

        // Returns without sending a request when isLocationInfoMissing reports no stored location,
        // so neither the list nor the host is updated.
        if (PositioningUtils.isLocationInfoMissing(context)) {

            return;
        }


        if (isFirstAccess){
        }
        // All filters come from the shared fields, so callers set or reset them before they call
        // this method; the tag only chooses which list indicator to close and how an empty result
        // is handled.
        HashMap<String, String> param = new HashMap<>();
        param.put("city", ShareUtils.getRegionId(context)); //省市
        param.put("currentPage", page + ""); //当前页面
        // distance and add_time are sent for every sort except "recent", including the default
        // empty sort; with "recent" only currentPage drives paging.
        if (sort != null && !sort.equals("recent")) {
            param.put("distance", distance + ""); //距离
            param.put("add_time", addTime); //创建时间
        }
        // A null or empty category leaves cat_id out of the request.
        if (skillCatId!=null && !skillCatId.isEmpty()){

            param.put("cat_id", skillCatId); //catId
        }
        if (locationName != null && !locationName.isEmpty()) { //标识区
            param.put("region", locationName);
        }
        if (sort != null && !sort.isEmpty()) { //排序方法
            param.put("sort_type", sort);
        }
        if (search != null && !search.isEmpty()) { //关键字搜索
            param.put("keyword", search);
        }

        param.put("latitude", ShareUtils.getPositioningLatitude(context));
        param.put("longitude", ShareUtils.getPositioningLongitude(context));
        param.put("loc_status", JudarenApplication.loc_status);
        // real_city is added only when the stored real region id is non-null and non-empty.
        if (ShareUtils.getRealRegionId(context)!=null && !"".equals(ShareUtils.getRealRegionId(context))){
            param.put("real_city", ShareUtils.getRealRegionId(context));
        }


        // Responses whose msg is not "success" are ignored apart from the log and the session
        // notification.
        CommonVolleyPostJsonUtils.postJsonRequest(context, "https://www.service.example/app/task/list.do", param, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                VolleyLog.e(successJsonObj.toString());
                NotifyAddSessionIdUtils.notify_task_nosession();

                if (successJsonObj.optString("msg").equals("success")) {

                    // Saves the response's Cookie field, or "noCookie" when it is missing, as the
                    // task session id, only once per fragment instance.
                    if (isFirstAccess==true){
                        isFirstAccess=false;
                        String cookie = successJsonObj.optString("Cookie", "noCookie");
                        SessionUtils.saveTaskSessionId(context, cookie);
                    }

                    JSONArray taskList = successJsonObj.optJSONArray("taskList");
                    // A missing taskList array is treated as an empty page.
                    if (taskList == null) taskList = new JSONArray();
                    // Tag 0 closes the pull-to-refresh header and tag 1 closes the load-more
                    // footer; tag -1 has no indicator to close.
                    if (tag == 0) {
                        lst_published_task.onRefreshComplete();
                    }
                    // On load-more, an empty page sets isHave to false, and onLoad then stops
                    // requesting pages and marks loading complete instead.
                    if (tag == 1) {
                        lst_published_task.onLoadComplete();

                        //没有数据了，加载下一页的时候
                        if (taskList.length() == 0) {
                            txt_task_empty.setText("\u6682\u65e0\u6570\u636e"); //设置list的emptyView控件，显示“暂无数据”
                            isHave = false;
                        } else {
                            isHave = true;
                        }

                        for (int i = 0; i < taskList.length(); i++) {
                            mTaskList.add(new TaskBean(taskList.optJSONObject(i)));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        //没有数据了，加载第一页数据的时候
                        if (taskList.length() == 0) {
                            txt_task_empty.setText("\u6682\u65e0\u6570\u636e"); //设置list的emptyView控件，显示“暂无数据”
                            isHave = false;
                        } else {
                            // On a first page, fewer than 5 tasks marks loading complete. For
                            // example, 3 tasks call setLoadComplete but still set isHave to true.
                            if (taskList.length() < 5) {
                                lst_published_task.setLoadComplete();
                            }
                            isHave = true;

                        }

                        // Callers clear mTaskList before a first-page search, so after this step
                        // the list holds only the new page.
                        for (int i = 0; i < taskList.length(); i++) {
                            mTaskList.add(new TaskBean(taskList.optJSONObject(i)));
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Every success passes the same list object, now holding all pages loaded so
                    // far.
                    onDataListener.onData(mTaskList);


                }
            }

            @Override
            public void Failure(VolleyError volleyError) {
                // On failure the list is left as the caller cleared it; only the matching refresh
                // or load indicator is closed.
                VolleyLog.e(volleyError.toString());
                NotifyAddSessionIdUtils.notify_task_nosession();

                if (tag == 0) {
                    lst_published_task.onRefreshComplete();
                } else if (tag == 1) {
                    lst_published_task.onLoadComplete();
                }
            }
        });


    }


    /**
     * Each filter button gets its own MyClick instance, and the popup it opens is chosen by view
     * id.
     */
    private void setListener() {
        listViewSetOnItemClickListener();
        listViewSetOnScrollListener();

        ((TextView) root.findViewById(R.id.skills_btn_id)).setOnClickListener(new MyClick());
        ((TextView) root.findViewById(R.id.home_btn_id)).setOnClickListener(new MyClick());
        ((TextView) root.findViewById(R.id.IntelligentSorting_btn_id)).setOnClickListener(new MyClick());
    }

    /**
     * 获取二级菜单的数据
     */
    private void loadSecondmasterListData() {

        // Runs only with a network connection and a non-empty top-level menu list; the response's
        // varList children fill lv_first through a new MasterSecondMenuAdapter.
        if (NetWorkUtils.isNetworkConnected(context)) {

            if (mMenuDataList == null || mMenuDataList.size() == 0) {
                return;
            }
            Map<String, String> hmap = new HashMap<>();
            hmap.put("cat_id", skillCatId);
            CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.service.example/app/category/getSonCategory", hmap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {


                    try {
                        // secondDataList is replaced before parsing, so a response without varList
                        // leaves it empty and lv_first keeps its previous adapter.
                        secondDataList = new ArrayList<>();
                        JSONArray array = successJsonObj.getJSONArray("varList");
                        for (int i = 0; i < array.length(); i++) {
                            secondDataList.add(new MasterLevelSecondMenuBean(array.getJSONObject(i)));
                        }
                        msmAdapter = new MasterSecondMenuAdapter(context, secondDataList);
                        lv_first.setAdapter(msmAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void Failure(VolleyError volleyError) {
                    CommonUtils.showLog("\u4e8c\u7ea7\u83dc\u5355\u5931\u8d25--->" + volleyError.getMessage());
                }
            });

        } else {
            CommonUtils.showToast(context, "\u65e0\u7f51\u7edc");
        }
    }

    /**
     * 二级菜单的Listview的item的点击监听
     */
    private void lv_firstItemClickListener() {
        // Position 0 is the header row: it restores catId, clears every filter including the
        // keyword, and searches again. Other rows use secondDataList index position - 1.
        lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Dismisses pv before the reset so that the popup closes even while a location fix
                // is pending.
                if (position == 0) {
                    pv.dismiss();
                    skillCatId = catId;
                    NotifyAddSessionIdUtils.notify_task_addsession();
                    sort = "";
                    search = "";
                    distance = 0;
                    addTime = "0";
                    page = 1;
                    locationName = "";
                    mTaskList.clear();

                    if (CommonUtils.isLocationStale(System.currentTimeMillis()))
                    {
                        LocationUtils baiduLocation = new LocationUtils(context);
                        baiduLocation.setLocationCallBack(new LocationUtils.LocationCallback() {
                            @Override
                            public void locationSuccess() {
                                searchTask(-1);
                            }

                            @Override
                            public void locationFail() {
                            }
                        });

                    }else {
                        searchTask(-1);
                    }



                } else if (secondDataList != null) {
                    NotifyAddSessionIdUtils.notify_task_addsession();
                    //判断二级菜单是children  还是 leaf:1  leaf:0 :leaf 叶子
                    if (!secondDataList.get(position - 1).is_leaf()) {
                        skillCatId = secondDataList.get(position - 1).getCat_id();
                        //三级菜单的数据
                        loadMasterThirdSkillData();
                    } else {
                        skillCatId = secondDataList.get(position - 1).getCat_id();
                        sort = "";
                        search = "";
                        distance = 0;
                        addTime = "0";
                        page = 1;
                        locationName = "";
                        mTaskList.clear();

                        if (CommonUtils.isLocationStale(System.currentTimeMillis()))
                        {
                            LocationUtils baiduLocation = new LocationUtils(context);
                            baiduLocation.setLocationCallBack(new LocationUtils.LocationCallback() {
                                @Override
                                public void locationSuccess() {
                                    searchTask(-1);
                                }

                                @Override
                                public void locationFail() {
                                }
                            });

                        }else {
                            searchTask(-1);
                        }


                        pv.dismiss();

                    }
                }
            }
        });
    }

    /**
     * Uses skillCatId, which the caller has just set to the chosen non-leaf row, as the parent
     * category.
     */
    private void loadMasterThirdSkillData() {
        if (NetWorkUtils.isNetworkConnected(context)) {
            // Shows a toast and stops when the second-level list is empty.
            if (secondDataList.size() == 0) {
                CommonUtils.showToast(context, "\u4e09\u7ea7\u83dc\u5355\u52a0\u8f7d\u5931\u8d25");
                return;
            }
            Map<String, String> hmap = new HashMap<>();
            hmap.put("cat_id", skillCatId);
            CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.service.example/app/category/getSonCategory", hmap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("\u4e09\u7ea7\u83dc\u5355\u6210\u529f" + successJsonObj.toString());

                    try {
                        thirdDataList = new ArrayList<>();
                        JSONArray array = successJsonObj.getJSONArray("varList");
                        for (int i = 0; i < array.length(); i++) {
                            thirdDataList.add(new MasterLevelSecondMenuBean(array.getJSONObject(i)));
                        }
                        // This local adapter shadows the msmAdapter field, so the second-level
                        // adapter that MyClick reattaches is unchanged.
                        MasterThirdMenuAdapter msmAdapter = new MasterThirdMenuAdapter(context, thirdDataList);
                        lv_second.setAdapter(msmAdapter);
                        // 设置真正的Adapter


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void Failure(VolleyError volleyError) {
                    CommonUtils.showLog("\u4e09\u7ea7\u83dc\u5355\u5931\u8d25" + volleyError.getMessage());
                }
            });

        } else {
            CommonUtils.showToast(context, "\u65e0\u7f51\u7edc");
        }
    }

    /**
     * 三级菜单的Listview的item的点击监听
     */
    private void lv_secondItemClickListener() {
        // lv_second has no header, so position indexes thirdDataList directly; picking a row
        // resets all filters and searches its category.
        lv_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (thirdDataList != null) {

                    NotifyAddSessionIdUtils.notify_task_addsession();
                    sort = "";
                    search = "";
                    distance = 0;
                    addTime = "0";
                    locationName = "";
                    mTaskList.clear();
                    page = 1;
                    skillCatId = thirdDataList.get(position).getCat_id();
                    if (CommonUtils.isLocationStale(System.currentTimeMillis()))
                    {
                        LocationUtils baiduLocation = new LocationUtils(context);
                        baiduLocation.setLocationCallBack(new LocationUtils.LocationCallback() {
                            @Override
                            public void locationSuccess() {
                                searchTask(-1);
                            }

                            @Override
                            public void locationFail() {
                            }
                        });

                    }else {
                        searchTask(-1);
                    }
                    pv.dismiss();
                }
            }

        });

    }

    /**
     * 为listView注册一个点击事件监听器
     */
    private void listViewSetOnItemClickListener() {
        lst_published_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TaskInfoActivity.class);
                // Passes the task id to TaskInfoActivity under the extra key "taskID".
                intent.putExtra("taskID", mTaskList.get(position - 1).getmTaskId());  // 列表有头部视图，位置减 1
                startActivity(intent);
            }
        });
    }

    /**
     * 为listView注册刷新和加载监听器
     */
    private void listViewSetOnScrollListener() {
        // Pull-to-refresh restarts from page 1 with cleared cursors but keeps the current sort,
        // category, district and keyword; with a stale fix, the reset and the search wait for
        // locationSuccess.
        lst_published_task.setOnRefreshListener(new RefreshLoadListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (CommonUtils.isLocationStale(System.currentTimeMillis()))
                {
                    LocationUtils baiduLocation = new LocationUtils(context);
                    baiduLocation.setLocationCallBack(new LocationUtils.LocationCallback() {
                        @Override
                        public void locationSuccess() {
                            page = 1;
                            distance = 0;
                            addTime = "0";
                            mTaskList.clear();

                            searchTask(0);
                        }

                        @Override
                        public void locationFail() {
                        }
                    });

                }else {
                    page = 1;
                    distance = 0;
                    addTime = "0";
                    mTaskList.clear();

                    searchTask(0);

                }
            }
        });
        lst_published_task.setOnLoadListener(new RefreshLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Loads more only when the previous response had tasks and the list is non-empty;
                // otherwise it marks loading complete so the footer stops asking.
                if (isHave && mTaskList.size() > 0) {

                    // The last task's raw distance and add time become the cursor. For example,
                    // after page 1 ends with a task at distance 3.2, the request asks for page 2
                    // with distance 3.2.
                    distance = mTaskList.get(mTaskList.size() - 1).getRawDistance();
                    addTime = mTaskList.get(mTaskList.size() - 1).getmAddTime();
                    page = page + 1; //加载前尝试加一页

                    if (CommonUtils.isLocationStale(System.currentTimeMillis()))
                    {
                        LocationUtils baiduLocation = new LocationUtils(context);
                        baiduLocation.setLocationCallBack(new LocationUtils.LocationCallback() {
                            @Override
                            public void locationSuccess() {
                                searchTask(1);
                            }

                            @Override
                            public void locationFail() {
                            }
                        });

                    }else {
                        searchTask(1);
                    }

                } else {
                    lst_published_task.setLoadComplete();
                }
            }
        });

    }


    private void dismisPopWindow(PopupWindow pw) {
        pw.dismiss();
    }

    /**
     * 排序点击监听
     */
    private void sortListItemClickListener() {
        // Position 0 restores the default sort and clears the cursors; position 1 sets "recent",
        // for which distance and add_time are not sent. Any other position changes no state but
        // still clears the list and searches again.
        sort_list_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismisPopWindow(ps);
                switch (position) {
                    case 0:
                        sort = "";
                        distance = 0;
                        addTime = "0";
                        page = 1;
                        NotifyAddSessionIdUtils.notify_task_addsession();

                        break;
                    case 1:
                        sort = "recent";
                        page = 1;
                        NotifyAddSessionIdUtils.notify_task_addsession();
                        break;
                    default:
                        break;
                }

                // Cleared before any location wait, so the list empties at once even if the search
                // never runs.
                mTaskList.clear();

                if (CommonUtils.isLocationStale(System.currentTimeMillis()))
                {
                    LocationUtils baiduLocation = new LocationUtils(context);
                    baiduLocation.setLocationCallBack(new LocationUtils.LocationCallback() {
                        @Override
                        public void locationSuccess() {
                            searchTask(-1);
                        }

                        @Override
                        public void locationFail() {
                        }
                    });

                }else {
                    searchTask(-1);
                }

            }
        });

    }


    /**
     * Item listeners are set each time a popup opens, replacing the earlier ones; the skill menu
     * first reattaches msmAdapter when it has loaded.
     */
    class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.skills_btn_id:
                    if (msmAdapter != null) {
                        lv_first.setAdapter(msmAdapter);
                    }
                    lv_firstItemClickListener();
                    lv_secondItemClickListener();
                    PopWindowUtils.showPopWindow(context, pv, root.findViewById(R.id.skills_btn_id));
                    break;
                case R.id.home_btn_id:
                    // The district adapter is rebuilt from dList each time after the popup is
                    // shown, so an empty dList shows an empty menu.
                    homeListDistrictItemClickListener();
                    PopWindowUtils.showPopWindow(context, ph, root.findViewById(R.id.home_btn_id));
                    homeListDistrictAdapterData();
                    break;
                case R.id.IntelligentSorting_btn_id:
                    sortListItemClickListener();

                    PopWindowUtils.showPopWindow(context, ps, root.findViewById(R.id.IntelligentSorting_btn_id));
                    break;
            }
        }
    }



    //地区
    private void homeListDistrictAdapterData() {

        // Collects district names in dList order, so a row position maps straight back to dList in
        // the click listener.
        ArrayList<String> pNameList = new ArrayList<String>();
        if (dList.size() != 0) {
            for (int i = 0; i < dList.size(); i++) {
                pNameList.add(dList.get(i).getDistrictName());
            }
        }

        setAdapter(home_list_district_id, pNameList);
    }


    /**
     * Builds a new simple text ArrayAdapter on every call instead of updating the old one.
     */
    private void setAdapter(ListView listView, ArrayList<String> arrayList) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, arrayList);
        listView.setAdapter(adapter);
    }

    /**
     * Choosing a district sets locationName and restarts from page 1, keeping the current sort,
     * category and keyword.
     */
    private void homeListDistrictItemClickListener() {
        home_list_district_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismisPopWindow(ph);
                locationName = String.valueOf(dList.get(position).getDistrictName());

                NotifyAddSessionIdUtils.notify_task_addsession();
                mTaskList.clear();
                distance = 0;
                addTime = "0";
                page = 1;
                if (CommonUtils.isLocationStale(System.currentTimeMillis()))
                {
                    LocationUtils baiduLocation = new LocationUtils(context);
                    baiduLocation.setLocationCallBack(new LocationUtils.LocationCallback() {
                        @Override
                        public void locationSuccess() {
                            searchTask(-1);
                        }

                        @Override
                        public void locationFail() {
                        }
                    });

                }else {
                    searchTask(-1);
                }
            }
        });
    }


}
