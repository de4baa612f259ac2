/*
 * Lists the tasks the user has signed up for. Each row shows task name, type, price with unit,
 * start and end date-time, address and a progress status. getView reuses rows through a ViewHolder
 * kept in the view tag and derives the status from three bean fields checked in a fixed order. The
 * list is read on every call, so the caller's updates appear after the adapter is notified.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.entity.MyAttendTaskBean;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;

import java.util.List;

public class MyAttendTaskAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MyAttendTaskBean> beans;
    private Context context;

    public MyAttendTaskAdapter(Context context, List<MyAttendTaskBean> beans) {
        this.beans = beans;
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_attend_task, null);
            holder.mTxtName = (TextView) convertView.findViewById(R.id.txt_item_my_attend_task_name);
            holder.mTxtTaskType = (TextView) convertView.findViewById(R.id.txt_item_my_attend_task_type);
            holder.mTxtTaskPrice = (TextView) convertView.findViewById(R.id.txt_item_my_attend_task_price);
            holder.mTxtTaskTime = (TextView) convertView.findViewById(R.id.txt_item_my_attend_task_time);
            holder.mTxtTaskEndTime = (TextView) convertView.findViewById(R.id.txt_item_my_attend_task_end_time);
            holder.mTxtTaskAddress = (TextView) convertView.findViewById(R.id.txt_item_my_attend_task_address);
            holder.mTxtStatus = (TextView) convertView.findViewById(R.id.txt_item_my_attend_task_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTxtName.setText(beans.get(position).getmTaskName());
        holder.mTxtTaskType.setText(beans.get(position).getmTaskType());
        holder.mTxtTaskPrice.setText(beans.get(position).getmTaskPrice()+beans.get(position).getmTaskUnit());
        // The start and end times are formatted separately with CommonUtils.secondToDateAndTime,
        // each into its own view.
        holder.mTxtTaskTime.setText(CommonUtils.secondToDateAndTime(beans.get(position).getmTaskStartTime()));
        holder.mTxtTaskEndTime.setText(CommonUtils.secondToDateAndTime(beans.get(position).getmTaskEndTime()));
        holder.mTxtTaskAddress.setText(beans.get(position).getmTaskAddress());

        // The checks run in order and the first match wins. Win flag 0 means awaiting review and 2
        // means not passed. For any other win flag, a due price of 0 means awaiting settlement;
        // otherwise a comment flag of 0 means awaiting evaluation, and anything else is completed.
        // For example, win flag 1, due price 0 and comment flag 1 shows awaiting settlement, since
        // the price is tested before the comment flag.
        if(beans.get(position).getIsWin()==0){ //待审核
            holder.mTxtStatus.setText("待审核");
        }else if(beans.get(position).getIsWin()==2){//未通过
            holder.mTxtStatus.setText("未通过");

        }else if(beans.get(position).getmDuePrice()==0){ //待结算
            holder.mTxtStatus.setText("待结算");

        }else if(beans.get(position).getIsComment()==0){  //待评价
            holder.mTxtStatus.setText("待评价");

        }else{  //已完成
            holder.mTxtStatus.setText("已完成");
        }
        return convertView;
    }
    private class ViewHolder {
        TextView mTxtName; //任务名称
        TextView mTxtTaskType; //任务类型
        TextView mTxtTaskPrice; //任务价格
        TextView mTxtTaskTime; //任务时间
        TextView mTxtTaskEndTime; //任务结束时间
        TextView mTxtTaskAddress; //任务地址
        TextView mTxtStatus; //状态  1.待审核，2.未通过，3.待结算,4.待评价,5.完成
    }
}
