package com.symevo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.symevo.application.JudarenApplication;
import com.symevo.db.NewsDAO;
import com.symevo.entity.NewBean;
import com.symevo.judaren.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	/** 男人默认头像 */
	public final static String man = "man.jpg";
	/** 女人默认头像 */
	public final static String woman = "woman.jpg";
	
	/** 判断手机号码 */
	public static boolean isMobileNO(String mobiles){
		Pattern p = Pattern.compile("^1[3|4|5|7|8][0-9]{9}$"); 
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	/** 超过十分钟显示时间 */
	public static boolean isLocationStale(long time) {
		if (time - JudarenApplication.lastLocationTime > 600000) {
			return true;
		} else {
			return false;
		}
	}
	
	/** 随机生成3位验证码 */
	public static int generateRandom(){
		String str = "";
		str += (int)(Math.random()*(9)+1);
		for(int i=0;i<2;i++){
			str += (int)(Math.random()*(10));
		}
		return Integer.parseInt(str);
	}
	
	
	/** 时间戳解析日期* */
	public static String secondToDate(int second) {
		System.setProperty("user.timezone", "Asia/Shanghai");
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
		TimeZone.setDefault(tz);
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		return format.format(new Date((long) second * 1000));
	}

	/** 时间戳解析日期* */
    public static String secondToTimeOnlyDate(int second) {
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date((long) second * 1000));
    }
		
	/** 时间戳解析到分* */
	public static String secondToTime(int second){
		System.setProperty("user.timezone", "Asia/Shanghai");    
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");  
		TimeZone.setDefault(tz);  
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date((long)second*1000));
	}
	
	/** 时间戳解析到分* */
	public static String secondToDateAndTime(int second){
		System.setProperty("user.timezone", "Asia/Shanghai");
	    TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");  
		TimeZone.setDefault(tz);  
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date((long)second*1000));
	}
		
	/** 打印日志 */
	public static void showLog(String msg){
		Log.v("TAG", msg);
	}
	
	/** 打印日志 */
	public static void showLog2(String msg){
		Log.v("lwl", msg);
	}
	
	/** 关于我是否未读小红点 */
	public static boolean isNew(Context context) {
		List<?> news = new ArrayList<String>();
		NewsDAO dao = new NewsDAO(context);
		NewBean bean = dao.selectLast(ShareUtils.getUserId(context));
		int isNewSystem = 0;
		if (bean != null) {
			isNewSystem = bean.getIsNew();
		}
		if (isNewSystem == 1) {
			return true;
		} else {
			if (EMChat.getInstance().isLoggedIn()) {
				news = EMChatManager.getInstance().getConversationsUnread();
			}

			if (news.size() > 0) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/** 提示信息(短) */
	public static void showToast(Context context, String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/** 修改icon */
	public static void setWidgetTypeFace(Context context ,View view, int textResourceId, int textSizeResourceId){
		Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "ionicons.ttf");
		((TextView)view).setTypeface(iconfont);
		((TextView)view).setText(context.getResources().getString(textResourceId));
		((TextView)view).setTextSize(context.getResources().getDimension(textSizeResourceId));
	}
	
	/** 返回顶部 */
	public static void setScrollViewTop(final ScrollView scrollView){
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				scrollView.scrollTo(0, 0);
			}
			
		}, 100);
	}
	
	public static void showConfirmDailog(Context context, String titlle,String message, String buttonLeft,String ButtonRight) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titlle);
		builder.setMessage(message);
		builder.setPositiveButton(buttonLeft, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}});
		builder.setNegativeButton(ButtonRight, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	
	public static void hideKeyboard(Activity context){
		InputMethodManager manager = ((InputMethodManager)(context.getSystemService(Context.INPUT_METHOD_SERVICE)));
		if (context.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (context.getCurrentFocus() != null)
			manager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);    
		}
	}
	
	/** 获取当前IP */
	public static String getIP(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (!wifi.isWifiEnabled()) {
			wifi.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		String ip = (ipAddress & 0xFF ) + "." + ((ipAddress >> 8 ) & 0xFF) + "." + ((ipAddress >> 16 ) & 0xFF) + "." + ( ipAddress >> 24 & 0xFF) ;
		return ip;
	}
	
	/** 显示键盘 */
	public static void showKeyboard(Activity context, View view){
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(view, InputMethodManager.SHOW_FORCED); 
	}
	
	/** 隐藏键盘 */
	public static void hiddenKeyboard(Activity context,View view) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/** 图片URL地址换"\"*/
	public static String urlFormat(String urlString){
		return urlString.replace("\\/", "/");
	}
	
	/** ProgressDialog* */
	public static ProgressDialog showDialog(Context context) {
		ProgressDialog mpDialog;
		mpDialog = new ProgressDialog(context);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setTitle("提示");
		mpDialog.setIcon(R.drawable.icon_geo);
		mpDialog.setMessage("数据加载中...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(true);
		mpDialog.setCanceledOnTouchOutside(false);
		return mpDialog;
	}

	/** 美化距离显示：公里 */
	public static void distanceFormat(double distance,TextView view) {
		double dist = distance / 1000;
		String d = String.valueOf(new DecimalFormat("#.00").format(dist));
		if(Double.parseDouble(d) == -0.1){
			view.setText("");
		}else if(Double.parseDouble(d) >= 0&&Double.parseDouble(d)<0.1){
			view.setText("< 0.10km");
		}else if(Double.parseDouble(d)<1){
			view.setText("0"+d+"km");
		}else{
			view.setText(d+"km");
		}
	}
	
	/** 写入图片到本地文件 */
	public static void writeImageToSDcard(Context context,String imageName) {
		try {
			String picDir = FileUtils.SDCARDPATH;
			InputStream is = context.getAssets().open(imageName);
			byte[] b = new byte[1024];
			FileOutputStream fos = new FileOutputStream(new File(picDir, imageName));
			int len = 0;
			while ((len = is.read(b)) != -1) {
				fos.write(b, 0, len);
			}
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/** 好友圈时间戳解析日期 */
	public static String timeFormartFriend(long sertime){
		long sysTime = new Date().getTime()/1000;
		String tempData;
		long timeSplice = sysTime - sertime;
		if(timeSplice < 60){
			tempData = "刚刚";
		}else if(timeSplice < 3600){
			tempData = (timeSplice/60) +"分钟前";
		}else if(timeSplice < 86400){
			tempData = (timeSplice/3600) +"小时前";
		}else if(timeSplice < 172800){
			tempData = "昨天";
		}else if(timeSplice < 2592000){
			tempData = (timeSplice/(60*60*24)) +"天前";
		}else if(timeSplice < 31536000){
			tempData = (timeSplice/2629743) +"个月前";
		}else{
			tempData = (timeSplice/31556926) +"年前";
		}
		return tempData;
	}
	
	/** 框架时间戳解析日期 */
	public static String timeFormartFramework(long sertime){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String serFormatDate = dateFormat.format(sertime);
		String tempData = "";
		String sysFormatTime = dateFormat.format(System.currentTimeMillis());
		long yesterdayDate = new Date().getTime() - (1000*60*60*24);
		String yesFormatTime = dateFormat.format(yesterdayDate);
		if(sysFormatTime.equals(serFormatDate)){
			tempData = "今天";
		}else if(yesFormatTime.equals(serFormatDate)){
			tempData = "昨天";
		}
		return tempData;
	}
	
	private String calendarData() {
		Calendar objTime = Calendar.getInstance();
		int iYear = objTime.get(Calendar.YEAR);
		int iMonth = objTime.get(Calendar.MONTH);
		int iDay = objTime.get(Calendar.DATE);
		return "" + iYear +(iMonth+1)+iDay;
	}
	
	public static void changeSubTextColor(Context context,TextView textView, int start, int end){
		SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString().trim());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue_gray));
		builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}
	
	/** 显示无数据提示* */
	public static TextView showTextView(Context context) {
		TextView txt = new TextView(context);
		txt.setText("暂无数据");
		txt.setTextSize(20);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txt.setLayoutParams(param);
		return txt;
	}
}
