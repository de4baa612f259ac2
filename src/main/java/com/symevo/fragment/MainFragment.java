/*
 * Runs the home screen, which shows the current city, a login label, an advert carousel and five
 * menu tiles that open other screens. The layout is inflated once into root and reused; later
 * onCreateView calls detach it from its old parent and return it. First inflation reads location
 * extras from the host activity's intent, which may raise a GPS prompt or a change-city prompt,
 * and starts the advert request that fills a child CirculatePictureFragment. City choices come
 * back through onActivityResult into ShareUtils, and onResume redraws the city text and login
 * label from saved state. Two click flags stop repeat taps from starting a second request or
 * dialog.
 */
package com.symevo.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.ralnolor.library.haveresoure.fragment.CirculatePictureFragment;
import com.symevo.activity.main.AdvertismentActivity;
import com.symevo.activity.main.ChooseCityActivity;
import com.symevo.activity.main.MasterTaskActivity;
import com.symevo.activity.main.SearchActivity;
import com.symevo.activity.main.TaskHaollActivity;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.mine.MySkillAndOfferDetailsActivity;
import com.symevo.activity.task.PublishActivity;
import com.symevo.application.JudarenApplication;
import com.symevo.entity.AdvertisementBean;
import com.symevo.entity.CityBean;
import com.symevo.entity.SkillFirstMenuBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CityListDatabaseUtils;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.Constant;
import com.symevo.utils.PositioningUtils;
import com.symevo.utils.ReloadDataUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.Checkutils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.ImageLoad;
import com.symevo.utils.net.NetWorkUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**首页*/
public class MainFragment extends Fragment{
	private Context context;
	/**
	 * Holds the img_back view, not the city text; its click opens the city chooser just like
	 * txt_city.
	 */
	TextView city;
	/**
	 * The single instance handed out by newInstance.
	 */
	public static  MainFragment  masterFragment;  
    /**
     * Inflated once and kept, so the injected fields and the listeners set on first creation stay
     * attached to the view that is shown again.
     */
    View root;
    /**
     * Each dialog field holds the latest dialog its method built, and that dialog's buttons
     * dismiss it through the field.
     */
    private AlertDialog serverdialog;
    private AlertDialog citydialog;
    private AlertDialog gpsdialog;
    /**
     * Set by onActivityResult and cleared by getCurrentCity, which then takes its re-save branch.
     */
    private boolean isActitityResult;
    @InjectView(R.id.m_skill_ll)LinearLayout m_skill_ll;//找技能
    @InjectView(R.id.m_task_ll)LinearLayout m_task_ll;//发布任务
    @InjectView(R.id.m_taskhall_ll)LinearLayout m_taskhall_ll;//任务大厅
    @InjectView(R.id.m_charmassistant_ll)LinearLayout m_charmassistant_ll;//魔法助手
    @InjectView(R.id.m_customerservice_ll)LinearLayout m_customerservice_ll;//客户服务
    /**
     * True lets a tap start loadMainSkillData. The tap clears it, and it is set back on every
     * failure path, or 500 ms after the activity is launched, so taps in between are ignored.
     */
    private boolean firstClickCharmassistant=true;//魔法助手点击标记
    /**
     * True lets a tap open the customer-service dialog. Either dialog button sets it back, as does
     * the click handler when it finds the earlier dialog no longer showing.
     */
    private boolean firstClickCustomerservice=true;//客户服务点击标记
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();	
		// Needs context, so it must come after the assignment above; it runs on every onCreate.
		registerMessageReceiver();
	}
    
    /**
     * Returns one shared instance held in a static field, so every caller gets the same fragment
     * and its cached view until MainActivity is destroyed.
     */
    public static MainFragment newInstance() {
    	if (masterFragment == null) {
    		masterFragment = new MainFragment();
		}
		return masterFragment;
    	
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters: inject must run before setListener uses the bound fields, and
		// initOthers calls root.findViewById, so it can only follow inflation.
		if (root == null) {
			root = inflater.inflate(R.layout.fragment_index, container, false);
			ButterKnife.inject(this,root);
			initOthers();
			findWidget();
			setWidgetData();
			setListener();
		} else {
			try {
				// A view may have only one parent, so the cached root is pulled from its last
				// container. If it has none, getParent gives null and the resulting exception is
				// swallowed.
				ViewGroup groud = (ViewGroup) root.getParent();
				groud.removeView(root);
			} catch (Exception e) {
			}
		}
		return root;
	}

	private void initOthers() {
		// Asks to turn on GPS only when saved location info is missing and the location provider
		// is off.
		if (PositioningUtils.isLocationInfoMissing(context)) {
			if (!PositioningUtils.isOPen(context)) {
				showGpsDialog();
			}
		}
		Intent date=getActivity().getIntent();
		// The null check guards the string switch, which would throw on a null value. Intents
		// without this extra skip both cases.
		if(date.getStringExtra("LOCATION_MARK")!=null){
		    switch(date.getStringExtra("LOCATION_MARK")){
		    // Shows the change prompt only on the first launch, whose flag is cleared here, and
		    // only when the saved city differs from the located one. For example, saved "A" and
		    // located "B" offers a switch to "B".
		    case "LOCATION_SUCCESS":
		    	JudarenApplication.loc_status="1";
		    	if(JudarenApplication.getIsAppFirstLuncher()){
		    	 JudarenApplication.setIsAppFirstLuncherNo();
			     if(!ShareUtils.getCity(context).equals(date.getStringExtra("CITY"))){
				 //这里是弹框
			    	showChangeCityDialog(date);
				  }
		    	}
		      break;
		    case "LOCATION_FAILURE":
		    	 JudarenApplication.loc_status="0";
		    	 if(!PositioningUtils.isOPen(context)){
		    	    showGpsDialog();
		    	 }
		      break;
		    }
		}
		root.findViewById(R.id.img_back).setBackgroundResource(R.mipmap.down_icon);//显示向下的箭头
		// isActitityResult is still false on first creation, so this only reads the saved city,
		// and the result is unused.
		getCurrentCity();
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		if (Checkutils.checkUsername(context)) {
			// Runs only when a username is saved. The city text is then redrawn so a city saved
			// while away shows on return.
			Checkutils.checkLoginStatusData(context);
		}
		setCurrentCity(ShareUtils.getCity(context));
		// 设置登录按钮
		checkstatetochangetitle();
		ReloadDataUtils.notifyLoadPersonalData();
	}

	private void checkstatetochangetitle() {
		// A logged-in user gets an empty, unclickable label. Others see the login text, whose
		// listener in setListener opens LoginActivity.
		if (Checkutils.checkUsername(context)) {
			((TextView) root.findViewById(R.id.txt_setting_actionbarsearch)).setText("");
			((TextView) root.findViewById(R.id.txt_setting_actionbarsearch)).setClickable(false);
		} else {
			((TextView) root.findViewById(R.id.txt_setting_actionbarsearch)).setText("登录");
			((TextView) root.findViewById(R.id.txt_setting_actionbarsearch)).setClickable(true);
		}
	}

	private void findWidget() {
		city = (TextView) root.findViewById(R.id.img_back);
		}

	private void setWidgetData() {
		loadAdverts();
		}

	private void setListener() {
		// Each view gets its own MyCLick, and all of them share one switch on the clicked view's
		// id.
		city.setOnClickListener(new MyCLick());
		((TextView)root.findViewById(R.id.txt_city)).setOnClickListener(new MyCLick());
		((TextView)root.findViewById(R.id.edt_search_txt)).setOnClickListener(new MyCLick());

		((TextView) root.findViewById(R.id.txt_setting_actionbarsearch)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, LoginActivity.class));
			}
		});
		// These fields were filled by ButterKnife.inject earlier in onCreateView.
		m_skill_ll.setOnClickListener(new MyCLick());
		m_task_ll.setOnClickListener(new MyCLick());
		m_taskhall_ll.setOnClickListener(new MyCLick());
		m_charmassistant_ll.setOnClickListener(new MyCLick());
		m_customerservice_ll.setOnClickListener(new MyCLick());
	}
	
	class MyCLick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The skill and publish tiles need a saved username and fall back to LoginActivity
			// without one. The task hall opens for everyone.
			case R.id.m_skill_ll://找技能
				if (Checkutils.checkUsername(context)) {
					startActivity(new Intent(getActivity(), MySkillAndOfferDetailsActivity.class));
				} else {
					startActivity(new Intent(context, LoginActivity.class));
				}
				break;
			case R.id.m_task_ll://发布任务
				if (Checkutils.checkUsername(context)) {
					startActivity(new Intent(getActivity(), PublishActivity.class));
				} else {
					startActivity(new Intent(context, LoginActivity.class));
				}
				break;
			case R.id.m_taskhall_ll://任务大厅
				startActivity(new Intent(getActivity(), TaskHaollActivity.class));
				break;
			case R.id.m_charmassistant_ll://魔法助手
				if(firstClickCharmassistant){
				firstClickCharmassistant=false;
				loadMainSkillData();//在这里加载魔法助手的数据
				}
				break;
			case R.id.m_customerservice_ll://客户服务
				// If the last dialog was closed some other way, such as the back key, the flag is
				// still false. Since that dialog is no longer showing, the flag is reset so this
				// tap opens a new one.
				if(serverdialog!=null&&!serverdialog.isShowing()){
					firstClickCustomerservice=true;
				}
				if(firstClickCustomerservice){
				firstClickCustomerservice=false;
				popDialog();
				}
				break;
			case R.id.img_back://切换城市
			case R.id.txt_city:
				Intent intent = new Intent(getActivity(),ChooseCityActivity.class);
				// The current label text goes to the chooser, and the reply arrives in
				// onActivityResult under Constant.CITYREQUESTCODE.
				intent.putExtra("CURRENTCITYOFM",((TextView) root.findViewById(R.id.txt_city)).getText());
				startActivityForResult(intent, Constant.CITYREQUESTCODE);
				break;
			case R.id.edt_search_txt://跳转到搜索页面
				startActivity(new Intent(getActivity(), SearchActivity.class));
				break;
			}
		}
	}
	
	private void popDialog() {// 客户服务电话
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.dialog_call_phone, null);
		// 拨号取消
		TextView callno = (TextView) view.findViewById(R.id.call_no);
		callno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				serverdialog.dismiss();
				firstClickCustomerservice=true;
			}
		});
		// 立即拨号
		TextView callyes = (TextView) view.findViewById(R.id.call_yes);
		callyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				serverdialog.dismiss();
				firstClickCustomerservice=true;
				// ACTION_CALL places the call directly rather than opening the dialer, which
				// Android allows only with the CALL_PHONE permission.
				Intent mcintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));// 拨电话
				startActivity(mcintent);
			}
		});
		serverdialog = new AlertDialog.Builder(getActivity()).create();
		// show comes before setContentView because the AlertDialog installs its own layout when
		// first shown. Setting the view afterwards replaces that layout instead of being
		// overwritten by it.
		serverdialog.show();
		serverdialog.setContentView(view);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {// 界面的返回
		// resultCode is not checked. The four extras from ChooseCityActivity are stored in
		// ShareUtils and the label is updated, and the flag set first makes getCurrentCity take
		// its re-save branch.
		if (requestCode == Constant.CITYREQUESTCODE) {
			  isActitityResult = true;
			  String choosedCity = data.getStringExtra("CURRENTCITY");
				 String region_id = data.getStringExtra("CURRENTCITYREGIONID");
				 String parent_id = data.getStringExtra("CURRENTCITYPARENTID");
				 String baidu_code = data.getStringExtra("CURRENTCITYBAIDUCODE");
				 ShareUtils.saveCity(context, choosedCity);
				 ShareUtils.saveRegionId(context, region_id);
				 ShareUtils.saveParentId(context, parent_id);
				 ShareUtils.saveBaiduCode(context, baidu_code);
				 setCurrentCity(choosedCity);
				 getCurrentCity();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void setCurrentCity(String currentcity){
		((TextView)root.findViewById(R.id.txt_city)).setText(currentcity);;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
   //切换城市的弹框
   private void showChangeCityDialog(final Intent location){  	
    	// The text names the located CITY twice, as in "...是 B ,是否切换至 B？". Confirm saves it
    	// through saveLocationCityInfo, while cancel keeps the saved city.
    	LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.dialog_city_changed, null);
		TextView content=(TextView)view.findViewById(R.id.citychange_content);
		content.setText("当前定位城市是 "+location.getStringExtra("CITY")+" ,是否切换至 "+location.getStringExtra("CITY")+"？");
		//取消
		TextView callno = (TextView) view.findViewById(R.id.citychange_cancel);
		callno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				citydialog.dismiss();
			}
		});
		//确定
		TextView callyes = (TextView) view.findViewById(R.id.citychange_confirm);
		callyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				citydialog.dismiss();
				saveLocationCityInfo(location);
			}
		});
		citydialog = new AlertDialog.Builder(context).create();
		citydialog.show();
		citydialog.setContentView(view);
		
    }
   //GPSAlertDialog
   private void showGpsDialog(){  	
   	// Reuses the change-city layout with different text, and its confirm button hands off to
   	// PositioningUtils.openGPS.
   	LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	View view = layoutInflater.inflate(R.layout.dialog_city_changed, null);
	TextView content=(TextView)view.findViewById(R.id.citychange_content);
	content.setText("定位失败，是否打开GPS？");
	//取消
	TextView callno = (TextView) view.findViewById(R.id.citychange_cancel);
	callno.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			gpsdialog.dismiss();
		}
	});
	//确定
	TextView callyes = (TextView) view.findViewById(R.id.citychange_confirm);
	callyes.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			gpsdialog.dismiss();
			PositioningUtils.openGPS(context);
		}
	});
	gpsdialog  = new AlertDialog.Builder(context).create();
	gpsdialog .show();
	gpsdialog .setContentView(view);
   }
   
   //保存定位得到的城市信息
   private void saveLocationCityInfo(Intent location){
	   // Stores the location time plus the located CITYID as the Baidu code and CITY as the city,
	   // redraws the label from the saved value, and then asks cityMatcher for the region and
	   // parent ids.
	   JudarenApplication.lastLocationTime=System.currentTimeMillis();
	   ShareUtils.saveBaiduCode(context, location.getStringExtra("CITYID"));
	   ShareUtils.saveCity(context, location.getStringExtra("CITY"));
	   setCurrentCity(ShareUtils.getCity(context));
	   cityMatcher();
   }
   //从城市数据库中匹配当前城市的信息
   private void cityMatcher(){
	    // When no CityBean matches, the region and parent ids keep their old values. On a match,
	    // the city name is overwritten with the database's spelling.
	    CityListDatabaseUtils.readDataBaseAllCitys(context);
	    CityBean cityBean=CityListDatabaseUtils.matchCurrentCityInfo();
		if(cityBean!=null){
		 ShareUtils.saveRegionId(context, ""+cityBean.getDistrictCodeOfCity());
		 ShareUtils.saveParentId(context, ""+cityBean.getParent_id());
		 ShareUtils.saveCity(context, cityBean.getCityName());
		}
   }
   
	private String getCurrentCity() {
					String currentCity;
					// Reads the four saved values back and saves again each one that is neither
					// null nor empty. An empty region_id, for example, is skipped.
					if (isActitityResult) {
						isActitityResult = false;
					    currentCity = ShareUtils.getCity(context);
					     String region_id = ShareUtils.getRegionId(context);
						 String parent_id = ShareUtils.getParentId(context);
						 String baidu_code = ShareUtils.getBaiduCode(context);
						if(currentCity!=null && !currentCity.equals("")){
						  ShareUtils.saveCity(context, currentCity);
						}
			            if(region_id!=null && !region_id.equals("")){
			              ShareUtils.saveRegionId(context, "" + region_id);
			            }
			            if(parent_id!=null && !parent_id.equals("")){
			              ShareUtils.saveParentId(context, "" + parent_id);
			            }
			            if(baidu_code!=null && !baidu_code.equals("")){
				           ShareUtils.saveBaiduCode(context, "" + baidu_code);
			            }
					} else {
					    currentCity = ShareUtils.getCity(context);
					}
			return currentCity;
	 	
	}
	// 接收自定义消息的广播
    private MessageReceiver mMessageReceiver;
    /**
     * The action string and extra keys the receiver filters on and reads.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
  
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // A receiver's priority only orders delivery of ordered broadcasts. Registering on the
        // activity context ties delivery to that activity.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        context.registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
            }
        }
    }
	
    private void loadMainSkillData() {
		if (NetWorkUtils.isNetworkConnected(context)) {
			// Posts with no parameters. On "success" only the cat_id of the first varList entry is
			// wrapped in a SkillFirstMenuBean, and that one-item list goes to MasterTaskActivity
			// with position 0. An empty varList makes getJSONObject(0) throw, which the catch
			// below turns into a flag reset.
			CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.app.example/app/navigation/getHomeNav.do", null, new CommonJsonRequestInterface() {
				
				@Override
				public void Success(JSONObject successJsonObj) {
					CommonUtils.showLog("首页菜单成功--->" + successJsonObj.toString());
					if (successJsonObj.optString("msg", "").equals("success")){//菜单获取成功
						try {
							JSONArray array = successJsonObj.getJSONArray("varList");
                            ArrayList<SkillFirstMenuBean> beans=new ArrayList<SkillFirstMenuBean>();
    					    JSONObject jsonObject = new JSONObject();
    					    jsonObject.put("cat_id", array.getJSONObject(0).optString("cat_id", ""));
    					    SkillFirstMenuBean sm=new SkillFirstMenuBean(jsonObject);
    					    beans.add(sm);
    					    // getActivity is null when the fragment was detached while the request
    					    // was in flight. The flag is then reset and nothing is launched.
    					    if (getActivity() == null) {
    					    	firstClickCharmassistant=true;
    					    	return;
    					    }
    					    Intent mchintent= new Intent(getActivity(),MasterTaskActivity.class);
    					    mchintent.putExtra("MENUDATALIST", beans);
    					    mchintent.putExtra("MENUPOSITION", 0);
    					    startActivity(mchintent);
    					  //500毫秒后恢复点击标记
    						Timer timer =new Timer();  
    						// TimerTask runs on the Timer's own thread and only writes the flag.
    						timer.schedule(new TimerTask() {
    						@Override  
    						public void run() {  
    							firstClickCharmassistant=true;
    						}                                                              
    						}, 500);
						} catch (JSONException e) {
							firstClickCharmassistant=true;
							e.printStackTrace();
						}
						
					} else {
						firstClickCharmassistant=true;
					}
					
				}
				
				@Override
				public void Failure(VolleyError volleyError) {
					firstClickCharmassistant=true;
					CommonUtils.showLog("首页菜单失败--->" + volleyError.getMessage());
				}
			});
		} else {
			// Without a network no request is made, so the flag is reset at once.
			firstClickCharmassistant=true;
			CommonUtils.showToast(context, "无网络");
		}
	}

	//首页轮播图：广告图片，点击打开广告页
	private void loadAdverts() {
		CommonVolleyPostJsonUtils.postJsonRequest(context, Constant.LUNBOURL, null, new CommonJsonRequestInterface() {

			@Override
			public void Success(JSONObject successJsonObj) {
				// The carousel goes into this fragment's view, so only while the fragment is shown;
				// a tab switch committed before this reply is carried out first.
				if (isAdded()) {
					getFragmentManager().executePendingTransactions();
				}
				// isAdded is checked again because the replace below needs a fragment manager.
				// Each varList entry becomes one AdvertisementBean, and an empty list yields an
				// empty adapter.
				if (successJsonObj.optString("msg", "").equals("success") && isAdded()) {
					try {
						JSONArray array = successJsonObj.getJSONArray("varList");
						ArrayList<AdvertisementBean> adverts = new ArrayList<AdvertisementBean>();
						for (int i = 0; i < array.length(); i++) {
							adverts.add(new AdvertisementBean(array.getJSONObject(i)));
						}
						CirculatePictureFragment circulatePictureFragment = CirculatePictureFragment.newInstance();
						circulatePictureFragment.setImageAdapter(new AdvertAdapter(adverts));
						// A new carousel replaces whatever ad_content held, so each reply swaps in
						// a fresh one.
						getFragmentManager().beginTransaction().replace(R.id.ad_content, circulatePictureFragment).commit();
					} catch (JSONException e) {
						// On a parse failure the current carousel stays as it is.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void Failure(VolleyError volleyError) {
				// Failure only logs, leaving the carousel area unchanged.
				CommonUtils.showLog("首页轮播图失败--->" + volleyError.getMessage());
			}
		});
	}

	/**轮播图的一页：广告图片（AD_CODE），点击打开广告页*/
	class AdvertAdapter extends BaseAdapter {
		/**
		 * Pages of the carousel in list order, with each page's id being its position.
		 */
		private final ArrayList<AdvertisementBean> adverts;
		/**
		 * One image loader shared by all pages of this adapter.
		 */
		private final ImageLoad imageLoad = new ImageLoad(context);

		AdvertAdapter(ArrayList<AdvertisementBean> adverts) {
			this.adverts = adverts;
		}

		@Override
		public int getCount() {
			return adverts.size();
		}

		@Override
		public Object getItem(int position) {
			return adverts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Builds a new ImageView for every call and ignores convertView. CENTER_CROP fills the
			// page, cropping the image edges if needed.
			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoad.display(adverts.get(position).getAD_CODE(), img);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, AdvertismentActivity.class);
					// The clicked page's bean rides in the intent, and position is final so the
					// listener can read it later.
					intent.putExtra("ADVERTISEMENTINFO", adverts.get(position));
					startActivity(intent);
				}
			});
			return img;
		}
	}
}
