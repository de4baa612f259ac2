/*
 * Runs a one-to-one chat screen over the chat SDK's conversation with userId. onCreate reads the
 * extras, sets the title and wires the list; onResume subscribes to new-message events and fetches
 * the conversation again before refreshing. refresh clears the unread count, redraws and scrolls
 * to the end, and it runs after a successful send and whenever a message from this partner
 * arrives. The adapter reads straight from the conversation's message list on every call, so
 * refresh only needs to notify it.
 */
package com.symevo.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.symevo.activity.BaseActivity;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 单聊界面，由 userId（聊天账号即对方用户 id）、name、img 启动：标题为对方昵称，
 * 列出与对方的全部消息，输入框加发送按钮。进入界面和在界面上收到对方消息时，会话标为已读。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMEventListener {
    /**
     * Chat account of the other side; used as the conversation key, the send receipt and the
     * sender filter for events.
     */
    private String userId;
    /**
     * Fetched again on every resume; the adapter reads its messages on each call.
     */
    private EMConversation conversation;
    private ListView mLvMessages;
    private EditText mEdtInput;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        userId = getIntent().getStringExtra("userId");
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.txt_title_name)).setText(TextUtils.isEmpty(name) ? userId : name);
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.btn_chat_send).setOnClickListener(this);
        mEdtInput = (EditText) findViewById(R.id.edt_chat_input);
        mLvMessages = (ListView) findViewById(R.id.lv_chat_messages);
        // 对方信息未加载完就点了聊天时没有 userId
        if (TextUtils.isEmpty(userId)) {
            CommonUtils.showToast(this, "无法发起聊天");
            finish();
            return;
        }
        conversation = EMChatManager.getInstance().getConversation(userId);
        adapter = new MessageAdapter();
        mLvMessages.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
        // 登录状态可能已变，重新取会话
        conversation = EMChatManager.getInstance().getConversation(userId);
        refresh();
    }

    @Override
    public void onPause() {
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onPause();
    }

    /**
     * 标为已读并显示到最后一条
     */
    private void refresh() {
        conversation.resetUnreadMsgCount();
        adapter.notifyDataSetChanged();
        // Selects the last row so the newest message is in view.
        mLvMessages.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.btn_chat_send:
                send();
                break;
        }
    }

    private void send() {
        // Trimmed, so input of only spaces counts as empty.
        String text = mEdtInput.getText().toString().trim();
        if (text.isEmpty()) {
            CommonUtils.showToast(this, "消息不能为空");
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        // The receipt is the partner's id, which routes the message into this same conversation.
        message.setReceipt(userId);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The input is cleared and the list refreshed only after success; UI work is
                // posted to the main thread rather than done in the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mEdtInput.setText("");
                        refresh();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the typed text stays in the box for another try.
                        CommonUtils.showToast(ChatActivity.this, "发送失败");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        EMMessage message = (EMMessage) event.getData();
        // Only new-message events are subscribed, so the data is taken as a message; ones from
        // other chats are ignored and this partner's trigger a refresh, which also marks them
        // read.
        if (userId.equals(message.getFrom())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    /**
     * 消息列表：自己发的靠右，对方的靠左
     */
    class MessageAdapter extends BaseAdapter {
        /**
         * Month, day, hour and minute, with no year.
         */
        private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

        @Override
        public int getCount() {
            // Counted from the conversation each time, so there is no copy to keep in step.
            return conversation.getAllMessages().size();
        }

        @Override
        public EMMessage getItem(int position) {
            return conversation.getAllMessages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_chat_message, parent, false);
            }
            EMMessage message = getItem(position);
            // Own messages sit right on the accent colour with white text; the partner's sit left
            // on white with dark text.
            boolean sent = message.direct == EMMessage.Direct.SEND;
            ((LinearLayout) convertView.findViewById(R.id.ll_chat_message))
                    .setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
            ((TextView) convertView.findViewById(R.id.txt_chat_message_time))
                    .setText(format.format(new Date(message.getMsgTime())));
            TextView content = (TextView) convertView.findViewById(R.id.txt_chat_message_content);
            // Bodies that are not text show as empty.
            content.setText(message.getBody() instanceof TextMessageBody
                    ? ((TextMessageBody) message.getBody()).getMessage() : "");
            content.setBackgroundColor(sent ? Color.parseColor("#D9363E") : Color.WHITE);
            content.setTextColor(sent ? Color.WHITE : Color.parseColor("#222222"));
            return convertView;
        }
    }
}
