/*
 * Builds one album post from JSON and, in the same constructor, derives its display date parts
 * from create_time, so the getters return ready-made strings. The image array becomes two lists
 * filled in one loop, with the original and its thumbnail at the same index. The day, month and
 * today/yesterday label have setters and can be overwritten; the other fields cannot.
 */
package com.symevo.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import com.symevo.utils.CommonUtils;

/**
 * 相册中的一条动态，来自 /app/timeline/gallaryList 的 list[].timeLineList。
 * Keys: feed_id, content_post (文字), create_time (秒, int), alias 和 user_thumb_url (发布人昵称和头像),
 * content_img (数组 [{img_url (原图), thumb_url (缩略图)}])；missing keys give "", 0 or empty lists.
 * 日、月和"今天/昨天"由 create_time 算出（北京时间）。Serializable: passed as the extra "bean".
 */
public class PhotoAlbumBean implements Serializable {

    private String id;
    private String mContent;
    private String mAlias;
    private String mIconUrl;
    /** 发布时间（秒） */
    private int mSeconds;
    private ArrayList<String> mImgUrls;
    private ArrayList<String> mThumbImgUrls;
    /** 日，如 "05" */
    private String mDay;
    /** 月，如 "8月" */
    private String mMonth;
    /** "今天"、"昨天"或"" */
    private String mTodayOrYestoday;

    public PhotoAlbumBean(JSONObject jo) {
        id = jo.optString("feed_id", "");
        mContent = jo.optString("content_post", "");
        mAlias = jo.optString("alias", "");
        mIconUrl = jo.optString("user_thumb_url", "");
        // A missing create_time gives 0, which formats as the epoch: day "01" and month "1月" in
        // Beijing time.
        mSeconds = jo.optInt("create_time", 0);
        mImgUrls = new ArrayList<String>();
        mThumbImgUrls = new ArrayList<String>();
        JSONArray array = jo.optJSONArray("content_img");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject img = array.optJSONObject(i);
                // Both lists grow together for every element, so index i refers to the same image
                // in each; a missing URL becomes "".
                mImgUrls.add(img.optString("img_url", ""));
                mThumbImgUrls.add(img.optString("thumb_url", ""));
            }
        }
        // 1000L makes the multiplication use long; in int it would overflow for any time later
        // than about 25 days after the epoch. For example, 1700000000 seconds becomes
        // 1700000000000 ms.
        long millis = mSeconds * 1000L;
        // Both formatters use Asia/Shanghai, so day and month do not depend on the device's zone.
        // For example, 22:13 UTC on the 14th is 06:13 on the 15th there, so the day is "15".
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        dayFormat.setTimeZone(tz);
        SimpleDateFormat monthFormat = new SimpleDateFormat("M月");
        monthFormat.setTimeZone(tz);
        mDay = dayFormat.format(millis);
        mMonth = monthFormat.format(millis);
        // Passed the same millisecond value as the two formatters, so all three labels describe
        // the same moment.
        mTodayOrYestoday = CommonUtils.timeFormartFramework(millis);
    }

    public String getId() {
        return id;
    }

    public String getmContent() {
        return mContent;
    }

    public String getmAlias() {
        return mAlias;
    }

    public String getmIconUrl() {
        return mIconUrl;
    }

    public int getmSeconds() {
        return mSeconds;
    }

    public ArrayList<String> getmImgUrls() {
        return mImgUrls;
    }

    public ArrayList<String> getmThumbImgUrls() {
        return mThumbImgUrls;
    }

    public String getmDay() {
        return mDay;
    }

    public void setmDay(String mDay) {
        this.mDay = mDay;
    }

    public String getmMonth() {
        return mMonth;
    }

    public void setmMonth(String mMonth) {
        this.mMonth = mMonth;
    }

    public String getmTodayOrYestoday() {
        return mTodayOrYestoday;
    }

    public void setmTodayOrYestoday(String mTodayOrYestoday) {
        this.mTodayOrYestoday = mTodayOrYestoday;
    }
}
