/*
 * Shows the message tab: a system-notice row filled from the local news database, a
 * stranger-message row, and a list of recent chats with users the server marks as followed. On
 * each resume the fragment registers for chat events and calls initData. initData clears the three
 * shared collections, reads the latest notice, gathers non-empty conversations newest first and
 * posts their user names to the server. The response decides which conversations go into
 * firendConversationList and recentMap, which the adapter reads. Chat events re-run initData on
 * the UI thread through refresh, and a static field keeps one instance until onDestroy clears it.
 */
package com.symevo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.symevo.activity.mine.ChatActivity;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.mine.NewsActivity;
import com.symevo.activity.mine.StrangerMessageActivity;
import com.symevo.adapter.RecentContactsAdapter;
import com.symevo.db.NewsDAO;
import com.symevo.entity.NewBean;
import com.symevo.entity.RecentBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.Checkutils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageFragment extends Fragment implements EMEventListener ,View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Set by newInstance and cleared in onDestroy, but only while it still points at the instance
	 * being destroyed.
	 */
	public static MessageFragment fragment;

	/**
	 * Returns one shared instance held in a static field; the same fragment object is reused until
	 * it is destroyed.
	 */
	public static MessageFragment newInstance() {
		if (fragment == null){
			fragment =  new MessageFragment();
		}
		return fragment;
	}

	@InjectView(R.id.ll_msg_system)
	LinearLayout mLlSystem;
	@InjectView(R.id.txt_recent_system_unread_msg_number)
	TextView mTxtSystemNum;
	@InjectView(R.id.txt_recent_system_msg_time)
	TextView mTxtSystemTime;
	@InjectView(R.id.txt_recent_system_msg_content)
	TextView mTxtSystemContent;

	@InjectView(R.id.ll_msg_stranger)
	LinearLayout mLlStranger;
	@InjectView(R.id.txt_recent_stranger_unread_msg_number)
	TextView mTxtStrangerNum;
	@InjectView(R.id.txt_recent_stranger_msg_time)
	TextView mTxtStrangerTime;
	@InjectView(R.id.txt_recent_stranger_msg_content)
	TextView mTxtStrangerContent;

	@InjectView(R.id.lv_recent_contacts)
	ListView mLvRecentContacts;


	Context context;
	private RecentContactsAdapter mAdapter;
	/**
	 * Every conversation that has at least one message, newest first, rebuilt on each initData.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place and never
	 * replaced.
	 */
	private List<EMConversation> firendConversationList = new ArrayList<EMConversation>();
	/**
	 * Name and avatar of each followed user, keyed by the server's user_id; onItemClick reads it
	 * by conversation user name.
	 */
	private Map<String,RecentBean> recentMap = new HashMap<String, RecentBean>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Built before any view exists; later reloads reuse the list and map passed here.
		mAdapter = new RecentContactsAdapter(context, 1, firendConversationList, recentMap);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_message, container, false);
		// Injection must come before setAdapter and initView, which both dereference injected
		// fields.
		ButterKnife.inject(this, view);
		mLvRecentContacts.setAdapter(mAdapter);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listens for new, offline and conversation-list-changed events; onDestroy removes the
		// listener.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventConversationListChanged });
		// Rebuilds the list every time the fragment returns to the foreground.
		initData();
	}

	@Override
	public void onDestroy() {
		EMChatManager.getInstance().unregisterEventListener(this);
		// The identity check keeps a newer instance created by newInstance from being dropped.
		if (fragment == this) {
			fragment = null;
		}
		super.onDestroy();
	}

	private void initView(View view) {
		((TextView) view.findViewById(R.id.tv_title_back)).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.txt_title_name)).setText("我的消息");

		mLvRecentContacts.setOnItemClickListener(this);

		mLlSystem.setOnClickListener(this);
		mLlStranger.setOnClickListener(this);

	}

	/**
	 * The request body is built from conversationList, and the adapter shows only what the
	 * response puts into firendConversationList.
	 */
	private void initData() {
		conversationList.clear();
		firendConversationList.clear();
		recentMap.clear();
		// 最新系统消息查询
		NewsDAO db = new NewsDAO(context);
		NewBean system = db.selectLast(ShareUtils.getUserId(context));
		// If no notice row exists, the system row keeps its earlier texts. The unread badge is
		// shown when isNew is 1, but it is only hidden in onClick.
		if(system != null) {
			if(system.getIsNew() == 1){
				mTxtSystemNum.setVisibility(View.VISIBLE);
			}
			mTxtSystemTime.setText(system.getTime());
			mTxtSystemContent.setText(system.getNews());
		}

		// 获取聊天记录 for 动态更新 头像 姓名 关注
		conversationList.addAll(loadConversationsWithRecentChat());
		// firendConversationList was just cleared, so this redraws the list empty until the server
		// answers.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		// With no conversations, no request is sent and the stranger badge keeps its previous
		// state.
		if (conversationList.size() == 0){
			return;
		}
		// User names "a" and "b" give "a,b," here, and the trim below turns that into "a,b".
		StringBuilder usersBuilder = new StringBuilder();
		for (int i = 0; i < conversationList.size(); i++) {
			usersBuilder.append(conversationList.get(i).getUserName() + ",");
		}
		// 去掉末尾的","
		if (usersBuilder.length() > 0) {
			usersBuilder.delete(usersBuilder.length() - 1, usersBuilder.length());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("DATA_IDS", usersBuilder.toString());
		// The conversations asked about: a later reload may reorder conversationList meanwhile
		final List<EMConversation> asked = new ArrayList<EMConversation>(conversationList);

		CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.app-server.example/app/message/msgUserInfoList.do",
				params, new CommonJsonRequestInterface() {

					@Override
					public void Success(JSONObject successJsonObj) {
						VolleyLog.e(successJsonObj.toString());
						// Any other msg value leaves both collections as initData cleared them.
						if (successJsonObj.optString("msg").equals("success")) {
							JSONArray userInfoList = successJsonObj.optJSONArray("userInfoList");
							firendConversationList.clear();
							recentMap.clear();
							// Once a stranger conversation with unread messages is seen, flag
							// stays true for the rest of the loop. Counts 0, 3, 0 give false,
							// true, true, so the badge ends up visible. If no stranger entries
							// come back, the badge is left as it was.
							boolean flag = false;
							// Assumes the server returns users in the same order and count as
							// DATA_IDS, since entry i is matched to asked.get(i).
							for (int i = 0; userInfoList != null && i < userInfoList.length() ; i++) {
								JSONObject user = userInfoList.optJSONObject(i);
								// optBoolean returns false when the key is missing, so such a user
								// counts as a stranger.
								boolean isAttention = user.optBoolean("isAttention");
								if (!isAttention) {
									// 获取陌生人消息数量
									if (!flag){
										if (asked.get(i).getUnreadMsgCount() > 0) {
											flag = true;
										}
										if (asked.get(i).getUnreadMsgCount() == 0) {
											flag = false;
										}
									}

									if (flag) {
										// 有陌生人未读消息
										mTxtStrangerNum.setVisibility(View.VISIBLE);
									} else {
										// 没有陌生人未读消息
										mTxtStrangerNum.setVisibility(View.GONE);
									}
									continue;
								}
								// 更新头像等
								String userId = user.optString("user_id");
								String name = user.optString("alias");
								String imgUrl = user.optString("img_url");
								// optString returns an empty string for a missing key, so a bean
								// is still built.
								RecentBean recentBean = new RecentBean(userId, name, imgUrl, isAttention);

								// Followed conversations keep the newest-first order of asked.
								firendConversationList.add(asked.get(i));
								recentMap.put(userId, recentBean);
							}

							// If every entry was a stranger, nothing is redrawn, and the empty
							// list from the earlier notify stays.
							if (conversationList.size() > 0 && firendConversationList.size() > 0) {
								mAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void Failure(VolleyError volleyError) {
						VolleyLog.e(volleyError.toString());
					}
				});
	}

	@Override
	public void onClick(View view) {
		// Both rows send a user who fails the username check to the login screen instead.
		switch (view.getId()) {
			case R.id.ll_msg_system:
				// The badge is hidden before the login check, so it clears even when the login
				// screen opens.
				mTxtSystemNum.setVisibility(View.GONE);
				if (Checkutils.checkUsername(context)){
					Intent mIntent = new Intent(context, NewsActivity.class);
					startActivity(mIntent);
				} else {
					Intent mIntent = new Intent(context, LoginActivity.class);
					startActivity(mIntent);
				}
				break;
			case R.id.ll_msg_stranger:
				if (Checkutils.checkUsername(context)){
					Intent mIntent = new Intent(context, StrangerMessageActivity.class);
					startActivity(mIntent);
				} else {
					Intent mIntent = new Intent(context, LoginActivity.class);
					startActivity(mIntent);
				}
				break;
		}

	}

	/**
	 * Called from chat events, on the chat service's thread; rebuilds the shown list on the UI
	 * thread.
	 */
	public void refresh() {
		// getActivity is null when the fragment is detached, and then the event is dropped.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initData();
				}
			});
		}
	}

	/**
	 * 获取有消息的会话，并按最后一条消息的时间排序
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		// Each conversation is paired with its last message time, so the sort compares plain
		// longs.
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		VolleyLog.e("" + sortList.size());
		/**
		 * 跳过没有消息的会话，再按最后一条消息的时间排序
		 */
		synchronized (conversations) {
			// Hashtable methods lock on the table, so holding that lock stops other threads from
			// changing it while it is iterated. Empty conversations are skipped because they have
			// no last message.
			for (EMConversation conversation: conversations.values()) {
				if (conversation.getAllMessages().size() != 0) {
					sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		// If sorting throws, the stack trace is printed and the conversations are returned in
		// table order.
		try {
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序，最新的在前
	 * 
	 * @param conversationList
	 */
	private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
		// The larger time sorts first: times 100, 300, 200 become 300, 200, 100.
		Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
			@Override
			public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

				// Uses longValue so equal times compare by value instead of by Long identity.
				// Because Collections.sort is stable, ties keep their iteration order.
				if (con1.first.longValue() == con2.first.longValue()) {
					return 0;
				} else if (con2.first > con1.first) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's items. The recentMap lookups below expect an entry
		// keyed by this conversation's user name.
		EMConversation conversation = mAdapter.getItem(position);
		String username = conversation.getUserName();
		Intent intent;
		// 进入聊天页面
		intent = new Intent(context, ChatActivity.class);
		// ChatActivity receives the user name plus the name and avatar URL from the server
		// response.
		intent.putExtra("userId", username);
		intent.putExtra("name", recentMap.get(username).getName());
		intent.putExtra("img", recentMap.get(username).getImgUrl());

		startActivity(intent);
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// All three events do the same full reload of the list.
		switch (event.getEvent()) {
			case EventNewMessage:
				// 获取到message

				refresh();

				break;
			case EventOfflineMessage:
				// 获取到message

				refresh();

				break;
			case EventConversationListChanged:

				refresh();

				break;
			// Only the three events registered in onResume are expected here.
			default:
				break;
		}
	}
}
