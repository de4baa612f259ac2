/*
 * Lists users in a follow relationship; each row shows an avatar, name, sex icon, age and an icon
 * for the mutual-follow state. The isAttention flag is fixed at construction and decides which
 * icon a non-mutual row gets. getView recycles rows through a ViewHolder in the view tag and loads
 * avatars through the adapter's single ImageLoad.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevo.entity.MyAttentionBean;
import com.symevo.judaren.R;
import com.symevo.utils.net.ImageLoad;
import com.symevo.widget.CustomCircleRoundImageView;

import java.util.List;

public class MyAttentionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ImageLoad load;

    /**
     * Set by the caller: true gives non-mutual rows the not_together icon, and false gives them
     * the add_together icon.
     */
    private boolean isAttention;

    private List<MyAttentionBean> beans;

    private Context context;

    public MyAttentionAdapter(Context context, List<MyAttentionBean> beans, boolean isAttention) {
        this.context = context;
        this.isAttention = isAttention;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.beans = beans;
        this.load = new ImageLoad(context);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_attention, null);
            holder.head = (CustomCircleRoundImageView) convertView.findViewById(R.id.img_item_my_attention_photo);
            holder.name = (TextView) convertView.findViewById(R.id.txt_item_my_attention_name);
            holder.sex = (TextView) convertView.findViewById(R.id.txt_item_my_attention_sex);
            holder.age = (TextView) convertView.findViewById(R.id.txt_item_my_attention_age);
            holder.attentiontTogether = (ImageView) convertView.findViewById(R.id.img_item_my_attention_is_together);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        load.display(beans.get(position).getImgUrl(), holder.head);
        holder.name.setText(beans.get(position).getName());
        // Sex 1 gives blue age text and the man icon; every other value gives red text and the
        // women icon.
        if (beans.get(position).getSex() == 1) {
            holder.age.setTextColor(context.getResources().getColor(R.color.blue_light));
            holder.sex.setBackgroundResource(R.mipmap.man_icon);
        } else {
            holder.age.setTextColor(context.getResources().getColor(R.color.red));
            holder.sex.setBackgroundResource(R.mipmap.women_icon);
        }
        // The age is turned into a string so setText shows the number instead of reading it as a
        // resource id.
        holder.age.setText(beans.get(position).getAge() + "");
        // A user whose follow-back flag is 1 gets the together icon whatever isAttention is; only
        // other flag values depend on it. Every branch sets the background, so each bind
        // overwrites the icon left by a recycled row.
        if (beans.get(position).getIsAttentionMe() == 1) {
            holder.attentiontTogether.setBackgroundResource(R.mipmap.together);
        } else {
            if (isAttention) {
                holder.attentiontTogether.setBackgroundResource(R.mipmap.not_together);
            } else {
                holder.attentiontTogether.setBackgroundResource(R.mipmap.add_together);
            }
        }


        return convertView;
    }

    private class ViewHolder {
        private CustomCircleRoundImageView head;
        private TextView name;
        private ImageView attentiontTogether;
        private TextView age;
        private TextView sex;
    }
}
