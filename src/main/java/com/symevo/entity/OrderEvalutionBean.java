/*
 * Parses one comment, its reply and its images from JSON in the constructor, and exposes the
 * result through getters only. The image array is split into two lists filled in the same loop, so
 * a thumbnail and its original image sit at the same index. Both lists are returned directly, not
 * copied.
 */
package com.symevo.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务的一条评价及发布者的回复，来自 /app/orderitem/orderItemDetail 和 /app/orderitem/orderDetail
 * 的 commentList。
 * Keys: comment_id, user_id (评价人), alias (评价人昵称), user_img_url (评价人头像), sex (1 男), age,
 * comment_rank (评分 0-5), content (评价内容), comment_time (显示用的时间文字),
 * reply (发布者回复, "" = 未回复), comment_img (数组 [{thumb_url, img_url}], 最多 9 张)。
 * Missing keys give "" or 0; a missing comment_img gives empty lists.
 */
public class OrderEvalutionBean {

    private String commentID;
    private String userID;
    private String nickname;
    private String iconUrl;
    private int sex;
    private int age;
    /** 评分 */
    private float point;
    /** 评价内容 */
    private String comment;
    /** 评价时间 */
    private String replyTime;
    /** 发布者回复 */
    private String reply;
    /** 缩略图 */
    private ArrayList<String> commentSmallPictureUrls;
    /** 原图，顺序与缩略图一致 */
    private ArrayList<String> commentBigPictureUrls;

    public OrderEvalutionBean(JSONObject jo) {
        commentID = jo.optString("comment_id", "");
        userID = jo.optString("user_id", "");
        nickname = jo.optString("alias", "");
        iconUrl = jo.optString("user_img_url", "");
        sex = jo.optInt("sex", 0);
        age = jo.optInt("age", 0);
        // Read with optDouble and then narrowed to float, so a fractional rank is kept;
        // "comment_rank": 4.5 gives 4.5f.
        point = (float) jo.optDouble("comment_rank", 0);
        comment = jo.optString("content", "");
        // The key comment_time is stored in the field named replyTime.
        replyTime = jo.optString("comment_time", "");
        reply = jo.optString("reply", "");
        // Both lists are created before the array check, so they are empty rather than null when
        // comment_img is absent.
        commentSmallPictureUrls = new ArrayList<String>();
        commentBigPictureUrls = new ArrayList<String>();
        JSONArray array = jo.optJSONArray("comment_img");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject img = array.optJSONObject(i);
                // Both adds run for every element, so the two lists keep the same length; a
                // missing URL is stored as "".
                commentSmallPictureUrls.add(img.optString("thumb_url", ""));
                commentBigPictureUrls.add(img.optString("img_url", ""));
            }
        }
    }

    public String getCommentID() {
        return commentID;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public float getPoint() {
        return point;
    }

    public String getComment() {
        return comment;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getReply() {
        return reply;
    }

    public ArrayList<String> getCommentSmallPictureUrls() {
        return commentSmallPictureUrls;
    }

    public ArrayList<String> getCommentBigPictureUrls() {
        return commentBigPictureUrls;
    }
}
