/*
 * Shows a user's skill offers, one row per MySkillItemBean, with the category name, the price
 * followed by its unit, and a description cut to 20 characters. getItem returns the bean itself,
 * and rows reuse their views through a ViewHolder kept in the view's tag.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.entity.MySkillItemBean;
import com.symevo.judaren.R;

import java.util.ArrayList;

public class MySkillAndofferAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private ArrayList<MySkillItemBean> mDataList;
    private Context mContext;

    public MySkillAndofferAdapter(Context context, ArrayList<MySkillItemBean> DataList){
        mContext = context;
        mDataList = DataList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.skill_offer_item,null);
            holder = new ViewHolder();
            holder.skillprice_icon = (TextView) convertView.findViewById(R.id.skillprice_icon);
            holder.skillname_tv_content_skilloffer_item_id = (TextView) convertView.findViewById(R.id.skillname_tv_content_skilloffer_item);
            holder.skillprice_tv_content_skilloffer_item_id = (TextView) convertView.findViewById(R.id.skillprice_tv_content_skilloffer_item);
            holder.skilldescribe_tv_content_skilloffer_item_id = (TextView) convertView.findViewById(R.id.skilldescribe_tv_content_skilloffer_item);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.skillname_tv_content_skilloffer_item_id.setText(mDataList.get(position).getCat_name());
        // A space is put between price and unit, so a price of 80 with a unit string U renders as
        // "80 U".
        holder.skillprice_tv_content_skilloffer_item_id.setText(mDataList.get(position).getPrice()+" "+mDataList.get(position).getMeasure_unit());
        // A description longer than 20 characters keeps its first 20 and gets "..." appended, so a
        // 25-character text shows 20 characters plus the ellipsis. A text of 20 or fewer is shown
        // whole. A null description would throw here.
        if(mDataList.get(position).getSkill_desc().length()>20){
            holder.skilldescribe_tv_content_skilloffer_item_id.setText(mDataList.get(position).getSkill_desc().substring(0,20)+"...");
        }else{
            holder.skilldescribe_tv_content_skilloffer_item_id.setText(mDataList.get(position).getSkill_desc());
        }


        return convertView;
    }

    private class ViewHolder{

        private TextView skillprice_icon;
        private TextView skillname_tv_content_skilloffer_item_id;
        private TextView skillprice_tv_content_skilloffer_item_id;
        private TextView skilldescribe_tv_content_skilloffer_item_id;
    }
}
