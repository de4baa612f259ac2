/*
 * Shows one row per EMConversation in the item_recent_contact layout, and reuses rows through a
 * ViewHolder stored in the view's tag. For each row, getView looks up the conversation's user name
 * in recentMap. It then fills the name and avatar, the last message text and time, and the unread
 * badge, in that order. The adapter keeps a reference to the caller's map instead of a copy, so
 * entries the caller adds later appear on the next getView.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.symevo.entity.RecentBean;
import com.symevo.judaren.R;
import com.symevo.utils.net.ImageLoad;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 最近会话列表：每行一个会话，头像和昵称按会话用户名取自 recentMap（没有时显示用户名），
 * 另显示最后一条消息、时间和未读条数。列表和 recentMap 由调用方持有、清空后重新填充。
 */
public class RecentContactsAdapter extends ArrayAdapter<EMConversation> {
    /**
     * Created once from the constructor's context and reused for every newly inflated row.
     */
    private LayoutInflater inflater;
    /**
     * One image loader per adapter; getView passes it the bean's image URL and the row's avatar
     * view.
     */
    private ImageLoad load;
    /**
     * Keyed by conversation user name; a missing key is expected, and the row then shows the raw
     * user name.
     */
    private Map<String, RecentBean> recentMap;

    public RecentContactsAdapter(Context context, int textViewResourceId, List<EMConversation> objects,
                                 Map<String, RecentBean> recentMap) {
        super(context, textViewResourceId, objects);
        this.inflater = LayoutInflater.from(context);
        this.load = new ImageLoad(context);
        this.recentMap = recentMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle. A new row is inflated with
        // attachToRoot false, because the ListView attaches it, and its child views are looked up
        // once and cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recent_contact, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_recent_contact_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.txt_recent_contact_name);
            holder.unread = (TextView) convertView.findViewById(R.id.txt_recent_contact_unread);
            holder.time = (TextView) convertView.findViewById(R.id.txt_recent_contact_time);
            holder.content = (TextView) convertView.findViewById(R.id.txt_recent_contact_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EMConversation conversation = getItem(position);
        // Null when recentMap has no entry for this user yet.
        RecentBean bean = recentMap.get(conversation.getUserName());
        // 复用的行先恢复默认头像
        holder.avatar.setImageResource(android.R.drawable.sym_def_app_icon);
        if (bean != null) {
            holder.name.setText(bean.getName());
            load.display(bean.getImgUrl(), holder.avatar);
        } else {
            holder.name.setText(conversation.getUserName());
        }
        EMMessage last = conversation.getLastMessage();
        if (last != null) {
            // Only text bodies show their text; any other body type sets an empty string, so a
            // recycled row never keeps an earlier message.
            holder.content.setText(last.getBody() instanceof TextMessageBody
                    ? ((TextMessageBody) last.getBody()).getMessage() : "");
            // The message time goes straight into Date, which reads it as milliseconds, and is
            // formatted in the device's zone; a message at 14:05 on 3 March shows "03-03 14:05".
            holder.time.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(last.getMsgTime())));
        } else {
            holder.content.setText("");
            holder.time.setText("");
        }
        int unread = conversation.getUnreadMsgCount();
        // A count of zero or less hides the badge with GONE, so it takes no space; 3 unread
        // messages show "3".
        if (unread > 0) {
            holder.unread.setText(String.valueOf(unread));
            holder.unread.setVisibility(View.VISIBLE);
        } else {
            holder.unread.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the five child views found once per inflated row, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView unread;
        TextView time;
        TextView content;
    }
}
