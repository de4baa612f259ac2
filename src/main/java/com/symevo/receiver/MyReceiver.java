/*
 * Handles JPush broadcasts in one onReceive that branches on the intent action. A received
 * notification is saved through NewsDAO with its alert text, a minute-level timestamp and the
 * msg_type from its JSON extras. Some types also record a StatusDAO entry, and type 10 forces a
 * logout. Each received notification is also relayed by processCustomMessage while MainActivity is
 * in the foreground. An opened notification maps the same msg_type to the activity to launch, and
 * other actions are only logged or ignored.
 */
package com.symevo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.symevo.activity.MainActivity;
import com.symevo.activity.mine.ApproveActivity;
import com.symevo.activity.mine.MyAttendTaskActivity;
import com.symevo.activity.mine.MyAttentionActivity;
import com.symevo.activity.mine.MyOrderAttendActivity;
import com.symevo.activity.mine.MyOrderPublishActivity;
import com.symevo.activity.mine.MyPublishTaskActivity;
import com.symevo.activity.mine.NewsActivity;
import com.symevo.activity.mine.OrderDrawbackActivity;
import com.symevo.application.JudarenApplication;
import com.symevo.db.NewsDAO;
import com.symevo.db.StatusDAO;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.LoginOutUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

	private static final String TAG = "JPush";
	/**
	 * Overwritten with the context of every broadcast as onReceive starts.
	 */
	private static Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		Bundle bundle = intent.getExtras();

		Log.d(TAG, "[MyReceiver] 接收Registration Id : "
				+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		Log.d(TAG,
				"[MyReceiver] 接收getRegistrationID : "
						+ JPushInterface.getRegistrationID(context));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			// custom messages are ignored

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			String notify_msg = bundle.getString(JPushInterface.EXTRA_ALERT);
			// Receipt time as yyyy-MM-dd HH:mm in the default zone, so seconds are dropped.
			String notify_time = new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new Date());
			{
				// Runs for every received notification before it is stored, but only sends
				// anything when MainActivity is in the foreground.
				processCustomMessage(context, bundle);
			}
			// A notice sent without extras is read as "{}" (type 0)
			String exMsg = bundle.getString(JPushInterface.EXTRA_EXTRA, "{}");
			JSONObject json_extra = null;
			try {
				json_extra = new JSONObject(exMsg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			NewsDAO newsDao = new NewsDAO(context);
			// optInt without a default stores 0 when msg_type is absent, while the switch below
			// falls back to -1, so such a notice is saved as type 0 and records no status.
			newsDao.add(ShareUtils.getUserId(context), notify_msg, notify_time,
					json_extra.optInt("msg_type"));

			// Types 2 to 4 and 6 to 9 each add a StatusDAO row for the current user with the same
			// number. For example, extras {"msg_type":4} give a news row and a status row both of
			// type 4.
			switch (json_extra.optInt("msg_type", -1)) {
			case 2:
				StatusDAO statusDAO2 = new StatusDAO(context);
				statusDAO2.add(ShareUtils.getUserId(context), 2);
				break;
			case 3:
				StatusDAO statusDAO3 = new StatusDAO(context);
				statusDAO3.add(ShareUtils.getUserId(context), 3);
				break;
			case 4:
				StatusDAO statusDAO4 = new StatusDAO(context);
				statusDAO4.add(ShareUtils.getUserId(context), 4);
				break;
			case 6:
				StatusDAO statusDAO6 = new StatusDAO(context);
				statusDAO6.add(ShareUtils.getUserId(context), 6);
				break;
			case 7:
				StatusDAO statusDAO7 = new StatusDAO(context);
				statusDAO7.add(ShareUtils.getUserId(context), 7);
				break;
			case 8:
				StatusDAO statusDAO8 = new StatusDAO(context);
				statusDAO8.add(ShareUtils.getUserId(context), 8);
				break;
			case 9:
				StatusDAO statusDAO9 = new StatusDAO(context);
				statusDAO9.add(ShareUtils.getUserId(context), 9);
				break;
			case 10:
				// Keeps this notification's id in a static field, or -100 if the intent has none,
				// before the forced logout broadcast is sent.
				JudarenApplication.EXTRA_NOTIFICATION_ID = intent.getIntExtra(
						JPushInterface.EXTRA_NOTIFICATION_ID, -100);
				LoginOutUtils.sendForceLoginOutBroad(context);
				break;
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Intent mainIntent = null;
			String exMsg = bundle.getString(JPushInterface.EXTRA_EXTRA, "{}");
			JSONObject json_extra = null;
			try {
				json_extra = new JSONObject(exMsg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Types 4, 8 and 9 also pass tag 1. Types 6 and 7 share MyOrderAttendActivity, and 11
			// and 12 share OrderDrawbackActivity. Type 0, type 10, a missing key (-1) and any
			// unlisted type open MainActivity.
			switch (json_extra.optInt("msg_type", -1)) {
			case 0:
				mainIntent = new Intent(context, MainActivity.class);
				break;
			case 2:
				mainIntent = new Intent(context, ApproveActivity.class);
				break;
			case 3:
				mainIntent = new Intent(context, MyAttendTaskActivity.class);
				break;
			case 4:
				mainIntent = new Intent(context, MyAttentionActivity.class);
				mainIntent.putExtra("tag", 1);
				break;
			case 5:
				mainIntent = new Intent(context, NewsActivity.class);
				break;
			case 6:
				mainIntent = new Intent(context, MyOrderAttendActivity.class);
				break;
			case 7:
				mainIntent = new Intent(context, MyOrderAttendActivity.class);
				break;
			case 8:
				mainIntent = new Intent(context, MyPublishTaskActivity.class);
				mainIntent.putExtra("tag", 1);
				break;
			case 9:
				mainIntent = new Intent(context, MyOrderPublishActivity.class);
				mainIntent.putExtra("tag", 1);
				break;
			case 10:
				mainIntent = new Intent(context, MainActivity.class);
				JudarenApplication.setIsLoginNotifyOk();
				break;
			case 11:
				mainIntent = new Intent(context, OrderDrawbackActivity.class);
				break;
			case 12:
				mainIntent = new Intent(context, OrderDrawbackActivity.class);
				break;
			default:
				mainIntent = new Intent(context, MainActivity.class);
				break;
			}
			// NEW_TASK is needed to start an activity from a receiver's context, and CLEAR_TOP
			// removes activities above an existing instance of the target.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(mainIntent);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - "
					+ intent.getAction());
		}
	}

	// 发自定义消息.
	private void processCustomMessage(Context context, Bundle bundle) {
		// Nothing is relayed unless MainActivity reports that it is in the foreground.
		if (MainActivity.isForeground) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA, "{}");
			// Carries the message text, and adds the extras only when they parse to a JSON object
			// with at least one key, so the "{}" default and unparseable text are left out.
			Intent msgIntent = new Intent(
					"com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", message);
			try {
				JSONObject obj = new JSONObject(extras);
				if (obj != null && obj.length() > 0) {
					msgIntent.putExtra("extras", extras);
				}
			} catch (JSONException e) {
			}
			context.sendBroadcast(msgIntent);
		}
	}

}
