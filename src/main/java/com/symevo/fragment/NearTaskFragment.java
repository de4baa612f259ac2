/*
 * Shows a paged list of nearby tasks and lets the user filter it through a three-level skill menu
 * in a popup. onCreateView runs initOthers, findWidget, setWidgetData and setListener in that
 * order, and setWidgetData builds the popup and requests the first page. Each task request posts
 * the page, the stored location and region, and either type "near" or the chosen skillCatId, then
 * appends the returned tasks to mTaskList, which backs the adapter. Picking the first menu's
 * header row, or a leaf category in the second or third menu, resets page to 1, clears the list
 * and reloads.
 */
package com.symevo.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.symevo.activity.task.TaskInfoActivity;
import com.symevo.adapter.MasterSecondMenuAdapter;
import com.symevo.adapter.MasterThirdMenuAdapter;
import com.symevo.adapter.SkillFirstMenuAdapter;
import com.symevo.adapter.TaskAdapter;
import com.symevo.entity.MasterLevelSecondMenuBean;
import com.symevo.entity.SkillFirstMenuBean;
import com.symevo.entity.TaskBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.PopWindowUtils;
import com.symevo.utils.PositioningUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearTaskFragment extends Fragment {
 private View root;
 private Context context;
 private TaskAdapter adapter;
 private LayoutInflater layoutInflater;
 private TextView mTxtNull;
 private ListView mLvNearTask; // 附近任务列表的ListView控件
/**
 * Backing list shared with the adapter; responses only append to it, so it is cleared wherever
 * page is reset to 1.
 */
private ArrayList<TaskBean> mTaskList;
 private int page = 1; // 当前请求的页码
/**
 * True when the last task response held at least one item; the scroll listener only asks for the
 * next page while this is set, so an empty page stops paging.
 */
private boolean isHave;

private  View commonView;// 弹出菜单的主视图
	private PopupWindow pv;
	private String skillCatId; // 记录用户所选择的菜单的ID，此ID被保存，以便之后作为接口参数，显示满足条件的任务列表内容
	private ListView lv_first; // 第一级技能菜单的ListView控件
	private ListView lv_second; // 第二级技能菜单的ListView控件
	private ListView lv_third; // 第三级技能菜单的ListView控件
	private boolean isLeaf;
	private TextView number_firstmenu ;
	private ArrayList<SkillFirstMenuBean> firstSkillList; // 第一级技能菜单名称列表
	private List<MasterLevelSecondMenuBean> secondDataList;// 第二级技能菜单名称列表
	private List<MasterLevelSecondMenuBean> thirdDataList;// 第三级技能菜单名称列表
	private MasterSecondMenuAdapter msmAdapter; // 第二级技能菜单的Adapter
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is kept across calls, but the setup below still reruns each time, so
		// the list, adapter and page are rebuilt on every call.
		if (root == null) {
			root = inflater.inflate(R.layout.master_taskhall_mainpager_fragment, container, false);
		}
		initOthers();// 初始化相关类对象等
		findWidget(); // 通过id查找相关控件
		setWidgetData();// 相关控件设置显示数据
		setListener();// 设置相关控件的监听事件
		return root;
	}

	// 初始化相关类对象等
	private void initOthers() {
		context = getActivity();
		mTaskList = new ArrayList<>();
		// Pages start at 1, matching the request's nearCurrentPage parameter.
		page = 1;
		adapter = new TaskAdapter(context, mTaskList);
		layoutInflater = LayoutInflater.from(context);
		((TextView) root.findViewById(R.id.home_btn_id)).setVisibility(View.GONE);
		((TextView) root.findViewById(R.id.IntelligentSorting_btn_id)).setVisibility(View.GONE);
		commonView = layoutInflater.inflate(R.layout.common_menu_view, null);
		lv_first = (ListView) commonView.findViewById(R.id.first_menu_id);
		lv_second = (ListView) commonView.findViewById(R.id.second_menu_id);
		// The back header sits at position 0 of the second menu, so that menu's item positions are
		// shifted by one.
		lv_second.addHeaderView(getBackHeadView());
		lv_third = (ListView) commonView.findViewById(R.id.third_menu_id);
		View lv_second_headview= layoutInflater.inflate(R.layout.secondmenu_headview_id, null);
		number_firstmenu=(TextView) lv_second_headview.findViewById(R.id.number_firstmenu_id);
		// This header takes position 0 of the first menu; clicking it clears the skill filter, and
		// real categories start at position 1.
		lv_first.addHeaderView(lv_second_headview);
	}

	// 通过id查找相关控件
	private void findWidget() {
		mLvNearTask = (ListView) root.findViewById(R.id.lv_master_task_mainpager_masterfrag);
		mLvNearTask.setAdapter(adapter);
		mTxtNull = (TextView) root.findViewById(R.id.tv_emptey_master_task_mainpager_masterfrag);
	}

	// 相关控件设置显示数据
	private void setWidgetData() {
		// The empty view shows whenever the adapter has no items, including before the first
		// response arrives.
		mLvNearTask.setEmptyView(mTxtNull);
	// The popup menu views are inflated again here; pv wraps this second set, and the lv_first,
	// lv_second and lv_third fields now point to these views, not the ones from initOthers.
	commonView = layoutInflater.inflate(R.layout.common_menu_view, null);
		lv_first = (ListView) commonView.findViewById(R.id.first_menu_id);
		lv_second = (ListView) commonView.findViewById(R.id.second_menu_id);
		lv_second.addHeaderView(getBackHeadView());
		lv_third = (ListView) commonView.findViewById(R.id.third_menu_id);
		pv = new PopupWindow(commonView);
		View lv_second_headview= layoutInflater.inflate(R.layout.secondmenu_headview_id, null);
		number_firstmenu=(TextView) lv_second_headview.findViewById(R.id.number_firstmenu_id);
		lv_first.addHeaderView(lv_second_headview);
		// Requests page 1 with no skill filter, because skillCatId is still null.
		loadNearTaskListData();
	}
	private TextView getBackHeadView() {
		TextView backView=new TextView(context);
		backView.setText("返回");
		backView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		backView.setClickable(true);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back from the third-level list to the first-level list; the second-level
				// list is not hidden here.
				lv_first.setVisibility(View.VISIBLE);
				lv_third.setVisibility(View.GONE);
			}
		});
		
		return backView;

	}

	// 设置相关控件的监听事件
	private void setListener() {
		listViewSetOnItemClickListener();
		// 点击技能菜单
		((TextView) root.findViewById(R.id.skills_btn_id)).setOnClickListener(new MyClick());
	}

	// ListView的条目item监听事件
	private void listViewSetOnItemClickListener() {
		mLvNearTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击跳转到任务详情
				Intent intent = new Intent(getActivity(), TaskInfoActivity.class);
				// The task list has no header, so the clicked position indexes mTaskList directly.
				intent.putExtra("taskID", mTaskList.get(position).getmTaskId());
				startActivity(intent);
			}
		});
		mLvNearTask.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only at the true end of a list that has scrolled past its first row. For
				// example, with 10 rows, a last visible position of 9 and a first visible position
				// of 3, the condition holds.
				if (mLvNearTask.getLastVisiblePosition() == (mLvNearTask.getCount() - 1) && mLvNearTask.getFirstVisiblePosition() != 0) {
					if (isHave) {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							// Moves to the next page, for example from 1 to 2; the new results are
							// appended below the rows already shown.
							page += 1;
							loadNearTaskListData();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * 请求参数：cat_id 技能类别ID；query_type 为nearQuery时表示按技能查询附近；longitude
	 * 地理位置经度；latitude 地理位置纬度；nearCurrentPage 附近任务列表页数，第1页为"1"；
	 * type 未选择技能类别时为"near"；city 地区ID
	 */
	// 请求附近任务列表数据
	private void loadNearTaskListData() {
		if (NetWorkUtils.isNetworkConnected(context)) {
			
			// 获取到坐标信息
			if (PositioningUtils.isLocationInfoMissing(context)) {

			} else {
				// 封装要提交的服务器的数据
				HashMap<String, String> hMap = new HashMap<>();
				hMap.put("nearCurrentPage", "" + page);
				hMap.put("latitude", ShareUtils.getPositioningLatitude(context));
				hMap.put("longitude", ShareUtils.getPositioningLongitude(context));
				// A null or empty id means no skill filter, so the server is sent type "near"
				// instead of query_type and cat_id.
				if (skillCatId == null || skillCatId.isEmpty()) {
					// 当前是查全部的附近的订单列表
					hMap.put("type", "near");
				} else {
					// 当前是根据技能类型查找附近订单列表
					hMap.put("query_type", "nearQuery");
					hMap.put("cat_id", skillCatId);
				}
				hMap.put("city", ShareUtils.getRegionId(context));
				// 去请求网络数据封装到集合中
				CommonVolleyPostJsonUtils.postJsonRequest(context, "https://www.task-service.example/app/task/list.do", hMap, new CommonJsonRequestInterface() {
					@Override
					public void Success(JSONObject successJsonObj) {
						CommonUtils.showLog("附近的任务--->" + successJsonObj.toString());
						// Responses whose msg is not "success" leave the list and isHave
						// untouched.
						if (successJsonObj.optString("msg", "").equals("success")) {
							JSONArray taskList = successJsonObj.optJSONArray("taskList");
							// A missing or empty taskList turns paging off until a later request
							// returns items again.
							if (taskList == null || taskList.length() == 0) {
								isHave = false;
							} else {
								isHave = true;
							}
							for (int i = 0; taskList != null && i < taskList.length(); i++) {
								mTaskList.add(new TaskBean(taskList.optJSONObject(i)));
							}
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void Failure(VolleyError volleyError) {

					}
				});
			}
		} else {
			CommonUtils.showToast(context, "无网络");
		}
	}

	// 第一级技能菜单列表点击事件
	private void lv_firstItemClickListener() {
		lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header row: it closes the popup, drops the filter and reloads
				// from page 1 with an emptied list.
				if(position==0){
					pv.dismiss();
					skillCatId = null;
					page = 1;
					mTaskList.clear();
					adapter.notifyDataSetChanged();
					loadNearTaskListData();				
				}else{
					// Subtracts one to skip the header. This stores the first-level id so that
					// loadSecondSkillListData can read it from skillCatId.
					skillCatId = firstSkillList.get(position-1).getCat_id();
					loadSecondSkillListData();	
				}
			}
		});
	}

	// 第二级技能菜单列表点击事件
	private void lv_secondItemClickListener() {
		lv_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the back header, which handles its own click.
				if(position!=0){
					// 记录是否是叶子节点
					isLeaf = secondDataList.get(position-1).is_leaf();					
					// 记录用户所选择的第二级菜单的cat_id
					skillCatId = secondDataList.get(position-1).getCat_id();						
					// 隐藏第一级菜单列表
					lv_first.setVisibility(View.GONE);
					// 显示第三级菜单列表
					lv_third.setVisibility(View.VISIBLE);
				
					// 判断获取到的这个次级目录是不是叶子（或者说末级目录）
					if (secondDataList.get(position-1).is_leaf()) {
						// A leaf category ends the menu walk: the list restarts at page 1 and is
						// filtered by the id stored above.
						page = 1;
						mTaskList.clear();
						loadNearTaskListData();
						// 关闭PopupWindow菜单界面
						pv.dismiss();
					} else {
						// A category that is not a leaf loads its children, using the second-level
						// id now held in skillCatId, into the third list.
						loadMasterThirdSkillData();
					}
			}
			}
		});
	}

	// 第三级技能菜单列表点击事件
	private void lv_thirdItemClickListener() {
		lv_third.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The third list has no header, so the position indexes thirdDataList directly.
				skillCatId = thirdDataList.get(position).getCat_id();
				isLeaf = thirdDataList.get(position).is_leaf();
				if (thirdDataList.get(position).is_leaf()) {
					page = 1;
					mTaskList.clear();
					loadNearTaskListData();
				}
				// PopupWindow菜单界面取消
				pv.dismiss();
			}
		});
	}

	// 加载Master端的任务大厅的第一级技能菜单数据
	private void loadMasterFirstSkillData() {
		if (NetWorkUtils.isNetworkConnected(context)) {
			CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.task-service.example/app/category/getParentCategory", null, new CommonJsonRequestInterface() {
				@Override
				public void Success(JSONObject successJsonObj) {
					CommonUtils.showLog("一级菜单成功--->" + successJsonObj.toString());
					try {
						// A new list replaces the old one on each load, so repeated menu opens do
						// not pile up entries.
						firstSkillList = new ArrayList<>();
						JSONArray array = successJsonObj.getJSONArray("varList");
						for (int i = 0; i < array.length(); i++) {
							firstSkillList.add(new SkillFirstMenuBean(array.getJSONObject(i)));
						}
						SkillFirstMenuAdapter sfmAdapter = new SkillFirstMenuAdapter(context, firstSkillList,"OLD_MENU");
						lv_first.setAdapter(sfmAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void Failure(VolleyError volleyError) {
					CommonUtils.showLog("一级菜单失败--->" + volleyError.getMessage());
				}
			});
		} else {
			CommonUtils.showToast(context, "无网络");
		}
	}

	// 加载Master端的任务大厅的第二级技能菜单列表数据
	private void loadSecondSkillListData() {
		if (NetWorkUtils.isNetworkConnected(context)) {
			// 设置请求数据的条件
			Map<String, String> hmap = new HashMap<>();
			// Holds the first-level id set by the first-menu click just before this call.
			hmap.put("cat_id", skillCatId);
			CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.task-service.example/app/category/getSonCategory", hmap, new CommonJsonRequestInterface() {
				@Override
				public void Success(JSONObject successJsonObj) {
					CommonUtils.showLog("二级菜单成功--->" + successJsonObj.toString());
					try {
						secondDataList = new ArrayList<>();
						JSONArray array = successJsonObj.getJSONArray("varList");
						for (int i = 0; i < array.length(); i++) {
							secondDataList.add(new MasterLevelSecondMenuBean(array.getJSONObject(i)));
						}
						msmAdapter = new MasterSecondMenuAdapter(context, secondDataList);
						lv_second.setAdapter(msmAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void Failure(VolleyError volleyError) {
					CommonUtils.showLog("二级菜单失败--->" + volleyError.getMessage());
				}
			});
		} else {
			CommonUtils.showToast(context, "无网络");
		}
	}

	// 加载Master端的任务大厅的第三级技能菜单数据
	private void loadMasterThirdSkillData() {
		if (NetWorkUtils.isNetworkConnected(context)) {
			// Shows a toast instead of requesting when the second level loaded nothing.
			if (secondDataList.size() == 0) {
				CommonUtils.showToast(context, "三级菜单加载失败！");
			} else {
				// 设置请求数据的条件
				Map<String, String> hmap = new HashMap<>();
				hmap.put("cat_id", skillCatId);
				CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.task-service.example/app/category/getSonCategory", hmap, new CommonJsonRequestInterface() {
					@Override
					public void Success(JSONObject successJsonObj) {
						CommonUtils.showLog("三级菜单成功--->" + successJsonObj.toString());
						try {
							thirdDataList = new ArrayList<>();
							JSONArray array = successJsonObj.getJSONArray("varList");
							for (int i = 0; i < array.length(); i++) {
								thirdDataList.add(new MasterLevelSecondMenuBean(array.getJSONObject(i)));
							}
							MasterThirdMenuAdapter msmAdapter = new MasterThirdMenuAdapter(context, thirdDataList);
							lv_third.setAdapter(msmAdapter);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void Failure(VolleyError volleyError) {
						CommonUtils.showLog("三级菜单失败--->" + volleyError.getMessage());
					}
				});
			}
		} else {
			CommonUtils.showToast(context, "无网络");
		}
	}

	/**
	 * Each tap on the skill button fetches the first menu again, sets all three item listeners
	 * again, and then shows pv anchored under the button.
	 */
	class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.skills_btn_id:
					// 加载Master端的任务大厅的第一级技能菜单数据
					loadMasterFirstSkillData();
					lv_firstItemClickListener();
					lv_secondItemClickListener();
					lv_thirdItemClickListener();
					PopWindowUtils.showPopWindow(context,pv,root.findViewById(R.id.skills_btn_id));

					break;
				default:
					break;
			}
		}
	}
}
