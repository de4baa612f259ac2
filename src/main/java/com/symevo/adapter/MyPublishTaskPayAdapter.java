/*
 * Shows each published, paid task with its details and a sign-up counter of approved over required
 * people. Each row has a verify label that reads as sign-up finished or sign-up review, and
 * tapping it opens MasterSignUpListActivity for that row's task id. Rows are recycled through a
 * ViewHolder stored in the view's tag.
 */
package com.symevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.activity.mine.MasterSignUpListActivity;
import com.symevo.entity.MyPublishTaskPayBean;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;

import java.util.List;

public class MyPublishTaskPayAdapter extends BaseAdapter {

    private List<MyPublishTaskPayBean> beans;

    private Context context;

    private LayoutInflater inflater;

    public MyPublishTaskPayAdapter(Context context, List<MyPublishTaskPayBean> beans) {
        this.beans = beans;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer, not the bean at that position.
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
            convertView = inflater.inflate(R.layout.item_my_publish_pay_task, null);
            holder.mTxtTaskName = (TextView) convertView
                    .findViewById(R.id.txt_item_my_publish_pay_task_name);
            holder.mLvTaskType = (TextView) convertView
                    .findViewById(R.id.txt_item_my_publish_pay_task_type);
            holder.mLvTaskPrice = (TextView) convertView
                    .findViewById(R.id.txt_item_my_publish_pay_task_price);
            holder.mLvTaskPeopleNum = (TextView) convertView
                    .findViewById(R.id.txt_item_my_publish_pay_task_num);
            holder.mLvTaskTime = (TextView) convertView
                    .findViewById(R.id.txt_item_my_publish_pay_task_time);
            holder.mLvTaskEndTime = (TextView) convertView
                    .findViewById(R.id.txt_item_my_publish_pay_task_end_time);
            holder.mLvTaskAddress = (TextView) convertView
                    .findViewById(R.id.txt_item_my_publish_pay_task_address);
            holder.mLvTaskJionNum = (TextView) convertView
                    .findViewById(R.id.txt_item_my_publish_pay_task_jion_num);
            holder.mLvTaskVerify = (TextView) convertView
                    .findViewById(R.id.txt_item_my_publish_pay_task_verify);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new MyClick replaces the listener of a recycled row, so the tap opens the task shown
        // now and not the one the view held before.
        holder.mLvTaskVerify.setOnClickListener(new MyClick(position));

        // The label reads sign-up finished when status is 1 or when approved people equal required
        // people, for example 5 of 5; otherwise, such as 3 of 5, it reads sign-up review. The
        // listener is set either way, so the label stays tappable.
        if (beans.get(position).getmTaskStatus() == 1 || beans.get(position)
                .getmTaskJionNum() == beans.get(position).getmTaskNum()) {
            holder.mLvTaskVerify.setText("报名结束");
        }else{
            holder.mLvTaskVerify.setText("报名审核");
        }

            holder.mTxtTaskName.setText(beans.get(position).getmTaskName());
            holder.mLvTaskType.setText(beans.get(position).getmTaskType());
            holder.mLvTaskPrice.setText(beans.get(position).getmTaskPrice() + beans.get(position)
                    .getmTaskUnit());
            // Appending a string keeps the int from reaching the setText overload that takes a
            // resource id.
            holder.mLvTaskPeopleNum.setText(beans.get(position).getmTaskNum() + "人");
            // The start and end values are passed through CommonUtils.secondToDateAndTime before
            // display instead of being shown as raw numbers.
            holder.mLvTaskTime.setText(CommonUtils.secondToDateAndTime(beans.get(position)
                    .getmTaskStartTime()));
            holder.mLvTaskEndTime.setText(CommonUtils.secondToDateAndTime(beans.get(position)
                    .getmTaskEndTime()));
            holder.mLvTaskAddress.setText(beans.get(position).getmTaskAddress());
            // Shows approved over required people; 3 approved of 5 renders as 已通过3/5.
            holder.mLvTaskJionNum.setText("已通过" + beans.get(position).getmTaskJionNum() + "/" +
                    beans.get(position).getmTaskNum());

        return convertView;
    }

    private class ViewHolder {
        TextView mTxtTaskName, mLvTaskType, mLvTaskPrice, mLvTaskPeopleNum, mLvTaskJionNum,
                mLvTaskAddress, mLvTaskEndTime, mLvTaskTime, mLvTaskVerify;
    }

    /**
     * Stores the row position so that onClick can look up the task id when the tap happens.
     */
    private class MyClick implements View.OnClickListener {

        private int position;

        public MyClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_item_my_publish_pay_task_verify:
                    Intent intent = new Intent(context, MasterSignUpListActivity.class);
                    intent.putExtra("task_id", beans.get(position).getmTaskId());
                    context.startActivity(intent);
                    break;
            }
        }
    }
}
