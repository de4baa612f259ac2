/*
 * Holds one advertisement entry built from a server JSON object. The constructor copies five keys
 * into fields through the setters, and being Serializable lets the whole bean be passed between
 * components.
 */
package com.symevo.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class AdvertisementBean implements Serializable{
	
	/** 广告代码/链接 */
	private String AD_CODE;
	
	/** 链接地址 */
	private String AD_LINK;
	
	/** 广告所属位置 */
	private int POSITION_ID;
	
	/** 广告媒体类型 */
	private int MEDIA_TYPE;
	
	/** 广告ID */
	private int AD_ID;
	
	
	/**
	 * A missing or unconvertible key falls back to an empty string or 0, so no field is null after
	 * construction. Numeric strings such as "3" are coerced by optInt.
	 */
	public AdvertisementBean(JSONObject jObj) {
		
		setAD_CODE(jObj.optString("AD_CODE", ""));
		setAD_LINK(jObj.optString("AD_LINK", ""));
		setPOSITION_ID(jObj.optInt("POSITION_ID", 0));
		setMEDIA_TYPE(jObj.optInt("MEDIA_TYPE", 0));
		setAD_ID(jObj.optInt("AD_ID", 0));

	}
	
	public String getAD_CODE() {
		return AD_CODE;
	}
	public void setAD_CODE(String AD_CODE) {
		this.AD_CODE = AD_CODE;
	}

	public String getAD_LINK() {
		return AD_LINK;
	}
	public void setAD_LINK(String AD_LINK) {
		this.AD_LINK = AD_LINK;
	}

	public int getPOSITION_ID() {
		return POSITION_ID;
	}
	public void setPOSITION_ID(int POSITION_ID) {
		this.POSITION_ID = POSITION_ID;
	}

	public int getMEDIA_TYPE() {
		return MEDIA_TYPE;
	}
	public void setMEDIA_TYPE(int MEDIA_TYPE) {
		this.MEDIA_TYPE = MEDIA_TYPE;
	}

	public int getAD_ID() {
		return AD_ID;
	}
	public void setAD_ID(int AD_ID) {
		this.AD_ID = AD_ID;
	}
	
}
