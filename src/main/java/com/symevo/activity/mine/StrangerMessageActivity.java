/*
 * Lists chats with users the current user does not follow, newest first. On every resume and every
 * new-message event, initData collects non-empty conversations from the chat SDK, posts their user
 * names to msgUserInfoList.do and, on success, rebuilds strangerList and recentMap from the
 * entries whose isAttention is false. RecentContactsAdapter shares both collections, so refilling
 * them and notifying is all a refresh needs. Tapping a row opens ChatActivity with that user's id,
 * alias and image.
 */
package com.symevo.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.symevo.activity.BaseActivity;
import com.symevo.adapter.RecentContactsAdapter;
import com.symevo.entity.RecentBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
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

/**
 * 陌生人消息：与未关注用户的会话，最新的在前。与消息页一样，把有消息的会话用户名交给
 * msgUserInfoList.do，取 isAttention 为 false 的用户（按 user_id 对应会话）；点一行进入聊天。
 */
public class StrangerMessageActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, EMEventListener {
    /**
     * Shared with the adapter and refilled in place rather than replaced, so the adapter keeps
     * seeing it.
     */
    private List<EMConversation> strangerList = new ArrayList<EMConversation>();
    /**
     * Alias and image per user id, used for the rows and for the chat screen's extras.
     */
    private Map<String, RecentBean> recentMap = new HashMap<String, RecentBean>();
    private RecentContactsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stranger_message);
        ((TextView) findViewById(R.id.txt_title_name)).setText("陌生人消息");
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lv_stranger_message);
        listView.setEmptyView(findViewById(R.id.txt_stranger_message_empty));
        mAdapter = new RecentContactsAdapter(this, 1, strangerList, recentMap);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
        initData();
    }

    @Override
    public void onPause() {
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onPause();
    }

    private void initData() {
        final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
        Hashtable<String, EMConversation> all = EMChatManager.getInstance().getAllConversations();
        // The SDK's table is iterated under its own lock so concurrent changes cannot break the
        // loop.
        synchronized (all) {
            for (EMConversation conversation : all.values()) {
                // Conversations without messages are left out, so they are neither shown nor sent
                // to the server.
                if (conversation.getAllMessages().size() != 0) {
                    conversations.put(conversation.getUserName(), conversation);
                }
            }
        }
        // With nothing to look up, the list is emptied at once and no request is made.
        if (conversations.isEmpty()) {
            strangerList.clear();
            recentMap.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Joins the user names with commas, e.g. a,b,c, in HashMap iteration order.
        StringBuilder ids = new StringBuilder();
        for (String userName : conversations.keySet()) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(userName);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("DATA_IDS", ids.toString());
        CommonVolleyPostJsonUtils.postJsonRequest(this, "http://www.app-server.example/app/message/msgUserInfoList.do",
                params, new CommonJsonRequestInterface() {
                    @Override
                    public void Success(JSONObject successJsonObj) {
                        // A reply whose msg is not success leaves the previous rows on screen.
                        if (!successJsonObj.optString("msg").equals("success")) {
                            return;
                        }
                        // Cleared only after a good reply, so a failed request keeps the old rows.
                        strangerList.clear();
                        recentMap.clear();
                        JSONArray userInfoList = successJsonObj.optJSONArray("userInfoList");
                        for (int i = 0; userInfoList != null && i < userInfoList.length(); i++) {
                            JSONObject user = userInfoList.optJSONObject(i);
                            String userId = user.optString("user_id");
                            EMConversation conversation = conversations.get(userId);
                            // Followed users, and ids that match none of the collected
                            // conversations, are skipped.
                            if (user.optBoolean("isAttention") || conversation == null) {
                                continue;
                            }
                            strangerList.add(conversation);
                            // The map key is the same id as the conversation's user name, which
                            // onItemClick relies on.
                            recentMap.put(userId, new RecentBean(userId, user.optString("alias"),
                                    user.optString("img_url"), false));
                        }
                        // 按最后一条消息的时间排序，最新的在前
                        Collections.sort(strangerList, new Comparator<EMConversation>() {
                            @Override
                            public int compare(EMConversation c1, EMConversation c2) {
                                long t1 = c1.getLastMessage().getMsgTime();
                                long t2 = c2.getLastMessage().getMsgTime();
                                // Descending by last message time, compared directly because the
                                // difference of two longs would not fit the int result.
                                return t1 == t2 ? 0 : (t2 > t1 ? 1 : -1);
                            }
                        });
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void Failure(VolleyError volleyError) {
                        // Failures are only logged; the list keeps its last contents.
                        VolleyLog.e(volleyError.toString());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's user name is the chat account id that ChatActivity expects as userId.
        String userId = mAdapter.getItem(position).getUserName();
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("name", recentMap.get(userId).getName());
        intent.putExtra("img", recentMap.get(userId).getImgUrl());
        startActivity(intent);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // The reload is posted to the main thread, and a message from any user, followed or not,
        // reloads the whole list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }
}
