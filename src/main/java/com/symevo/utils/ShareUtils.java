/*
 * Persists login session tokens, user profile fields and city/location choices as key-value pairs
 * in Android SharedPreferences, each through a matching static save/get pair. Three separate
 * preference files are used: "userInfo" for account data, the file named by PUBLIC_INFO for
 * selected and located city data, and the file named by ISFIRSTLOAD for the first-launch flag.
 * Every setter opens its file, writes one key and commits synchronously, and every getter reads
 * that key with a fixed default when it is absent. clear wipes only the account file, so city,
 * coordinates and the first-launch flag outlast it.
 */
package com.symevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.symevo.utils.alipay.Base64;

/**
 * All members are static and nothing is cached, so each call reopens the preferences file by name
 * through the Context it is given.
 */
public class ShareUtils {
    /**
     * Account setters pass the literal "userInfo" while the account getters and clear pass this
     * constant; both must keep the same text, or saved values would land in a file the getters
     * never read.
     */
    public static final String USER_SHARED="userInfo";
    /**
     * Names the file that holds location data; it is kept apart from USER_SHARED so that clear
     * leaves it intact.
     */
    public static final String PUBLIC_INFO="public_info";
    /**
     * Used as a file name, not a key: the first-launch flag lives alone in its own preferences
     * file under the key "isFirst".
     */
    public static final String ISFIRSTLOAD="isFirstLoad";
    /**
     * Keys without REAL hold the city the user picked, and keys with REAL hold the city found by
     * positioning, so the two sets are stored and updated independently.
     */
    public static final String LOCATIONCITY="locationcity";
    public static final String LOCATIONREALCITY="locationrealcity";
    public static final String LOCATIONCITYBAIDUCODE="locationcitybaiducode";
    public static final String LOCATIONREALCITYBAIDUCODE="locationrealcitybaiducode";
    public static final String LOCATIONCITYREGIONID="locationcityregionid";
    public static final String LOCATIONREALCITYREGIONID="locationrealcityregionid";
    public static final String LOCATIONCITYREALPARENTID="locationcityrealparentid";
    public static final String LOCATIONCITYPARENTID="locationcityparentid";
    /**
     * Coordinates are stored as strings rather than numbers, so callers parse them, and an unset
     * value reads back as the empty string.
     */
    public static final String POSITIONINGLONGITUDE="positioninglongitude";
    public static final String POSITIONINGLATITUDE="positioninglatitude";
    /**
     * 缓存登录cookie
     *
     * @param cookie
     */
    public static void saveLoginSessionId(Context context, String cookie) {
        // Written under the key "cookie"; commit writes to disk on the calling thread before
        // returning, so a read right after this call sees the new value.
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("cookie", cookie);
        editor.commit();
    }

    /**
     * 获取登录cookie
     *
     * @param context
     * @return
     */
    public static String getLoginSessionId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
        // Returns null rather than "" when no cookie was saved, so callers must null-check the
        // result.
        return sp.getString("cookie", null);
    }

    /**
     * 缓存验证码sessionId
     *
     * @param sessionId
     */
    public static void saveVertifySessionId(Context context, String sessionId) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The key "sessionid" is separate from "cookie", so the verification-code session and the
        // login cookie are stored and replaced independently.
        editor.putString("sessionid", sessionId);
        editor.commit();
    }

    /**
     * 获取验证码sessionId
     *
     * @param context
     * @return
     */
    public static String getVertifySessionId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
        return sp.getString("sessionid", null);
    }

    /**
     * 缓存masterSessionId
     *
     * @param masterSessionId
     */
    public static void saveMasterSessionId(Context context, String masterSessionId) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The master session id has its own key and is not changed by saving the login cookie or
        // the verification session id.
        editor.putString("mastersessionid", masterSessionId);
        editor.commit();
    }

    /**
     * 获取masterSessionId
     *
     * @param context
     * @return
     */
    public static String getMasterSessionId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
        return sp.getString("mastersessionid", null);
    }

    /**
     * 缓存任务sessionId
     *
     * @param taskSessionId
     */
    public static void saveTaskSessionId(Context context, String taskSessionId) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The task session id is likewise an independent key in the account file.
        editor.putString("tasksessionid", taskSessionId);
        editor.commit();
    }

    /**
     * 获取任务sessionId
     *
     * @param context
     * @return
     */
    public static String getTaskSessionId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
        // All four session-id getters return null when unset, while most profile getters below
        // return "" instead.
        return sp.getString("tasksessionid", null);
    }

    /**
     * 缓存用户名
     *
     * @param username
     */
    public static void saveUsername(Context context, String username) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("username", username);
        editor.commit();
    }

    /**
     * 获取用户名
     *
     * @param context
     * @return
     */
    public static String getUsername(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
        // Defaults to "" rather than null, so an unset name can be used directly as text but
        // cannot be told apart from a saved empty name.
        return sp.getString("username", "");
    }

    /**
     * 缓存头像地址
     *
     * @param imgUrl
     */
    public static void saveUserImg(Context context, String imgUrl) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The key "img" is distinct from "headimgurl" written by saveHeadimgurl, so both avatar
        // addresses are kept side by side and neither overwrites the other.
        editor.putString("img", imgUrl);
        editor.commit();
    }

    /**
     * 获取头像地址
     *
     * @param context
     * @return
     */
    public static String getUserImg(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
        return sp.getString("img", "");
    }

    /**
     * 缓存userId
     *
     * @param id
     */
    public static void saveUserId(Context context, String id) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userId", id);
        editor.commit();
    }

    /**
     * 获取userId
     *
     * @param context
     * @return
     */
    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
        // The user id is kept as a string and reads back as "" when unset.
        return sp.getString("userId", "");
    }

    /**
     * 缓存密码
     *
     * @param password
     */
    public static void savePassword(Context context, String password) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored exactly as passed; getPassword Base64-decodes what it reads, so the value given
        // here must already be Base64 text for save and get to round-trip.
        editor.putString("password", password);
        editor.commit();
    }

    /**
     * 获取密码
     *
     * @param context
     * @return
     */
    public static String getPassword(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
        // When nothing has been saved, the default empty string is what gets passed to the
        // decoder.
        byte[] password = Base64.decode(sp.getString("password", ""));
        // The decoded bytes become text through the platform default charset, so the original
        // password must have been turned into bytes with that same charset before encoding.
        return new String(password);
    }

    /**
     * 获取登陆状态
     *
     * @param context
     * @return
     */
    public static boolean getLoginStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install or a cleared account file counts as logged out.
        return sp.getBoolean("loginStatus", false);
    }

    /**
     * 缓存登陆状态
     *
     * @param isLogin
     */
    public static void saveLoginStatus(Context context, boolean isLogin) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // This flag is stored independently of the cookie and session ids, so each of them has to
        // be written by its own call.
        editor.putBoolean("loginStatus", isLogin);
        editor.commit();
    }

    /**
     * 获取认证状态
     *
     * @param context
     * @return
     */
    public static String getVertify(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
        // The verification state is free text; "" is returned when nothing has been stored.
        return sp.getString("vertify", "");
    }

    /**
     * 缓存认证状态
     *
     * @param vertify
     */
    public static void saveVertify(Context context, String vertify) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("vertify", vertify);
        editor.commit();
    }

    /**
     * 缓存UnionId
     *
     * @param uId
     */
    public static void saveUnionid(Context context, String uId) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The union id has its own key in the account file and is removed by clear along with the
        // other account values.
        editor.putString("unionid", uId);
        editor.commit();
    }

    /**
     * 获取UnionId
     *
     * @param context
     * @return
     */
    public static String getUnionid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
        // Returns null when absent, unlike the username, user id and alias getters, which return
        // "".
        return sp.getString("unionid", null);
    }

    /**
     * 缓存headimgurl头像地址
     */
    public static void saveHeadimgurl(Context context, String hImgurl) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("headimgurl", hImgurl);
        editor.commit();
    }

    /**
     * 获取headimgurl头像地址
     *
     * @param context
     * @return
     */
    public static String getHeadimgurl(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
        // Also returns null when absent, whereas getUserImg returns "" for its unset key.
        return sp.getString("headimgurl", null);
    }

    /**
     * 缓存授权情况
     */
    public static void saveAuthored(Context context, boolean isAuthored) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored as a boolean under "isAuthored"; it reads back as false when never set or after
        // clear.
        editor.putBoolean("isAuthored", isAuthored);
        editor.commit();
    }

    /**
     * 获取授权情况
     *
     * @param context
     * @return
     */
    public static boolean getAuthored(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
        return sp.getBoolean("isAuthored", false);
    }

    /**
     * 缓存别名
     *
     * @param alias
     */
    public static void saveUserAlias(Context context, String alias) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("alias", alias);
        editor.commit();
    }

    /**
     * 获取别名
     *
     * @param context
     * @return
     */
    public static String getUserAlias(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
        // Returns "" when no alias has been saved.
        return sp.getString("alias", "");
    }

    /**
     * 缓存所选城市名到本地
     *
     * @param cityname
     */
    public static void saveCity(Context context, String cityname) {
        // From here on, writes go to the PUBLIC_INFO file, which clear does not touch, so the
        // chosen city persists after account data is wiped.
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Overwrites only the selected-city name; the located city under LOCATIONREALCITY is left
        // as it was.
        editor.putString(LOCATIONCITY, cityname);
        editor.commit();
    }

    /**
     * 取得缓存的所选城市名
     *
     * @param context
     * @return
     */
    public static String getCity(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        // Returns "" when no city has been chosen yet.
        return sp.getString(LOCATIONCITY, "");
    }

    /**
     * 缓存真实定位城市名到本地
     *
     * @param realcityname
     */
    public static void saveRealCity(Context context, String realcityname) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored separately from the selected city, so the located city stays recorded while a
        // different city is selected.
        editor.putString(LOCATIONREALCITY, realcityname);
        editor.commit();
    }

    /**
     * 取得缓存的真实定位所在城市名
     *
     * @param context
     * @return
     */
    public static String getRealCity(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        return sp.getString(LOCATIONREALCITY, "");
    }

    /**
     * 缓存所选城市百度码到本地
     *
     * @param baiducode
     */
    public static void saveBaiduCode(Context context, String baiducode) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // City name, Baidu code, region id and parent id are independent keys, so switching city
        // takes a separate save call for each of them.
        editor.putString(LOCATIONCITYBAIDUCODE, baiducode);
        editor.commit();
    }

    /**
     * 取得缓存的所选城市百度码
     *
     * @param context
     * @return
     */
    public static String getBaiduCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        return sp.getString(LOCATIONCITYBAIDUCODE, "");
    }

    /**
     * 缓存真实定位城市百度码到本地
     *
     * @param realbaiducode
     */
    public static void saveRealBaiduCode(Context context, String realbaiducode) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The located city's Baidu code is independent of the selected city's code under
        // LOCATIONCITYBAIDUCODE.
        editor.putString(LOCATIONREALCITYBAIDUCODE, realbaiducode);
        editor.commit();
    }

    /**
     * 取得缓存的真实定位城市百度码
     *
     * @param context
     * @return
     */
    public static String getRealBaiduCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        return sp.getString(LOCATIONREALCITYBAIDUCODE, "");
    }

    /**
     * 缓存所选城市regionid到本地
     *
     * @param regionid
     */
    public static void saveRegionId(Context context, String regionid) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The region id is saved as a string under the selected-city key set.
        editor.putString(LOCATIONCITYREGIONID, regionid);
        editor.commit();
    }

    /**
     * 取得缓存的所选城市regionid
     *
     * @param context
     * @return
     */
    public static String getRegionId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        return sp.getString(LOCATIONCITYREGIONID, "");
    }

    /**
     * 缓存真实定位城市regionid到本地
     *
     * @param realregionid
     */
    public static void saveRealRegionId(Context context, String realregionid) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Pairs with getRealRegionId; it does not affect the selected city's region id.
        editor.putString(LOCATIONREALCITYREGIONID, realregionid);
        editor.commit();
    }

    /**
     * 取得缓存的真实定位城市regionid
     *
     * @param context
     * @return
     */
    public static String getRealRegionId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        return sp.getString(LOCATIONREALCITYREGIONID, "");
    }

    /**
     * 缓存真实定位城市parentid到本地
     *
     * @param realparentid
     */
    public static void saveRealParentId(Context context, String realparentid) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The key constant here is LOCATIONCITYREALPARENTID, whose word order differs from the
        // other REAL keys; getRealParentId reads the same constant, so the pair stays consistent.
        editor.putString(LOCATIONCITYREALPARENTID, realparentid);
        editor.commit();
    }

    /**
     * 取得缓存的真实定位城市parentid
     *
     * @param context
     * @return
     */
    public static String getRealParentId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        return sp.getString(LOCATIONCITYREALPARENTID, "");
    }

    /**
     * 缓存所选城市的parentid到本地
     *
     * @param parentid
     */
    public static void saveParentId(Context context, String parentid) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The selected city's parent id uses LOCATIONCITYPARENTID, separate from the located
        // city's parent id.
        editor.putString(LOCATIONCITYPARENTID, parentid);
        editor.commit();
    }

    /**
     * 取得缓存的所选城市parentid
     *
     * @param context
     * @return
     */
    public static String getParentId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        return sp.getString(LOCATIONCITYPARENTID, "");
    }

    /**
     * 缓存定位时获取到的经度到本地
     *
     * @param pLongitude
     */
    public static void savePositioningLongitude(Context context, String pLongitude) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Longitude and latitude are written by separate commits, so a read made between the two
        // save calls sees the new longitude with the previous latitude.
        editor.putString(POSITIONINGLONGITUDE, pLongitude);
        editor.commit();
    }

    /**
     * 取得缓存的定位时获取到的经度
     *
     * @param context
     * @return
     */
    public static String getPositioningLongitude(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        // Returns "" when no position has been saved.
        return sp.getString(POSITIONINGLONGITUDE, "");
    }

    /**
     * 缓存定位时获取到的纬度到本地
     *
     * @param pLatitude
     */
    public static void savePositioningLatitude(Context context, String pLatitude) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(POSITIONINGLATITUDE, pLatitude);
        editor.commit();
    }

    /**
     * 取得缓存的定位时获取到的纬度
     *
     * @param context
     * @return
     */
    public static String getPositioningLatitude(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PUBLIC_INFO, Context.MODE_PRIVATE);
        // Returns "" when no latitude has been saved.
        return sp.getString(POSITIONINGLATITUDE, "");
    }

    public static void saveIsFirst(Context context, boolean isFirst) {
        // Opens the file named by ISFIRSTLOAD rather than the account or location files, so clear
        // never resets this flag.
        SharedPreferences sp = context.getSharedPreferences(ISFIRSTLOAD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirst", isFirst);
        editor.commit();
    }

    public static boolean getIsFirst(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ISFIRSTLOAD, Context.MODE_PRIVATE);
        // Defaults to true, so the app counts as on its first launch until saveIsFirst(false) has
        // been committed once.
        return sp.getBoolean("isFirst", true);
    }

    /**
     * 清除用户缓存信息
     *
     * @param context
     */
    public static void clear(Context context) {
        // Wipes every key in the account file (cookie, session ids, profile fields, password,
        // login, verification and authorization state); the PUBLIC_INFO and ISFIRSTLOAD files are
        // not touched.
        SharedPreferences sp = context.getSharedPreferences(USER_SHARED, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The editor applies clear before any puts from the same edit; there are none here, so the
        // file ends up empty after commit.
        editor.clear();
        editor.commit();
    }
}
