/*
 * Holds one district: its name, region ID, parent region ID and Baidu code, all set by the
 * constructor. It is serializable and, unlike CityBean, has no region type.
 */
package com.symevo.entity;

import java.io.Serializable;

public class DistrictBean implements Serializable{
	
	/** 地区名 */
	private String districtName;
	/** 地区 */
	private int districtRegionId;
	/** 地区ID **/
	private int parent_id;
	/** 百度地区ID **/
	private int baidu_code;
	
	/**
	 * dId becomes districtRegionId and pid becomes parent_id; every value is stored as given.
	 */
	public DistrictBean(String dName, int dId, int pid, int bc) {
		
		setDistrictName(dName);
		setDistrictRegionId(dId);
		setParent_id(pid);
		setBaidu_code(bc);
	}
	
	public int getBaidu_code() {
		return baidu_code;
	}
	public void setBaidu_code(int baidu_code) {
		this.baidu_code = baidu_code;
	}
	public void setDistrictRegionId(int districtRegionId) {
		this.districtRegionId = districtRegionId;
	}
	public int getParent_id() {
		return parent_id;
	}
	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}
	public int getDistrictRegionId() {
		return districtRegionId;
	}
	public String getDistrictName() {
		return districtName;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	
}
