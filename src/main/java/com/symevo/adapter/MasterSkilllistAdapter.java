/*
 * Shows a master's skills as a list, one row per MasterSkilllistBean, with price and unit,
 * description, add time and category name. getView reuses row views through a ViewHolder stored in
 * the view tag. It reads every field straight from the list given to the constructor, so changes
 * to that list show once the adapter is notified.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.entity.MasterSkilllistBean;
import com.symevo.judaren.R;

import java.util.List;

public class MasterSkilllistAdapter extends BaseAdapter {

    private Context mContext;
    private List<MasterSkilllistBean> mDataList;
    private LayoutInflater inflater;

    public MasterSkilllistAdapter(Context context, List<MasterSkilllistBean> dataList) {
        mContext = context;
        mDataList = dataList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, this returns the bean itself, so a click handler can cast it to
        // MasterSkilllistBean.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a new row is inflated; recycled rows take the holder
        // back from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.items_masterskill, null);
            holder.price_masterdetails_content = (TextView) convertView.findViewById(R.id.price_masterdetails_content);
            holder.skilldesc_masterdetails_content = (TextView) convertView.findViewById(R.id.skilldesc_masterdetails_content);
            holder.time_item_list_id = (TextView) convertView.findViewById(R.id.time_item_list_id);
            holder.skillname_masterdetails_content = (TextView) convertView.findViewById(R.id.skillname_masterdetails_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The price is shown directly followed by the measure unit, with no separator between
        // them.
        holder.price_masterdetails_content.setText(mDataList.get(position).getPrice()+mDataList.get(position).getMeasure_unit());
        holder.skilldesc_masterdetails_content.setText(mDataList.get(position).getSkill_desc());
        holder.time_item_list_id.setText(mDataList.get(position).getAdd_time());
        holder.skillname_masterdetails_content.setText(mDataList.get(position).getCat_name());
        return convertView;
    }

    class ViewHolder {
        private TextView skillname_masterdetails_content;
        private TextView price_masterdetails_content;
        private TextView time_item_list_id;
        private TextView skilldesc_masterdetails_content;
    }
}
