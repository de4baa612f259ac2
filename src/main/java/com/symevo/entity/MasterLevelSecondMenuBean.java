/*
 * Holds one category menu entry parsed from a server JSON object: ID, name, rate, leaf flag,
 * measurement unit and tip. The bean is serializable so it can be passed between screens.
 */
package com.symevo.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class MasterLevelSecondMenuBean  implements Serializable{
	
	private String cat_id;
	/** 分类名称 */
	private String cat_name;
	private int rate;
	private boolean is_leaf;
	private String unit;
	private String tip;
	
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public boolean is_leaf() {
		return is_leaf;
	}
	public void setIs_leaf(boolean is_leaf) {
		this.is_leaf = is_leaf;
	}
	public int getRate() {
		return rate;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}
	public String getCat_id() {
		return cat_id;
	}
	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}
	public String getCat_name() {
		return cat_name;
	}
	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	/**
	 * The unit field comes from the "measure_unit" key, not from "unit". is_leaf is false unless
	 * the value is true or the string "true" in any case, and the other keys default to empty or
	 * 0.
	 */
	public MasterLevelSecondMenuBean(JSONObject jsonData) {
		setCat_id(jsonData.optString("cat_id", ""));
		setCat_name(jsonData.optString("cat_name", ""));
		setRate(jsonData.optInt("rate", 0));
		setIs_leaf(jsonData.optBoolean("is_leaf", false));
		setUnit(jsonData.optString("measure_unit", ""));
		setTip(jsonData.optString("tip", ""));
	}


}
