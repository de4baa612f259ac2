/*
 * Lets the user drill down from province to city to district and returns the choices to the caller
 * as an activity result. The field mark holds the level now shown (0 province, 1 city, 2
 * district). Each item click records the chosen name and ids, loads the next level into the same
 * ListView through CityListDatabaseUtils and raises mark. The back button lowers mark and trims
 * choseList. initOthers must open the database before setWidgetData fills the first level, so
 * onCreate keeps that order.
 */
package com.symevo.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.symevo.activity.BaseActivity;
import com.symevo.entity.CityBean;
import com.symevo.entity.DistrictBean;
import com.symevo.entity.ProvinceBean;
import com.symevo.judaren.R;
import com.symevo.utils.CityListDatabaseUtils;
import com.symevo.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 选择地理位置界面
 */
public class LocationActivity extends BaseActivity {

	private LayoutInflater layoutinflater;
	private ListView location_listview;
	/**
	 * Names picked so far, in province, city, district order; the whole list becomes the
	 * CURRENT_DISTRICT extra of the result.
	 */
	ArrayList<String> choseList=new ArrayList<String>();
	/**
	 * mark is the level currently listed. pPosition is the province row, kept because listing that
	 * province's cities again needs it. mPosition is the row of the latest click.
	 */
	int mark=0,mPosition=0,pPosition=0,cPosition=0;
	private LocationActivity context;
	/**
	 * Row beans of each level, kept so that a click position can be mapped back to its bean; each
	 * list is replaced when its level is loaded through an item click.
	 */
	private ArrayList<ProvinceBean> currentProvienceNamelist;
	ArrayList<CityBean> currentCityNameList;
	ArrayList<DistrictBean> currentDistrictList;
	int regionIdofProvience;
	int regionIdofCity;
	int regionIdofDt;
	
	String pName,cName,dName;
	int pId,cPid,dPid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationcitychoose);
		initOthers();
		findWidget();
		setWidgetData();
		setListener();
	}

	private void initOthers() {
		this.context = this;
		this.layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		((TextView)findViewById(R.id.txt_title_name)).setText("城市选择列表");
		((TextView)findViewById(R.id.btn_title_right)).setVisibility(View.GONE);
		// Opens the city database; it has to run before setWidgetData, which reads provinces from
		// it.
		CityListDatabaseUtils.getSQLDataBase(context);
	}

	private void findWidget() {
		this.location_listview=(ListView) findViewById(R.id.location_listview);
	}

	private void setWidgetData() {
		// Fills the list with every province and keeps the returned beans, so clicks at mark 0 can
		// be resolved by position.
		currentProvienceNamelist= CityListDatabaseUtils.setAllProvienceToLv(location_listview);
	
	}

	private void setListener() {
		//返回上一页面
		((TextView) findViewById(R.id.tv_title_back)).setOnClickListener(new MyClick());
		//listView点击
		listViewSetOnItemClickListener();
		listViewSetOnScrollListener();
		
	}

	//滑动监听
	private void listViewSetOnScrollListener() {
		location_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				
			}
		});
		
	}
	
	class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_title_back:// 返回
				// Back moves up one level instead of leaving, unless provinces are already shown.
				// Example: on the district list (mark 2), back reloads the cities of province
				// pPosition, drops the city name from choseList and sets mark to 1.
				switch (mark) {
				case 0://省份里面返回  直接返回
					// Finishing with RESULT_CANCELED and an empty intent tells the caller that
					// nothing was chosen.
					setResult(RESULT_CANCELED,new Intent());
					finish();
					break;
				case 1:
					CityListDatabaseUtils.setAllProvienceToLv(location_listview);
					// 返回上一级时移除已选中的最后一项
					if (!choseList.isEmpty()) {
						choseList.remove(choseList.size() - 1);
					}
					mark--;
					break;
				case 2:
					CityListDatabaseUtils.setAllCitysOfCurrentProvience(location_listview, pPosition);
					if (!choseList.isEmpty()) {
						choseList.remove(choseList.size() - 1);
					}
					mark--;
					break;
				}
				break;
			default:
				break;
			}
		}
	
	}
	//item点击
	private void listViewSetOnItemClickListener() {
		// Selection starts empty.
		choseList.clear();
		location_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mPosition=position;
				switch (mark) {
				case 0://省份下面点击
					
					pPosition=position;
					// Name, region code and parent id of the province are saved here because they
					// are sent back only later, after the city or district click.
					pName=currentProvienceNamelist.get(pPosition).getProvinceName();
					regionIdofProvience=currentProvienceNamelist.get(pPosition).getCityCodeOfProvince();
					pId=currentProvienceNamelist.get(pPosition).getParent_id();
					
					choseList.add(pName);
					currentCityNameList = CityListDatabaseUtils.setAllCitysOfCurrentProvience(location_listview,pPosition);
					mark++;
					break;
				
				case 1://城市下面点击
					cPosition=position;
					cName=currentCityNameList.get(mPosition).getCityName();
					regionIdofCity=currentCityNameList.get(mPosition).getDistrictCodeOfCity();
					cPid=currentCityNameList.get(mPosition).getParent_id();
					choseList.add(cName);
					
					// Both the province and the city position are passed, since cities are indexed
					// within their province.
					currentDistrictList = CityListDatabaseUtils.setAllDistrictsOfCurrentCity(location_listview,pPosition,mPosition);
					mark++;
					//判断当前listview是否有区bean数据 如果没有直接返回
					if (currentDistrictList.size()==0) {
						Intent intent = new Intent();
						intent.putStringArrayListExtra("CURRENT_DISTRICT", choseList);
						CommonUtils.showLog("id---regionIdofProvience---------->"+regionIdofProvience+"--pName--"+pName+"--choseList-"+choseList+"-pId-"+pId);
						intent.putExtra("P_REGIONID", regionIdofProvience);
						intent.putExtra("P_PARENTID", pId);
						intent.putExtra("P_PROVIENCENAME", pName);
						
						CommonUtils.showLog("id---regionIdofCity---------->"+regionIdofCity+"--cName--"+cName+"--choseList-"+choseList+"-cPId-"+cPid);
						intent.putExtra("C_REGIONID", regionIdofCity);
						intent.putExtra("C_PARENTID", cPid);
						intent.putExtra("C_CITYNAME", cName);			
						
						setResult(RESULT_OK, intent);
						finish();
					}
					break;
				
				case 2://区里面点击
					// Districts are the last level, so a click here always finishes with
					// RESULT_OK, carrying the D_, P_ and C_ extras and all three names in
					// choseList.
					mark++;
					dName=currentDistrictList.get(mPosition).getDistrictName();
					choseList.add(dName);
					regionIdofDt=currentDistrictList.get(mPosition).getDistrictRegionId();
					dPid=currentDistrictList.get(mPosition).getParent_id();
					
					Intent intent = new Intent();
					intent.putStringArrayListExtra("CURRENT_DISTRICT", choseList);
					CommonUtils.showLog("id---regionIdofDt---------->"+regionIdofDt+"--dName--"+dName+"--choseList-"+choseList+"-dPid-"+dPid);
					intent.putExtra("D_REGIONID", regionIdofDt);
					intent.putExtra("D_PARENTID", dPid);
					intent.putExtra("D_DISTRICTNAME", dName);			
					
					CommonUtils.showLog("id---regionIdofProvience---------->"+regionIdofProvience+"--pName--"+pName+"--choseList-"+choseList+"-pId-"+pId);
					intent.putExtra("P_REGIONID", regionIdofProvience);
					intent.putExtra("P_PARENTID", pId);
					intent.putExtra("P_PROVIENCENAME", pName);
					
					CommonUtils.showLog("id---regionIdofCity---------->"+regionIdofCity+"--cName--"+cName+"--choseList-"+choseList+"-cPId-"+cPid);
					intent.putExtra("C_REGIONID", regionIdofCity);
					intent.putExtra("C_PARENTID", cPid);
					intent.putExtra("C_CITYNAME", cName);			
					
					setResult(RESULT_OK, intent);
					finish();	
					break;
				}
			}
		});
	}
}
