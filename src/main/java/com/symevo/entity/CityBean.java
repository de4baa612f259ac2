/*
 * Holds one city row: its name, district code, parent region ID, Baidu region code and region
 * type. The constructor sets all five through the setters, and the bean is serializable so it can
 * be passed between screens.
 */
package com.symevo.entity;

import java.io.Serializable;

public class CityBean implements Serializable{
	
	private String cityName;
	private int districtCodeOfCity;
	/** 地区ID **/
	private int parent_id;
	/** 百度地区ID **/
	private int baidu_code;
	/** 地区类型 **/
	private int region_type;
	
	/**
	 * Arguments map by position: cName to the name, districtCode to districtCodeOfCity, pid to
	 * parent_id, bc to baidu_code and rt to region_type. No value is checked.
	 */
	public CityBean(String cName, int districtCode, int pid, int bc, int rt) {
		
		setCityName(cName);
		setDistrictCodeOfCity(districtCode);
		setParent_id(pid);
		setBaidu_code(bc);
		setRegion_type(rt);
	}
	
	public int getRegion_type() {
		return region_type;
	}
	public void setRegion_type(int region_type) {
		this.region_type = region_type;
	}
	public int getBaidu_code() {
		return baidu_code;
	}
	public void setBaidu_code(int baidu_code) {
		this.baidu_code = baidu_code;
	}
	public int getParent_id() {
		return parent_id;
	}
	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public int getDistrictCodeOfCity() {
		return districtCodeOfCity;
	}
	public void setDistrictCodeOfCity(int districtCodeOfCity) {
		this.districtCodeOfCity = districtCodeOfCity;
	}
}
