/*
 * Turns one feed post from a server JSON object into a bean. Scalar keys become string or int
 * fields with empty or zero defaults. The "fList" array becomes FoundCommentsBean objects and the
 * "content_img" array becomes FoundPicturesBean objects. All parsing runs once in the constructor,
 * and a JSONException stops it where it is thrown, leaving later fields unset. The public isShow
 * flag is not read from JSON and starts false for callers to toggle.
 */
package com.symevo.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoundBean {

	private String user_thumb_url;
	private String user_img_url;
	private ArrayList<FoundPicturesBean> picturesList;
	private ArrayList<FoundCommentsBean> commentsList;
	private int is_pass;
	private String alias;
	private String create_time;
	private String user_name;
	private String user_id;
	private String content_post;
	private String feed_id;
	private String content_img;
	/**
	 * The field is public and is also exposed through isShow() and setIsShow(); both routes read
	 * and write the same value.
	 */
	public boolean isShow;
	public boolean isShow() {
		return isShow;
	}
	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}
	public FoundBean(JSONObject jsonData){
		
		// Scalar fields are set first, so they keep their values even if the array parsing below
		// throws a JSONException.
		try {
			setUser_thumb_url(jsonData.optString("user_thumb_url", ""));
			setUser_img_url(jsonData.optString("user_img_url", ""));
			setIs_pass(jsonData.optInt("is_pass", 0));
			setAlias(jsonData.optString("alias", ""));
			setCreate_time(jsonData.optString("create_time", ""));
			setUser_name(jsonData.optString("user_name", ""));
			setUser_id(jsonData.optString("user_id", ""));
			setContent_post(jsonData.optString("content_post", ""));
			setFeed_id(jsonData.optString("feed_id", ""));
			setContent_img(jsonData.optString("content_img", ""));
			ArrayList<FoundCommentsBean> commentsLists = new ArrayList<FoundCommentsBean>();
			// optJSONArray returns null when "fList" is missing or not an array, so the comments
			// list stays empty and the pictures are still parsed.
			JSONArray commonArray = jsonData.optJSONArray("fList");
			if (null != commonArray) {
				for (int i = 0; i < commonArray.length(); i++) {
					// getJSONObject throws when an element is not an object. The catch then skips
					// setCommentsList, which leaves commentsList null and the pictures unparsed.
					commentsLists.add(new FoundCommentsBean(commonArray.getJSONObject(i)));				
				}

			}
			setCommentsList(commentsLists);
			ArrayList<FoundPicturesBean> picturesLists = new ArrayList<FoundPicturesBean>();
			// getJSONArray throws when content_img is absent or not an array. The catch then
			// leaves picturesList null, while every earlier field is already set.
			JSONArray picturesArray = jsonData.getJSONArray("content_img");
			if (null != picturesArray) {
				for (int i = 0; i < picturesArray.length(); i++) {
					picturesLists.add(new FoundPicturesBean(picturesArray.getJSONObject(i)));				
				}
				// picturesList is set only after every element has parsed; an empty array gives an
				// empty list.
				setPicturesList(picturesLists);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
	}
	public String getUser_thumb_url() {
		return user_thumb_url;
	}
	public void setUser_thumb_url(String user_thumb_url) {
		this.user_thumb_url = user_thumb_url;
	}
	public String getUser_img_url() {
		return user_img_url;
	}
	public void setUser_img_url(String user_img_url) {
		this.user_img_url = user_img_url;
	}
	public ArrayList<FoundPicturesBean> getPicturesList() {
		return picturesList;
	}
	public void setPicturesList(ArrayList<FoundPicturesBean> picturesList) {
		this.picturesList = picturesList;
	}
	public ArrayList<FoundCommentsBean> getCommentsList() {
		return commentsList;
	}
	public void setCommentsList(ArrayList<FoundCommentsBean> commentsList) {
		this.commentsList = commentsList;
	}
	public int getIs_pass() {
		return is_pass;
	}
	public void setIs_pass(int is_pass) {
		this.is_pass = is_pass;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public String getContent_post() {
		return content_post;
	}
	public void setContent_post(String content_post) {
		this.content_post = content_post;
	}
	public String getFeed_id() {
		return feed_id;
	}
	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}
	public String getContent_img() {
		return content_img;
	}
	public void setContent_img(String content_img) {
		this.content_img = content_img;
	}

}
