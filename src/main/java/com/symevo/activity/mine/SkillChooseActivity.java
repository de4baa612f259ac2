/*
 * Lets the user pick a skill category by walking down up to three menu levels in one ListView,
 * then returns the chosen category to the caller. Each level is fetched by a POST request. Its
 * success callback swaps the adapter and moves the shared mark counter. Item clicks read mark to
 * decide whether to load the next level or finish with the result. The clicked index is kept in
 * mPosition, which the load methods read to pick the parent cat_id, so it must be set before a
 * load starts. skillNameList holds one name per level descended, and the back button pops both it
 * and mark.
 */
package com.symevo.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.symevo.adapter.MasterSecondMenuAdapter;
import com.symevo.adapter.MasterThirdMenuAdapter;
import com.symevo.adapter.SkillFirstMenuAdapter;
import com.symevo.entity.MasterLevelSecondMenuBean;
import com.symevo.entity.SkillFirstMenuBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.Constant;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技能设置--技能选择
 *
 */
public class SkillChooseActivity extends Activity {

	/**
	 * A single list is reused for all three levels; only its adapter is swapped.
	 */
	private ListView skill_listview;
	private ArrayList<SkillFirstMenuBean> firstSkillList;
	/**
	 * Rebuilt on each second-level load; the back button at level 2 reuses it to redraw the second
	 * menu without a new request.
	 */
	private ArrayList<MasterLevelSecondMenuBean> secondSkillList;
	private ArrayList<MasterLevelSecondMenuBean> thirdSkillList;

	/**
	 * Holds this activity so the anonymous listeners and callbacks can pass it as the Context for
	 * requests, toasts and adapters.
	 */
	private SkillChooseActivity context;
	/**
	 * Names picked so far, one entry per level. Entries that lead to a deeper level end in "->",
	 * so joining them gives a path such as "A->B" or "A->B->C".
	 */
	ArrayList<String> skillNameList = new ArrayList<String>();

	/**
	 * Level currently shown: 0 first, 1 second, 2 third. It changes only in the load success
	 * callbacks and the back button, so it lags a click until the response arrives.
	 */
	int mark = 0;
	/**
	 * Index of the last clicked row, read by the load methods and the click handler to pick the
	 * bean from the current level's list.
	 */
	int mPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skill_choose);

		// Order matters: context must be set before the first request uses it, and skill_listview
		// must be found before the listeners attach to it.
		initOthers();
		findWidget();
		setWidgetData();
		setListener();
	}

	/**
	 * 初始化其他
	 */
	private void initOthers() {
		context = this;
	}

	/**
	 * 查找控件
	 */
	private void findWidget() {
		skill_listview = (ListView) findViewById(R.id.skill_listview);
	}

	/**
	 * 设置控件数据
	 */
	private void setWidgetData() {
		loadMasterFirstSkillData();
	}

	/**
	 * 设置监听
	 */
	private void setListener() {

		lvSetItemClickListener();

		findViewById(R.id.tv_title_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View ivTitleback) {

				// Back steps up one level instead of leaving the screen, except at the first
				// level, which returns result code 0 with an empty Intent.
				switch (mark) {
				case 0:
					setResult(0, new Intent());
					finish();
					break;
				case 1:
					// Reuses the cached first-level list, so going back makes no request.
					skill_listview.setAdapter(new SkillFirstMenuAdapter(context, firstSkillList, "OLD_MENU"));
					// mark - 1 is the index of the name added on the way into this level; e.g.
					// names ["A->"] at mark 1 become [] and mark drops to 0.
					skillNameList.remove(mark - 1);
					mark--;
					break;
				case 2:
					// At mark 2, names ["A->", "B->"] become ["A->"] and mark drops to 1.
					skill_listview.setAdapter(new MasterSecondMenuAdapter(context, secondSkillList));
					skillNameList.remove(mark - 1);
					mark--;
					break;
				default:
					break;
				}

			}
		});

	}

	
	private void lvSetItemClickListener() {
		// 第一级菜单的item被点击
		skill_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Stored in the field because the load methods read it later to choose the parent
				// cat_id.
				mPosition = position;
				// Drop names left by loads that never raised mark, keeping one entry per level
				// above the screen.
				skillNameList.subList(mark, skillNameList.size()).clear();
				switch (mark) {

				case 0:
					// 根据第一级菜单id去加载第二级菜单
					loadMasterSecondSkillData();
					// The name is added at once, but mark rises only when the response arrives; if
					// the load fails, the clear above drops this name on the next click.
					skillNameList.add(firstSkillList.get(mPosition).getCat_name() + "->");

					break;

				case 1:
					// 根据第二级菜单item进入第三级，否则就是选择完毕,结束当前页面
					// " 否则就是选择完毕,结束当前页面"的意思是：获取CAT_ID,UNIT(单位),CAT_NAME(名称)
					if (!(secondSkillList.get(mPosition).is_leaf())) {
						// 如果没有到第三级 ，就执行加载第三级
						loadMasterThirdSkillData();
						skillNameList.add(secondSkillList.get(mPosition).getCat_name() + "->");
					} else {

						if (secondSkillList != null && !secondSkillList.isEmpty()) {
							// 只要选中二级菜单就退出当前页，并且在该页面上设置相关信息
							skillNameList.add(secondSkillList.get(mPosition).getCat_name());

							Intent intent = new Intent();
							intent.putExtra("CAT_ID", secondSkillList.get(mPosition).getCat_id());
							intent.putExtra("UNIT", secondSkillList.get(mPosition).getUnit());
							// A leaf at the second level gives a two-part path, e.g. "A->" + "B"
							// gives "A->B".
							intent.putExtra("CAT_NAME", skillNameList.get(0) + skillNameList.get(1));
							// This result code lets the caller tell a chosen skill apart from a
							// plain back press, which returns 0.
							setResult(Constant.CHOOSE_SKILL_RESPONSECODE, intent);
							finish();
						}
					}
					break;
					
				case 2:
					if (thirdSkillList != null && !thirdSkillList.isEmpty()) {
						// 如果执行到第三级

						// 获得添加第三级的名字
						skillNameList.add(thirdSkillList.get(mPosition).getCat_name());
						Intent intent = new Intent();
						intent.putExtra("CAT_ID", thirdSkillList.get(mPosition).getCat_id());
						intent.putExtra("UNIT", thirdSkillList.get(mPosition).getUnit());
						// A three-part path such as "A->B->C"; only this level also passes TIP.
						intent.putExtra("CAT_NAME", skillNameList.get(0) + skillNameList.get(1) + skillNameList.get(2));
						intent.putExtra("TIP", thirdSkillList.get(mPosition).getTip());
						setResult(Constant.CHOOSE_SKILL_RESPONSECODE, intent);
					}

					// Runs even when thirdSkillList is null or empty, in which case no result is
					// set here.
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 请求一级菜单数据的方法
	 */
	private void loadMasterFirstSkillData() {

		// Without a connection only a toast is shown, so the list stays empty and mark stays 0.
		if (NetWorkUtils.isNetworkConnected(context)) {
			CommonVolleyPostJsonUtils.postJsonRequest(context,
					"http://www.skill-app.example/app/category/getParentCategory", null,
					new CommonJsonRequestInterface() {

						@Override
						public void Success(JSONObject successJsonObj) {
							CommonUtils.showLog("一级菜单成功--->" + successJsonObj.toString());
							try {
								// The list is replaced before parsing, so the back button later
								// redraws the first menu from whatever this response held.
								firstSkillList = new ArrayList<SkillFirstMenuBean>();
								JSONArray array = successJsonObj.getJSONArray("varList");
								for (int i = 0; i < array.length(); i++) {
									firstSkillList.add(new SkillFirstMenuBean(array.getJSONObject(i)));
								}
								SkillFirstMenuAdapter sfmAdapter = new SkillFirstMenuAdapter(context, firstSkillList,
										"OLD_MENU");
								skill_listview.setAdapter(sfmAdapter);
								// Assigned rather than incremented, so showing the first menu
								// always means level 0.
								mark = 0;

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

	/**
	 * 请求二级菜单数据
	 */
	private void loadMasterSecondSkillData() {
		if (NetWorkUtils.isNetworkConnected(context)) {
			// There is nothing to pick a parent from, so it returns without a toast or a request.
			if (firstSkillList == null || firstSkillList.size() == 0) {
				return;
			}
			Map<String, String> hmap = new HashMap<String, String>();
			// mPosition is the first-level row just clicked.
			hmap.put("cat_id", firstSkillList.get(mPosition).getCat_id());
			CommonVolleyPostJsonUtils.postJsonRequest(context,
					"http://www.skill-app.example/app/category/getSonCategory", hmap,
					new CommonJsonRequestInterface() {

						@Override
						public void Success(JSONObject successJsonObj) {
							CommonUtils.showLog("二级菜单成功--->" + successJsonObj.toString());
							try {
								secondSkillList = new ArrayList<MasterLevelSecondMenuBean>();
								JSONArray array = successJsonObj.getJSONArray("varList");
								for (int i = 0; i < array.length(); i++) {
									secondSkillList.add(new MasterLevelSecondMenuBean(array.getJSONObject(i)));
								}
								MasterSecondMenuAdapter sfmAdapter = new MasterSecondMenuAdapter(context,
										secondSkillList);
								skill_listview.setAdapter(sfmAdapter);
								// Moves from level 0 to 1, so the click handler treats the next
								// tap as a second-level pick.
								mark++;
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

	/**
	 * 请求三级菜单数据的方法
	 */
	private void loadMasterThirdSkillData() {

		if (NetWorkUtils.isNetworkConnected(context)) {

			// Unlike the second-level load, an empty parent list here shows a toast instead of
			// returning silently.
			if (secondSkillList.size() == 0)
				CommonUtils.showToast(context, "三级菜单加载失败！");
			else {
				Map<String, String> hmap = new HashMap<String, String>();
				// mPosition is the second-level row just clicked, which reached here because it is
				// not a leaf.
				hmap.put("cat_id", secondSkillList.get(mPosition).getCat_id());
				CommonVolleyPostJsonUtils.postJsonRequest(context,
						"http://www.skill-app.example/app/category/getSonCategory", hmap,
						new CommonJsonRequestInterface() {

							@Override
							public void Success(JSONObject successJsonObj) {
								CommonUtils.showLog("三级菜单成功--->" + successJsonObj.toString());
								try {
									thirdSkillList = new ArrayList<MasterLevelSecondMenuBean>();
									JSONArray array = successJsonObj.getJSONArray("varList");
									for (int i = 0; i < array.length(); i++) {
										thirdSkillList.add(new MasterLevelSecondMenuBean(array.getJSONObject(i)));
									}
									MasterThirdMenuAdapter sfmAdapter = new MasterThirdMenuAdapter(context,
											thirdSkillList);
									skill_listview.setAdapter(sfmAdapter);

									// Moves to level 2, where any tap finishes the screen.
									mark++;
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
}
