/*
 * Holds one user's sign-up entry for a task item. The constructor reads it from a server JSON
 * object, and it is exposed through getters and setters with an m prefix. Several fields take
 * their value from a server key with a different name, and the class does not implement
 * Serializable.
 */
package com.symevo.entity;

import org.json.JSONObject;

public class MasterSignUpBean {

	private String mUserID;
	private String mUserAlias;
	private String mUserImg;
	private int mUserSex;
	private int mUserAge;
	private String mUserCatName;
	private double mUserPrice;
	private String mUserUnit;
	private int mIsWin;
	private String mRemark;
	private String mTaskItemID;
	
	/**
	 * Key mapping: user_thumb_url goes to mUserImg, measure_unit goes to mUserUnit and skill_desc
	 * goes to mRemark. With no defaults given, a missing key yields an empty string, 0, or NaN for
	 * the price.
	 */
	public MasterSignUpBean(JSONObject object){
		this.mUserID = object.optString("user_id");
		this.mUserAlias = object.optString("alias");
		this.mUserImg = object.optString("user_thumb_url");
		this.mUserSex = object.optInt("sex");
		this.mUserAge = object.optInt("age");
		this.mUserCatName = object.optString("cat_name");
		// optDouble returns NaN when price is absent or not numeric, so code that formats the
		// price has to check Double.isNaN first.
		this.mUserPrice = object.optDouble("price");
		this.mUserUnit = object.optString("measure_unit");
		// is_win is kept as the raw int, and a missing key reads as 0.
		this.mIsWin = object.optInt("is_win");
		this.mRemark = object.optString("skill_desc");
		this.mTaskItemID = object.optString("taskitem_id");
	}

	public String getmUserID() {
		return mUserID;
	}

	public void setmUserID(String mUserID) {
		this.mUserID = mUserID;
	}

	public String getmUserAlias() {
		return mUserAlias;
	}

	public void setmUserAlias(String mUserAlias) {
		this.mUserAlias = mUserAlias;
	}

	public String getmUserImg() {
		return mUserImg;
	}

	public void setmUserImg(String mUserImg) {
		this.mUserImg = mUserImg;
	}

	public int getmUserSex() {
		return mUserSex;
	}

	public void setmUserSex(int mUserSex) {
		this.mUserSex = mUserSex;
	}

	public int getmUserAge() {
		return mUserAge;
	}

	public void setmUserAge(int mUserAge) {
		this.mUserAge = mUserAge;
	}

	public String getmUserCatName() {
		return mUserCatName;
	}

	public void setmUserCatName(String mUserCatName) {
		this.mUserCatName = mUserCatName;
	}

	public double getmUserPrice() {
		return mUserPrice;
	}

	public void setmUserPrice(double mUserPrice) {
		this.mUserPrice = mUserPrice;
	}

	public String getmUserUnit() {
		return mUserUnit;
	}

	public void setmUserUnit(String mUserUnit) {
		this.mUserUnit = mUserUnit;
	}

	public int getmIsWin() {
		return mIsWin;
	}

	public void setmIsWin(int mIsWin) {
		this.mIsWin = mIsWin;
	}

	public String getmRemark() {
		return mRemark;
	}

	public void setmRemark(String mRemark) {
		this.mRemark = mRemark;
	}

	public String getmTaskItemID() {
		return mTaskItemID;
	}

	public void setmTaskItemID(String mTaskItemID) {
		this.mTaskItemID = mTaskItemID;
	}

}
