/*
 * Lists tasks as rows showing name, type, price with unit, head count, start and end dates, and
 * address, each taken from a MyPublishTaskPayBean. getView inflates a row only when no recycled
 * view is passed in; otherwise it reuses the ViewHolder kept in the view's tag. The adapter keeps
 * the list it is given rather than a copy, so size and contents are read fresh on every call.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.entity.MyPublishTaskPayBean;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;

import java.util.List;

public class MasterTaskListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MyPublishTaskPayBean> beans;
    private Context context;

    public MasterTaskListAdapter(Context context, List<MyPublishTaskPayBean> beans) {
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
    public Object getItem(int i) {
        // Returns the position index rather than the bean at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_master_task, null);
            holder.mTxtTaskName = (TextView) convertView.findViewById(R.id.txt_item_master_task_name);
            holder.mLvTaskType = (TextView) convertView.findViewById(R.id.txt_item_master_task_type);
            holder.mLvTaskPrice = (TextView) convertView.findViewById(R.id.txt_item_master_task_price);
            holder.mLvTaskPeopleNum = (TextView) convertView.findViewById(R.id.txt_item_master_task_num);
            holder.mLvTaskTime = (TextView) convertView.findViewById(R.id.txt_item_master_task_time);
            holder.mLvTaskAddress = (TextView) convertView.findViewById(R.id.txt_item_master_task_address);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTxtTaskName.setText(beans.get(i).getmTaskName());
        holder.mLvTaskType.setText(beans.get(i).getmTaskType());
        holder.mLvTaskPrice.setText(beans.get(i).getmTaskPrice()+beans.get(i).getmTaskUnit());
        // The head count is followed by the character for people, and the string concatenation
        // keeps setText from treating a number as a resource id.
        holder.mLvTaskPeopleNum.setText(beans.get(i).getmTaskNum()+"人");
        // The start and end times each pass through CommonUtils.secondToDate and are joined by a
        // hyphen into one start-end range in a single view.
        holder.mLvTaskTime.setText(CommonUtils.secondToDate(beans.get(i).getmTaskStartTime())+"-"
        +CommonUtils.secondToDate(beans.get(i).getmTaskEndTime()));
        holder.mLvTaskAddress.setText(beans.get(i).getmTaskAddress());

        return convertView;
    }
    private class ViewHolder {
        TextView mTxtTaskName;  //任务名称
        TextView mLvTaskType;  //任务类别
        TextView mLvTaskTime;  //任务时间（开始、结束时间）
        TextView mLvTaskPrice;  //任务价格
        TextView mLvTaskPeopleNum;  //任务人数
        TextView mLvTaskAddress; //任务地址
    }
}
