/*
 * Shows a paged list of masters fetched by POST from a skill list endpoint, filtered through a
 * three-level category menu, a district menu and a sort menu, each shown in a PopupWindow under
 * its button. The filter handlers write shared state (skillCatId, districtName, search,
 * isLatestRelease, distance, currentpage) and clear masterList. Most then call loadMasterListData,
 * which builds the request from that state plus stored location values and appends each result
 * page to masterList. Pull-to-refresh and load-more reuse that method with FRESH or LOAD. A
 * draggable add button opens the offer screen or login.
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.activity.main.MasterDetailsActivity;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.mine.MySkillAndOfferDetailsActivity;
import com.symevo.adapter.MasterAdapter;
import com.symevo.adapter.MasterSecondMenuAdapter;
import com.symevo.adapter.MasterThirdMenuAdapter;
import com.symevo.application.JudarenApplication;
import com.symevo.entity.CityBean;
import com.symevo.entity.DistrictBean;
import com.symevo.entity.MapMasterBean;
import com.symevo.entity.MasterInfoListBean;
import com.symevo.entity.MasterLevelSecondMenuBean;
import com.symevo.entity.ProvinceBean;
import com.symevo.entity.SkillFirstMenuBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.listview.RefreshLoadListView;
import com.symevo.utils.CityListDatabaseUtils;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.FileUtils;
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

public class MasterOfMainpagerFragment extends Fragment {
	/**
	 * Inflated only once and kept, so a later onCreateView returns the same view tree instead of
	 * inflating a new one.
	 */
	private View root;
	private ListView lv_first;// 一级菜单
	private ListView sort_list_id;// 智能排序菜单
	private ListView home_list_district_id;// 地区菜单
	private View commonView;// 一级菜单对应PopuWindow的Vie
	private View common_menu_view_sort;
	private View common_menu_view_home;
	@InjectView(R.id.tv_emptey_master_mainpager_masterfrag)
	TextView emptyview;
	@InjectView(R.id.lv_master_task_mainpager_masterfrag)
	RefreshLoadListView lv_master_task_mainpager_masterfrag;
	private ArrayList<MasterInfoListBean> masterList;
	private MasterAdapter masterListAdapter;
	private LayoutInflater layoutInflater;
	private Context context;
	private ArrayList<SkillFirstMenuBean> mMenuDataList;
	/**
	 * Index into mMenuDataList from the MENUPOSITION argument; it picks the top-level category
	 * whose cat_id seeds skillCatId and mainMenuCatId.
	 */
	private int mMenuPositon;
	/**
	 * True until the first successful list response. That response's Cookie is saved as the
	 * session id, and every later request calls notify_master_addsession first.
	 */
	private boolean isFirstAccess = true;
	private String districtName;// 地区标签
	/**
	 * Sent as cat_id. It holds the chosen second- or third-level id, and resetVariable restores it
	 * to mainMenuCatId.
	 */
	private String skillCatId;// 技能分类标签
	/**
	 * Top-level category id from the arguments; skillCatId falls back to it on reset.
	 */
	private String mainMenuCatId;
	/**
	 * Page asked for by LOAD requests. It is set back to 1 on each filter change and advanced
	 * after each non-empty page.
	 */
	private int currentpage = 1;
	/**
	 * Starting cursor value "0"; distance is reset to it whenever a filter changes.
	 */
	private String numbs = "0";
	/**
	 * Cursor sent as distance on LOAD requests unless sorting by latest; after each page it is
	 * copied from the last master in the list.
	 */
	private String distance = numbs;
	private String regNumbs = "0";
	/**
	 * Companion cursor sent as add_time, copied from the last master's reg_time after each page.
	 */
	private String reg_time = regNumbs;
	/**
	 * When true, requests send sort_type=recent instead of the distance/add_time cursor.
	 */
	private boolean isLatestRelease = false;
	private TextView number_firstmenu;
	private TextView mBtnAdd;
	// 加载触发条件标识
	private static final String FRESH = "fresh";
	/**
	 * LOAD asks for currentpage with the cursor; FRESH always asks for page 1 without it.
	 */
	private static final String LOAD = "load";
	private String lasttime;
	private MasterSecondMenuAdapter msmAdapter;

	private PopupWindow pv;// 调用popuwidow进入

	private PopupWindow ps;// 智能排序的popuwindow

	private PopupWindow ph;// 地区调用popuwidow进入

	private List<MasterLevelSecondMenuBean> secondDataList;// 二级菜单
	private List<MasterLevelSecondMenuBean> thirdDataList;// 三级菜单
	/** 省 */
	private ArrayList<ProvinceBean> pList;
	/** 市 */
	private ArrayList<CityBean> cList;
	/** 区县 */
	private ArrayList<DistrictBean> dList;
	/**
	 * Region ids in the same order as the names in the district menu; rebuilt each time that menu
	 * opens.
	 */
	private ArrayList<Integer> pIdList;

	// 搜索
	private String search;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 解决frgment重加载问题
		if (root == null) {
			root = inflater.inflate(R.layout.master_task_mainpager_fragment,
					container, false);
		}
		// Rebinds the injected fields on every call, so they point into root even when root was
		// reused.
		ButterKnife.inject(this, root);
		// Order matters: initOthers sets context, which findWidget casts to Activity, and
		// setWidgetData needs the injected list view. All four run on each call, so popups,
		// adapters and listeners are rebuilt and a first load is sent again.
		initOthers();
		findWidget();
		setWidgetData();
		setListener();
		return root;
	}

	/**
	 * 初始化其他信息
	 * */
	private void initOthers() {
		context = getActivity();
		layoutInflater = LayoutInflater.from(context);
		// getArguments() must be set. MENUPOSITION defaults to 0 and masterSearch to an empty
		// string, so search starts empty unless a keyword is passed.
		mMenuDataList = (ArrayList<SkillFirstMenuBean>) getArguments()
				.getSerializable("MENUDATALIST");
		mMenuPositon = getArguments().getInt("MENUPOSITION", 0);
		search = getArguments().getString("masterSearch", "");
		// Index 0 holds provinces and index 1 cities; districts come separately from
		// matchCurrentCity and feed the district menu.
		ArrayList<Object> objList = CityListDatabaseUtils
				.readDataBaseAllCitys(context);
		pList = (ArrayList<ProvinceBean>) objList.get(0);
		cList = (ArrayList<CityBean>) objList.get(1);
		dList = CityListDatabaseUtils.matchCurrentCity();
		// Without a menu list both ids stay null and no cat_id is sent. Otherwise mMenuPositon
		// must be a valid index.
		if (mMenuDataList != null) {
			skillCatId = mMenuDataList.get(mMenuPositon).getCat_id();
			mainMenuCatId = mMenuDataList.get(mMenuPositon).getCat_id();
		}

	}

	/** 屏幕高　 */
	int screenHeight;
	/** 屏幕宽 */
	int screenWidth;
	private RelativeLayout mRl;
	int lastX;
	int lastY;
	int stratX;
	int stratY;

	private void findWidget() {
		mRl = (RelativeLayout) root.findViewById(R.id.rl_master_of_main);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// Bottom bound for dragging the add button: full screen height minus decorViewHigh and
		// 115dp.
		screenHeight = dm.heightPixels
				- WindowUtils.decorViewHigh((Activity) context)
				- WindowUtils.dp2px(115, (Activity) context);
		mBtnAdd = (TextView) root.findViewById(R.id.btn_master_of_main_add);
		mBtnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MySkillAndOfferDetailsActivity.class);
				// Users who pass checkUsername go to the offer screen; anyone else is sent to
				// login.
				if (Checkutils.checkUsername(context)) {
					context.startActivity(intent);
				} else {
					context.startActivity(new Intent(context,
							LoginActivity.class));
				}
			}
		});
		mBtnAdd.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On ACTION_DOWN the start and last points are equal, so false is returned and the
				// view still receives the press it needs to produce a click later.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The press point is kept twice: lastX/lastY follow each move step, while
					// stratX/stratY keep the origin for the click test.
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					stratX = lastX;
					stratY = lastY;
					break;
				case MotionEvent.ACTION_MOVE:
					// Shifts the button by the step since the last event, then clamps it 40px
					// inside each edge. For example, with screenWidth 1080 and a 200px-wide button
					// dragged to r=1100, r becomes 1040 and l becomes 840, so the width is kept.
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;
					int l = v.getLeft() + dx;
					int b = v.getBottom() + dy;
					int r = v.getRight() + dx;
					int t = v.getTop() + dy;
					// 下面判断移动是否超出屏幕
					if (l < 40) {
						l = 40;
						r = l + v.getWidth();
					}
					if (r > screenWidth - 40) {
						r = screenWidth - 40;
						l = r - v.getWidth();
					}
					if (t < 40) {
						t = 40;
						b = t + v.getHeight();
					}
					if (b > screenHeight - 40) {
						b = screenHeight - 40;
						t = b - v.getHeight();
					}
					v.layout(l, t, r, b);
					// Updated after the layout so the next move adds only its own step.
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;
				}
				// 移动超过10像素时消费事件，不触发点击
				return (Math.abs(lastX - stratX) > 10) || (Math
						.abs(lastY - stratY) > 10);
			}
		});
	}

	/**
	 * 为widget设置数据
	 * */
	private void setWidgetData() {
		// 一级菜单
		commonView = layoutInflater.inflate(R.layout.common_menu_view, null);

		// Second-level category list inside the category popup. Its header row, added below,
		// resets the filters to the top-level category.
		lv_first = (ListView) commonView.findViewById(R.id.first_menu_id);
		// 填充view点击事件
		commonView.findViewById(R.id.fill_view_skill).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pv.dismiss();
					}
				});

		// 智能排序
		common_menu_view_sort = layoutInflater.inflate(
				R.layout.common_menu_view_sort, null);
		sort_list_id = (ListView) common_menu_view_sort
				.findViewById(R.id.sort_list_id);
		// 填充view点击事件
		common_menu_view_sort.findViewById(R.id.fill_view).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ps.dismiss();
					}
				});

		// 地区
		common_menu_view_home = layoutInflater.inflate(
				R.layout.common_menu_view_home, null);
		home_list_district_id = (ListView) common_menu_view_home
				.findViewById(R.id.home_list_district_id);
		// 填充view点击事件
		common_menu_view_home.findViewById(R.id.ll_home).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ph.dismiss();
					}
				});

		// headview
		View lv_second_headview = layoutInflater.inflate(
				R.layout.secondmenu_headview_id, null);
		// 二级菜单headview
		lv_second_headview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears every filter back to the top-level category and reloads from page 1.
				resetVariable();
				NotifyAddSessionIdUtils.notify_master_addsession();
				// When isLocationStale is true, a fresh location is requested first and the list loads
				// only on success. On locationFail nothing loads and any refresh indicator is left
				// running. The same pattern repeats in every reload path below.
				if (CommonUtils.isLocationStale(System.currentTimeMillis())) {
					LocationUtils login = new LocationUtils(context);
					login.setLocationCallBack(new LocationUtils.LocationCallback() {

						@Override
						public void locationSuccess() {
							loadMasterListData(LOAD);
						}

						@Override
						public void locationFail() {

						}
					});
				} else {
					loadMasterListData(LOAD);
				}
				pv.dismiss();
			}
		});

		number_firstmenu = (TextView) lv_second_headview
				.findViewById(R.id.number_firstmenu_id);
		// As the header, this row takes position 0, so the item handler reads secondDataList at
		// position - 1.
		lv_first.addHeaderView(lv_second_headview);
		// 一级菜单弹出窗口
		pv = new PopupWindow(commonView);
		// 智能排序弹出窗口
		ps = new PopupWindow(common_menu_view_sort);
		// 地区弹出窗口
		ph = new PopupWindow(common_menu_view_home);

		// masterList is passed by reference to MasterAdapter, so loads add rows to it in place and
		// only need notifyDataSetChanged.
		masterList = new ArrayList<MasterInfoListBean>();
		masterList.clear();
		masterListAdapter = new MasterAdapter(context, masterList);
		lv_master_task_mainpager_masterfrag.setAdapter(masterListAdapter);
		lv_master_task_mainpager_masterfrag.setEmptyView(emptyview);
		// Both the menu request and the first list load start here, and both are asynchronous.
		loadSecondmasterListData();// 加载一级菜单
		resetVariable();
		if (CommonUtils.isLocationStale(System.currentTimeMillis())) {
			LocationUtils login = new LocationUtils(context);
			login.setLocationCallBack(new LocationUtils.LocationCallback() {
				@Override
				public void locationSuccess() {
					loadMasterListData(LOAD);
				}

				@Override
				public void locationFail() {
				}
			});
		} else {
			loadMasterListData(LOAD);
		}
		// Load-more asks for currentpage, which the previous response already advanced.
		lv_master_task_mainpager_masterfrag.setOnLoadListener(new RefreshLoadListView.OnLoadListener() {
			@Override
			public void onLoad() {
				if (CommonUtils.isLocationStale(System.currentTimeMillis())) {
					LocationUtils login = new LocationUtils(context);
					login.setLocationCallBack(new LocationUtils.LocationCallback() {
						@Override
						public void locationSuccess() {
							loadMasterListData(LOAD);
						}

						@Override
						public void locationFail() {
						}
					});
				} else {
					loadMasterListData(LOAD);
				}
			}
		});
		lv_master_task_mainpager_masterfrag.setOnRefreshListener(new RefreshLoadListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The list and page are cleared before the FRESH load, so its response becomes the
				// new first page.
				if (CommonUtils.isLocationStale(System.currentTimeMillis())) {
					LocationUtils login = new LocationUtils(context);
					login.setLocationCallBack(new LocationUtils.LocationCallback() {
						@Override
						public void locationSuccess() {
							if (masterList != null) {
								masterList.clear();
							}
							currentpage = 1;
							loadMasterListData(FRESH);
						}

						@Override
						public void locationFail() {
						}
					});
				} else {
					if (masterList != null) {
						masterList.clear();
					}
					currentpage = 1;
					loadMasterListData(FRESH);
				}
			}
		});

	}

	/**
	 * 为View加载完成
	 */
	public void complete() {
		// Ends both indicators, whichever one started the request; called after a handled success,
		// on failure and when offline.
		lv_master_task_mainpager_masterfrag.onLoadComplete();
		lv_master_task_mainpager_masterfrag.onRefreshComplete();
	}

	/**
	 * 重置变量信息
	 * */
	private void resetVariable() {
		// Leaves search and reg_time as they are.
		if (masterList != null) {
			masterList.clear();
		}
		districtName = "";
		isLatestRelease = false;
		distance = numbs;
		currentpage = 1;
		skillCatId = mainMenuCatId;
	}

	// 为文本设置点击事件
	private void setListener() {
		listViewSetOnItemClickListener();
		// 点击出现一级菜单
		((TextView) root.findViewById(R.id.skills_btn_id))
				.setOnClickListener(new MyClick());
		// 点击位置事件
		((TextView) root.findViewById(R.id.home_btn_id))
				.setOnClickListener(new MyClick());
		// 点击智能排序事件
		((TextView) root.findViewById(R.id.IntelligentSorting_btn_id))
				.setOnClickListener(new MyClick());
	}

	/**
	 * listview列表IteItemClickListener事件
	 * */
	private void listViewSetOnItemClickListener() {
		lv_master_task_mainpager_masterfrag
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								MasterDetailsActivity.class);
						// 传递达人Id
						intent.putExtra("userId", masterList.get(position - 1)
								.getUser_id());
						intent.putExtra(
								"DISTANCE",
								(masterList.get(position - 1).getDistance())
										+ "");
						startActivity(intent);
					}
				});
	}

	/**
	 * 一级菜单列表的ItemClickListener
	 * */
	private void lv_firstItemClickListener() {
		// 加载二级菜单列表IteItemClickListener及监听事件
		lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 第0项是headview，由其自身的点击事件处理
				if (position == 0) {

				} else {
					// Resets like resetVariable, but also clears search and keeps skillCatId for
					// the chosen entry.
					districtName = "";
					isLatestRelease = false;
					distance = numbs;
					currentpage = 1;
					NotifyAddSessionIdUtils.notify_master_addsession();
					search = "";
					// 清空首页列表数据
					masterList.clear();
					// 判断二级菜单数据
					if (secondDataList != null) {
						// A non-leaf entry loads its children into the second list and leaves the
						// popup open; a leaf loads masters at once and closes the popup.
						if (!secondDataList.get(position - 1).is_leaf()) {// 有三级菜单
							// 记录保存二级菜单Id
							skillCatId = secondDataList.get(position - 1)
									.getCat_id();
							loadMasterThirdSkillData();// 加载三级菜单
						} else {// 没有三级菜单
							// 记录保存二级菜单Id
							skillCatId = secondDataList.get(position - 1)
									.getCat_id();
							if (CommonUtils
									.isLocationStale(System.currentTimeMillis())) {
								LocationUtils login = new LocationUtils(context);
								login.setLocationCallBack(new LocationUtils.LocationCallback() {
									@Override
									public void locationSuccess() {
										loadMasterListData(LOAD);
									}

									@Override
									public void locationFail() {
									}
								});
							} else {
								loadMasterListData(LOAD);
							}
							pv.dismiss();
						}
					}
				}
			}
		});
	}

	/**
	 * sort_list的itemClick
	 * */
	private void sortListItemClickListener() {
		sort_list_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both options clear search and reset the cursor; option 1 also switches the
				// request to sort_type=recent.
				masterList.clear();
				currentpage = 1;
				switch (position) {
				case 0:// 默认排序
					// 设置排序类型为非最新发布
					isLatestRelease = false;
					NotifyAddSessionIdUtils.notify_master_addsession();
					search = "";
					distance = numbs;
					// 发请求
					if (CommonUtils.isLocationStale(System.currentTimeMillis())) {
						LocationUtils login = new LocationUtils(context);
						login.setLocationCallBack(new LocationUtils.LocationCallback() {
							@Override
							public void locationSuccess() {
								loadMasterListData(LOAD);
							}

							@Override
							public void locationFail() {
							}
						});
					} else {
						loadMasterListData(LOAD);
					}
					ps.dismiss();
					break;
				case 1:// 最新发布
					isLatestRelease = true;// 设置排序类型为最新发布
					search = "";
					distance = numbs;
					NotifyAddSessionIdUtils.notify_master_addsession();
					if (CommonUtils.isLocationStale(System.currentTimeMillis())) {
						LocationUtils login = new LocationUtils(context);
						login.setLocationCallBack(new LocationUtils.LocationCallback() {
							@Override
							public void locationSuccess() {
								loadMasterListData(LOAD);
							}

							@Override
							public void locationFail() {
							}
						});
					} else {
						loadMasterListData(LOAD);
					}
					ps.dismiss();
					break;
				}

			}
		});
	}

	/**
	 * 地区选择调用
	 * */
	private void homeListDistrictAdapterData() {
		ArrayList<String> pNameList = new ArrayList<String>();
		pIdList = new ArrayList<Integer>();
		// Names and ids are added in the same order, so menu row i matches pIdList index i.
		if (dList.size() != 0) {
			for (int i = 0; i < dList.size(); i++) {
				pNameList.add(dList.get(i).getDistrictName());
				pIdList.add(Integer.valueOf(dList.get(i).getDistrictRegionId()));
			}
		}
		setAdapter(home_list_district_id, pNameList);
	}

	/**
	 * 添加item
	 * */
	private void setAdapter(ListView listView, ArrayList<String> arrayList) {
		// Shows each string in a plain one-line row.
		listView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, arrayList));
	}

	/**
	 * 地区listview的ItemClickListener
	 * */
	private void homeListDistrictItemClickListener() {
		home_list_district_id
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions index dList directly because this list has no header. Clearing
						// search lets region be sent, since a keyword takes precedence over it.
						districtName = String.valueOf(dList.get(position)
								.getDistrictName());
						currentpage = 1;
						distance = numbs;
						NotifyAddSessionIdUtils.notify_master_addsession();
						search = "";
						masterList.clear();
						if (CommonUtils.isLocationStale(System.currentTimeMillis())) {
							LocationUtils login = new LocationUtils(context);
							login.setLocationCallBack(new LocationUtils.LocationCallback() {
								@Override
								public void locationSuccess() {
									loadMasterListData(LOAD);
								}

								@Override
								public void locationFail() {
								}
							});
						} else {
							loadMasterListData(LOAD);
						}
						ph.dismiss();
					}
				});
	}

	/**
	 * 加载达人数据信
	 * 
	 * @param type
	 */
	private void loadMasterListData(final String type) {
		// This whole method does nothing when isLocationInfoMissing returns true. No request is sent
		// and complete() is not called.
		if (CommonUtils.isLocationStale(System.currentTimeMillis())) {
			new LocationUtils(context);
		}
		if (!PositioningUtils.isLocationInfoMissing(context)) {
			// Every request after the first successful one calls notify_master_addsession first.
			if (!isFirstAccess) {
				NotifyAddSessionIdUtils.notify_master_addsession();
			}
			Map<String, String> param = new HashMap<String, String>();
			if (isLatestRelease) {
				param.put("sort_type", "recent");
			} else {
				// The cursor is skipped on FRESH and when distance is "-100"; otherwise the last
				// item's distance and reg_time go out.
				if (!type.equals(FRESH)
						&& !distance.equals(String.valueOf(-100))) {
					param.put("distance", distance);
					param.put("add_time", reg_time);
				}
			}
			// cat_id is left out only while no category id is known.
			if (skillCatId != null) {
				param.put("cat_id", skillCatId);
			}
			// A keyword wins over a district: when both are set, only keyword is sent.
			if (search != null && !search.isEmpty()) {
				// 搜索
				param.put("keyword", search);
			} else if (districtName != null && !districtName.isEmpty()) {
				// 地区
				param.put("region", districtName);
			}
			// 下拉刷新请求第一页
			if (type.equals(FRESH)) {
				param.put("currentPage", "1");
			} else {
				param.put("currentPage", "" + currentpage);
			}
			// City and coordinates come from values stored through ShareUtils; real_city is added
			// only when a non-empty value is stored.
			param.put("city", ShareUtils.getRegionId(context));
			param.put("latitude", ShareUtils.getPositioningLatitude(context));
			param.put("longitude", ShareUtils.getPositioningLongitude(context));
			param.put("loc_status", JudarenApplication.loc_status);
			if (ShareUtils.getRealRegionId(context) != null && !"".equals(ShareUtils.getRealRegionId(context))) {
			    param.put("real_city", ShareUtils.getRealRegionId(context));
			}
			// Offline, no request is sent, but the indicators are still ended.
			if (NetWorkUtils.isNetworkConnected(context)) {
				CommonVolleyPostJsonUtils.postJsonRequest(context, "https://www.masters-app.example/app/skill/list.do", param, new CommonJsonRequestInterface() {
					@Override
					public void Success(JSONObject successJsonObj) {// 第一次登陆有过session参数
						CommonUtils.showLog("达人列表接口数据-->" + successJsonObj.toString());
						// Each response, success or failure, calls notify_master_nosession.
						NotifyAddSessionIdUtils.notify_master_nosession();
						if (successJsonObj.optString("msg").equals("success")) {
							// Only the first successful response saves its Cookie field, or
							// "noCookie" when that field is absent, as the session id.
							if (isFirstAccess) {
								isFirstAccess = false;// 去掉第一次标记
								SessionUtils.saveMasterSessionId(context,successJsonObj.optString("Cookie", "noCookie"));
							}
							JSONArray masterListArray = successJsonObj.optJSONArray("skillList");
							// A missing skillList adds nothing. Rows are appended to the existing
							// list, and the whole list is then saved through FileUtils.
							for (int i = 0; masterListArray != null && i < masterListArray.length(); i++) {
								masterList.add(new MasterInfoListBean(masterListArray.optJSONObject(i)));
							}
							FileUtils.saveMasterInfoListModel(new MapMasterBean(masterList));
							masterListAdapter.notifyDataSetChanged();// 主动通知adapter更新

							// An empty page marks the list as fully loaded. A non-empty page
							// advances currentpage (a refresh loaded page 1, so the next is 2) and
							// moves the cursor to the last item.
							if (masterListArray.length() == 0) {
								lv_master_task_mainpager_masterfrag.setLoadComplete();
							} else {
								currentpage = type.equals(FRESH) ? 2 : currentpage + 1;// 加载之后，页码加一
								lasttime = successJsonObj.optString(
										"last_time", "");
								// The last item of the whole list supplies the next cursor. For
								// example, a last master at distance 2.4 makes the next LOAD send
								// distance "2.4".
								distance = masterList
										.get(masterList.size() - 1)
										.getDistance() + "";
								reg_time = masterList
										.get(masterList.size() - 1)
										.getReg_time() + "";
							}
							// The empty-view text is set only when the list is still empty after a
							// successful response.
							if (masterList.size() == 0) {
								emptyview.setText("暂无数据");
							}
							complete();
						}

					}

					@Override
					public void Failure(VolleyError volleyError) {
						CommonUtils.showLog("达人推荐列表接口失败--->" + volleyError.getMessage());
						NotifyAddSessionIdUtils.notify_master_nosession();
						complete();
					}
				});
			} else {
				NotifyAddSessionIdUtils.notify_master_nosession();
				CommonUtils.showToast(context, "无网络");
				complete();
			}
		}
	}

	/**
	 * 获取一级菜单数据
	 * */
	private void loadSecondmasterListData() {
		if (NetWorkUtils.isNetworkConnected(context)) {
			// Needs the top-level menu. skillCatId still holds that menu's cat_id here, so the
			// response lists its children.
			if (mMenuDataList == null || mMenuDataList.size() == 0) {
				return;
			}
			Map<String, String> hmap = new HashMap<String, String>();
			hmap.put("cat_id", skillCatId);
			CommonVolleyPostJsonUtils.postJsonRequest(context,
					"https://www.masters-app.example/app/category/getSonCategory", hmap,
					new CommonJsonRequestInterface() {
						// 请求成功
						public void Success(final JSONObject successJsonObj) {
							CommonUtils.showLog("二级菜单成功--->"
									+ successJsonObj.toString());
							try {
								// The list is replaced, not appended. On a JSON error, the rows
								// parsed so far stay in the list and lv_first keeps its old
								// adapter.
								secondDataList = new ArrayList<MasterLevelSecondMenuBean>();
								JSONArray array = successJsonObj
										.getJSONArray("varList");
								for (int i = 0; i < array.length(); i++) {
									secondDataList
											.add(new MasterLevelSecondMenuBean(
													array.getJSONObject(i)));
								}

								msmAdapter = new MasterSecondMenuAdapter(
										context, secondDataList);
								lv_first.setAdapter(msmAdapter);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// 请求失败
						public void Failure(VolleyError volleyError) {
							CommonUtils.showLog("二级菜单失败--->"
									+ volleyError.getMessage());
						}
					});
		} else {
			CommonUtils.showToast(context, "无网络");
		}
	}

	/**
	 * 获取三级菜单数据
	 * */
	private void loadMasterThirdSkillData() {
		if (NetWorkUtils.isNetworkConnected(context)) {
			// Runs from the second-level item handler, so secondDataList already exists.
			// skillCatId now holds the chosen second-level id, whose children fill second_menu_id
			// in the same popup.
			if (secondDataList.size() == 0) {
				CommonUtils.showToast(context, "三级菜单加载失败！");
			} else {
				Map<String, String> hmap = new HashMap<String, String>();
				hmap.put("cat_id", skillCatId);
				CommonVolleyPostJsonUtils.postJsonRequest(context,
						"https://www.masters-app.example/app/category/getSonCategory", hmap,
						new CommonJsonRequestInterface() {
							// 请求成功
							public void Success(final JSONObject successJsonObj) {
								CommonUtils.showLog("三级菜单成功--->"
										+ successJsonObj.toString());
								try {
									thirdDataList = new ArrayList<MasterLevelSecondMenuBean>();
									JSONArray array = successJsonObj
											.getJSONArray("varList");
									for (int i = 0; i < array.length(); i++) {
										thirdDataList
												.add(new MasterLevelSecondMenuBean(
														array.getJSONObject(i)));
									}
									ListView lv_second = (ListView) commonView.findViewById(R.id.second_menu_id);
									lv_second.setAdapter(new MasterThirdMenuAdapter(context, thirdDataList));
									lv_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											// Narrows cat_id to the third-level entry, restarts
											// paging from page 1 and closes the category popup;
											// the current sort is kept.
											skillCatId = thirdDataList.get(position).getCat_id();
											masterList.clear();
											currentpage = 1;
											distance = numbs;
											loadMasterListData(LOAD);
											pv.dismiss();
										}
									});
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// 请求失败
							public void Failure(VolleyError volleyError) {
								CommonUtils.showLog("三级菜单失败--->"
										+ volleyError.getMessage());
							}
						});
			}
		} else {
			CommonUtils.showToast(context, "无网络");
		}
	}

	/**
	 * Shared by the three filter buttons, which it tells apart by view id. Each time a menu opens,
	 * its item listener is bound again before its popup is shown.
	 */
	class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 点击技能分类
			case R.id.skills_btn_id:
				// Reattaches the last second-level adapter, once the menu request has returned
				// one.
				if (msmAdapter != null) {
					lv_first.setAdapter(msmAdapter);
				}
				lv_firstItemClickListener();
				PopWindowUtils.showPopWindow(context, pv,
						root.findViewById(R.id.skills_btn_id));
				break;

			// 点击位置
			case R.id.home_btn_id:
				homeListDistrictItemClickListener();// 地区选择popuwindow点击事件
				PopWindowUtils.showPopWindow(context, ph,
						root.findViewById(R.id.home_btn_id));
				// The district rows are rebuilt from dList after the popup is shown, on every
				// opening.
				homeListDistrictAdapterData();
				break;

			// 点击智能排序
			case R.id.IntelligentSorting_btn_id:

				sortListItemClickListener();// 智能排序popuwindow点击事件
				PopWindowUtils.showPopWindow(context, ps,
						root.findViewById(R.id.IntelligentSorting_btn_id));
				break;
			}
		}

	}
}
