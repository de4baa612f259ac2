/*
 * Holds one picture of a feed post, built by FoundBean from each element of the post's
 * "content_img" array. The constructor copies eight keys, with empty-string defaults for the seven
 * string fields and 0 for type. The bean is serializable, so a list of pictures can be handed on
 * whole.
 */
package com.symevo.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class FoundPicturesBean implements Serializable{

	private String id;
	private String img_url;
	private String img_desc;
	private String img_id;
	private String thumb_url;
	private int type;
	private String img_original;
	private String img_name;

	/**
	 * img_url, thumb_url and img_original are stored as separate strings exactly as given. No URL
	 * is built or checked here, and a missing key leaves an empty string rather than null.
	 */
	public FoundPicturesBean(JSONObject jsonData){
		
		setId(jsonData.optString("id", ""));
		setImg_url(jsonData.optString("img_url", ""));
		setImg_desc(jsonData.optString("img_desc", ""));
		setImg_id(jsonData.optString("img_id", ""));
		setThumb_url(jsonData.optString("thumb_url", ""));
		setType(jsonData.optInt("type", 0));
		setImg_original(jsonData.optString("img_original", ""));
		setImg_name(jsonData.optString("img_name", ""));

	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getImg_desc() {
		return img_desc;
	}
	public void setImg_desc(String img_desc) {
		this.img_desc = img_desc;
	}
	public String getImg_id() {
		return img_id;
	}
	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}
	public String getThumb_url() {
		return thumb_url;
	}
	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getImg_original() {
		return img_original;
	}
	public void setImg_original(String img_original) {
		this.img_original = img_original;
	}
	public String getImg_name() {
		return img_name;
	}
	public void setImg_name(String img_name) {
		this.img_name = img_name;
	}
	

}
