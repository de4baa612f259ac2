/*
 * Builds one user's detail data from a server JSON object in a single pass of the constructor.
 * Top-level keys give the attention count, the attention flag and the certificate. The nested
 * "userInfo" object gives the personal fields, and "dynamicList" is kept as raw JSON. "skillList"
 * is turned into MasterSkilllistBean objects.
 */
package com.symevo.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MasterDetailsBean implements Serializable{

	private String certificate;
	private String distance;
	private int user_rank;
	private String thumb_url;
	private String user_id;
	private int is_attentioned;
	private int sex;
	private String alias;
	private String address;
	private int age;
	/**
	 * Because this field is transient, Java serialization skips it, and a deserialized bean
	 * returns null here, so readers must handle that case.
	 */
	private transient JSONArray d_iamge_array;
	private ArrayList<MasterSkilllistBean> skilllist;
	private int attention_count;
	
	public ArrayList<MasterSkilllistBean> getSkilllist() {
		return skilllist;
	}

	public void setSkilllist(ArrayList<MasterSkilllistBean> SkillItemBeanList) {
		this.skilllist = SkillItemBeanList;
	}

	public JSONArray getD_iamge_array() {
		return d_iamge_array;
	}

	public void setD_iamge_array(JSONArray d_iamge_array) {
		this.d_iamge_array = d_iamge_array;
	}

	public int getIs_attentioned() {
		return is_attentioned;
	}

	public void setIs_attentioned(int is_attentioned) {
		this.is_attentioned = is_attentioned;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
	
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public int getUser_rank() {
		return user_rank;
	}
	public void setUser_rank(int user_rank) {
		this.user_rank = user_rank;
	}

	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}

	public String getThumb_url() {
		return thumb_url;
	}
	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getAttention_count() {
		return attention_count;
	}
	public void setAttention_count(int attention_count) {
		this.attention_count = attention_count;
	}
	
	
	public MasterDetailsBean(JSONObject jsonData){
		setAttention_count(jsonData.optInt("attention_count", 0));
		// With no default given, optInt yields 0 when the key is absent or not numeric.
		setIs_attentioned(jsonData.optInt("is_attentioned"));	
		setCertificate(jsonData.optString("certificate", ""));
		
		// jsonData must carry a userInfo object. Otherwise optJSONObject returns null, the next
		// line throws a NullPointerException, and construction ends.
		JSONObject userObj = jsonData.optJSONObject("userInfo");
		setSex(userObj.optInt("sex", 0));
		setAddress(userObj.optString("address", ""));
		setAlias(userObj.optString("alias", ""));
		setAge(userObj.optInt("age", 0));
		setUser_rank(userObj.optInt("user_rank", 0));
		setUser_id(userObj.optString("user_id", ""));
		setThumb_url(userObj.optString("thumb_url", ""));
		setDistance(userObj.optString("distance", ""));
		// The array is stored without parsing and is null when dynamicList is absent or not an
		// array.
		setD_iamge_array(jsonData.optJSONArray("dynamicList"));
		try {
			ArrayList<MasterSkilllistBean> list = new ArrayList<MasterSkilllistBean>();
			// When skillList is absent or not an array, skilllist stays null rather than empty; an
			// empty array gives an empty list.
			JSONArray array = jsonData.optJSONArray("skillList");
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					// optJSONObject returns null for an element that is not an object, and that
					// null is passed to the MasterSkilllistBean constructor. Any exception thrown
					// there is caught below, and setSkilllist is then skipped.
					list.add(new MasterSkilllistBean(array.optJSONObject(i)));
				}
				setSkilllist(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
