/*
 * Reads a province, city and district hierarchy from a SQLite region table in which each row's
 * parent_id holds its parent's region_id and provinces are the children of region 1.
 * readDataBaseAllCitys or getSQLDataBase must run first. They open the database through
 * ReaderDatabase and fill the static database, context and province list that the position-based
 * queries and ListView fillers read. Only readDataBaseAllCitys fills the all-cities list that the
 * match methods scan. Those match methods fall back to values stored through ShareUtils when no
 * row matches.
 */
package com.symevo.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.symevo.entity.CityBean;
import com.symevo.entity.DistrictBean;
import com.symevo.entity.ProvinceBean;

import java.util.ArrayList;

/*
 * 读取数据库中的省市区数据
 */
public class CityListDatabaseUtils {
	/**
	 * Shared by every position-based and match method once a loader has run; nothing in this class
	 * closes it.
	 */
	private static SQLiteDatabase database;
	/**
	 * Kept for the ArrayAdapters and ShareUtils lookups, which take no context argument of their
	 * own.
	 */
	private static Context mContext;//上下文

	// 所有省份和城市集合
	private static ArrayList<ProvinceBean> pList;
	private static ArrayList<CityBean> cList;// 这个是全部的城市，而非某个省的城市
	/**
	 * Holds the district list last returned by matchCurrentCity; it is cleared in place when a
	 * later match fails.
	 */
	private static ArrayList<DistrictBean> dList;

	/**
	 * 读取数据库存储的省市区
	 * @param context 上下文环境
	 * @return 包含省份列表和城市列表的集合
	 */
	public static ArrayList<Object> readDataBaseAllCitys(Context context) {
		mContext = context;
		ReaderDatabase rd = new ReaderDatabase();
		database = rd.getDatabase(context);
		pList = queryAllProvince(database);
		// Cities are collected province by province, so cList holds every child of every province,
		// in province order.
		cList = queryAllCitys(database, pList);
		ArrayList<Object> obj = new ArrayList<Object>();
		// The result is untyped: index 0 is the province list, index 1 the city list, and callers
		// must cast.
		obj.add(pList);obj.add(cList);
		return obj;
	}
	
	/**
	 * 打开数据库并读取所有省份
	 */
	public static void getSQLDataBase(Context context){
		// Lighter loader that opens the database and loads provinces only; it never sets cList, so
		// the match methods still need readDataBaseAllCitys.
		mContext = context;
		ReaderDatabase rd = new ReaderDatabase();
		database = rd.getDatabase(mContext);
		pList = queryAllProvince(database);
	}

	/**
	 * 获取省
	 */
	public static ArrayList<ProvinceBean> queryAllProvince(SQLiteDatabase database) {
		ArrayList<ProvinceBean> pList = new ArrayList<ProvinceBean>();
		// Runs a fresh query on each call, with no caching; an empty table yields an empty list.
		Cursor cursor = database.rawQuery("select * from region where parent_id = 1", null);
		while (cursor.moveToNext()) {
			String region_name = cursor.getString(cursor.getColumnIndex("region_name"));
			int region_id = cursor.getInt(cursor.getColumnIndex("region_id"));
			int parent_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
			pList.add(new ProvinceBean(region_name, region_id, parent_id));
		}
		cursor.close();
		return pList;
	}

	/**
	 * 根据省份查询城市
	 */
	public static ArrayList<CityBean> queryAllCitys(SQLiteDatabase database, ArrayList<ProvinceBean> pList) {
		ArrayList<CityBean> list = new ArrayList<CityBean>();
		// One query per province, each binding that province's getCityCodeOfProvince value as the
		// parent id.
		for (int i = 0; i < pList.size(); i++) {
			Cursor cursor = database.rawQuery("select * from region where parent_id = ?",
					new String[] { "" + pList.get(i).getCityCodeOfProvince() });
			while (cursor.moveToNext()) {
				 //省级id：region_type=1，地级id：region_type=2，区县级id：region_type=3,城镇级id：region_type=4
                //parent_id：代表上级区域的region_id
                //名称、id、及上级id
				String region_name = cursor.getString(cursor.getColumnIndex("region_name"));
				int region_id = cursor.getInt(cursor.getColumnIndex("region_id"));
				int parent_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
				// baidu_code and region_type are kept so cities can later be matched against a
				// stored Baidu code and limited to region_type 2.
				int baidu_code = cursor.getInt(cursor.getColumnIndex("baidu_code"));
				int region_type = cursor.getInt(cursor.getColumnIndex("region_type"));
				list.add(new CityBean(region_name, region_id, parent_id,baidu_code,region_type));
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 直接读取数据库获得某个省份的城市
	 * @param position
	 * @return 当前省份的城市集合
	 */
	public static ArrayList<CityBean> queryAllCitysofCurrentProvince(int position) {
		ArrayList<CityBean> list = new ArrayList<CityBean>();
		// Needs pList from a loader: position indexes that list, so an out-of-range position
		// throws IndexOutOfBoundsException, and running before any loader throws
		// NullPointerException.
		Cursor cursor = database.rawQuery("select * from region where parent_id = ?", new String[] { ""
				+ pList.get(position).getCityCodeOfProvince() });
		while (cursor.moveToNext()) {
			// 某个省的城市
			String region_name = cursor.getString(cursor.getColumnIndex("region_name"));
			int region_id = cursor.getInt(cursor.getColumnIndex("region_id"));
			int parent_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
			int baidu_code = cursor.getInt(cursor.getColumnIndex("baidu_code"));
			int region_type = cursor.getInt(cursor.getColumnIndex("region_type"));
			list.add(new CityBean(region_name, region_id, parent_id, baidu_code, region_type));
		}
		cursor.close();
		return list;
	}

	/**
	 * 查询当前城市下的所有地区
	 * @param database SQLiteDatabase
	 * @param districtCode 区编号
	 * @return 当前城市下的所有地区集合
	 */
	public static ArrayList<DistrictBean> queryAllDistricts(SQLiteDatabase database, int districtCode) {
		ArrayList<DistrictBean> list = new ArrayList<DistrictBean>();
		// districtCode is used as the parent id, so the result is the direct children of that
		// region.
		Cursor cursor = database.rawQuery("select * from region where parent_id = ?", new String[] { "" + districtCode });
		while (cursor.moveToNext()) {
			String region_name = cursor.getString(cursor.getColumnIndex("region_name"));
			int region_id = cursor.getInt(cursor.getColumnIndex("region_id"));
			int parent_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
			int baidu_code = cursor.getInt(cursor.getColumnIndex("baidu_code"));
			// District beans carry no region_type, unlike city beans.
			list.add(new DistrictBean(region_name, region_id, parent_id, baidu_code));
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据当前省份位置和当前城市位置，得到所有地区集合
	 * @param pPosition 当前省份
	 * @param cPosition 当前城市
	 * @return 所有地区列表
	 */
	public static ArrayList<DistrictBean> queryAllDistrictsOfCurrentCity(int pPosition, int cPosition) {
		// The cities are queried again rather than cached. cPosition indexes this new list, which
		// has the same order setAllCitysOfCurrentProvience showed, because both use the same
		// query.
		ArrayList<CityBean> cityBeans = queryAllCitysofCurrentProvince(pPosition);
		ArrayList<DistrictBean> list = new ArrayList<DistrictBean>();
		Cursor cursor = database.rawQuery("select * from region where parent_id = ?", new String[] { ""
				+ cityBeans.get(cPosition).getDistrictCodeOfCity() });
		while (cursor.moveToNext()) {
			String region_name = cursor.getString(cursor.getColumnIndex("region_name"));
			int region_id = cursor.getInt(cursor.getColumnIndex("region_id"));
			int parent_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
			int baidu_code = cursor.getInt(cursor.getColumnIndex("baidu_code"));
			list.add(new DistrictBean(region_name, region_id, parent_id, baidu_code));
		}
		cursor.close();
		return list;
	}

	public static ArrayList<DistrictBean> matchCurrentCity() {

		// Linear scan comparing each city name exactly with the stored city; the first hit wins,
		// and its districts are queried and kept in dList.
		for (int i = 0; i < cList.size(); i++) {
			String cName = cList.get(i).getCityName();
			if (cName.equals(ShareUtils.getCity(mContext))) {
				dList = queryAllDistricts(database, cList.get(i).getDistrictCodeOfCity());
				return dList;
			}
		}
		// With no match, the previous dList is emptied in place and returned. The caller gets an
		// empty list, or null if nothing ever matched, and any earlier holder of that list sees it
		// emptied.
		if (dList != null && dList.size() != 0) {
			dList.clear();
		}
		CommonUtils.showLog("没有匹配的城市");
		return dList;
	}
	
	public static  CityBean matchCurrentCityInfo() {
		for (int i = 0; i < cList.size(); i++) {
			// The numeric Baidu code is turned into a string to compare with the stored one. Only
			// region_type 2 rows qualify, so a row of another type with the same code is skipped.
			String baiducode = cList.get(i).getBaidu_code()+"";
			if (baiducode.equals(ShareUtils.getBaiduCode(mContext))&&cList.get(i).getRegion_type()==2) {
				return cList.get(i);
			}
		}
		// No row matched, so a bean is built from the stored settings instead.
		return getCityBean();
	}
	
	public static  CityBean matchCurrentRealCityInfo() {
		for (int i = 0; i < cList.size(); i++) {
			String baiducode = cList.get(i).getBaidu_code()+"";
			// Same lookup as matchCurrentCityInfo, but against the stored real-location code, with
			// the real-location bean as fallback.
			if (baiducode.equals(ShareUtils.getRealBaiduCode(mContext))&&cList.get(i).getRegion_type()==2) {
				return cList.get(i);
			}
		}
		return getRealCityBean();
	}
	
	public static  CityBean matchCurrentCityInfoForName(String name) {
		for (int i = 0; i < cList.size(); i++) {
			// Matches the exact name among region_type 2 rows only, and falls back to the stored
			// city bean.
			if (cList.get(i).getCityName().equals(name)&&cList.get(i).getRegion_type()==2) {
				return cList.get(i);
			}
		}
		return getCityBean();
	}
	
	
	/**
	 *由用户配置生成的CityBean
	 */
	private static  CityBean getCityBean(){
		String city = ShareUtils.getCity(mContext);
		// Stored values are parsed as ints; a missing or non-numeric value throws
		// NumberFormatException.
		int cityCode = Integer.parseInt(ShareUtils.getRegionId(mContext));
		int parentId = Integer.parseInt(ShareUtils.getParentId(mContext));
		int baiduCode = Integer.parseInt(ShareUtils.getBaiduCode(mContext));
		return new CityBean(city, cityCode, parentId, baiduCode, 2);//region_type:市级是类型2
	}
	
	private static  CityBean getRealCityBean(){
		String city = ShareUtils.getRealCity(mContext);
		// Mirrors getCityBean, using the real-location settings.
		int cityCode = Integer.parseInt(ShareUtils.getRealRegionId(mContext));
		int parentId = Integer.parseInt(ShareUtils.getRealParentId(mContext));
		int baiduCode = Integer.parseInt(ShareUtils.getRealBaiduCode(mContext));
		return new CityBean(city, cityCode, parentId, baiduCode, 2);//region_type:市级是类型2
	}
	

	/**
	 * 将所有省份填入指定的ListView中
	 * @param lv ListView控件
	 * @return pList
	 */
	public static ArrayList<ProvinceBean> setAllProvienceToLv(ListView lv) {
		ArrayList<String> pNamelist = new ArrayList<String>();
		pNamelist.clear();

		// Names follow pList order, so a clicked row position is also the index into the returned
		// list and a valid pPosition for the city queries.
		for (ProvinceBean c : pList) {
			pNamelist.add(c.getProvinceName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1,
				pNamelist);
		lv.setAdapter(adapter);

		return pList;
	}

	/**
	 * 将所有城市加载到ListView中
	 * @param lv ListView控件
	 * @param pPosition 省份位置
	 * @return cityBeans 城市列表
	 */
	public static ArrayList<CityBean> setAllCitysOfCurrentProvience(ListView lv, int pPosition) {
		// Runs a fresh database query; the row order matches the returned beans, so a city click
		// position can be passed on as cPosition.
		ArrayList<CityBean> cityBeans = queryAllCitysofCurrentProvince(pPosition);

		ArrayList<String> cNamelist = new ArrayList<String>();
		cNamelist.clear();

		for (CityBean c : cityBeans) {
			cNamelist.add(c.getCityName());

		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1,
				cNamelist);
		lv.setAdapter(adapter);

		return cityBeans;
	}

	/**
	 * 将所有地区加载到ListView控件中
	 * @param lv ListView控件
	 * @param pPosition 当前省份
	 * @param cPosition 当前城市
	 * @return districtBeans 所有的地区集合
	 */
	public static ArrayList<DistrictBean> setAllDistrictsOfCurrentCity(ListView lv, int pPosition, int cPosition) {
		// Runs two queries, first the province's cities and then the chosen city's districts,
		// before filling the list.
		ArrayList<DistrictBean> districtBeans = queryAllDistrictsOfCurrentCity(pPosition, cPosition);
		ArrayList<String> dNamelist = new ArrayList<String>();
		dNamelist.clear();

		for (DistrictBean c : districtBeans) {
			dNamelist.add(c.getDistrictName());
			CommonUtils.showLog("第四步-->" + c.getDistrictName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1,
				dNamelist);
		// Replaces any adapter already on the ListView, so each call shows only the current
		// district names.
		lv.setAdapter(adapter);
		return districtBeans;
	}

}
