/*
 * Binds TaskBean entries to item_task rows, showing each task's name, description, distance,
 * price, type, head count, and its publisher's alias, age, sex and images. getView reuses rows
 * through a ViewHolder tag, then sets every field on each bind. It also attaches a fresh MyClick
 * to both images, carrying the current position. The shared ImageLoad fills both the task image
 * and the optional master photo. Taps on those images open MasterDetailsActivity or
 * PhotoAlbumActivity, passing the task's user id read from the same list.
 */
package com.symevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.activity.main.MasterDetailsActivity;
import com.symevo.activity.mine.PhotoAlbumActivity;
import com.symevo.entity.TaskBean;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.ImageLoad;
import com.symevo.widget.CustomCircleRoundImageView;

import java.util.ArrayList;

/**
 * 任务列表适配器
 */
public class TaskAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoad load;
    private ArrayList<TaskBean> mDataList;

    /**
     * mContext is kept because the click handler starts activities from it and getView reads
     * colours from its resources.
     */
    public TaskAdapter(Context context, ArrayList<TaskBean> dataList) {
        mContext = context;
        load = new ImageLoad(context);
        this.mDataList = dataList;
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
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_task, null);
            holder.imgPublishIcon = (CustomCircleRoundImageView) convertView.findViewById(R.id.img_item_task_icon);
            holder.imgPublishFindIcon = (CustomCircleRoundImageView) convertView.findViewById(R.id.img_item_task_publish_photo);
            holder.txtTaskName = (TextView) convertView.findViewById(R.id.txt_item_task_name);
            holder.txtTaskDistance = (TextView) convertView.findViewById(R.id.txt_item_task_distance);
            holder.txtPublishAlias = (TextView) convertView.findViewById(R.id.txt_item_task_publish_alias);
            holder.txtTaskType = (TextView) convertView.findViewById(R.id.txt_item_task_type);
            holder.txtTaskPrice = (TextView) convertView.findViewById(R.id.txt_item_task_price);
            holder.txtPublishSex = (TextView) convertView.findViewById(R.id.txt_item_task_publish_sex);
            holder.txtPublishAge = (TextView) convertView.findViewById(R.id.txt_item_task_publish_age);
            holder.txtTaskPeopleNum = (TextView) convertView.findViewById(R.id.txt_item_task_people_num);
            holder.txtTaskDisc = (TextView) convertView.findViewById(R.id.txt_item_task_disc);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtTaskName.setText(mDataList.get(position).getmTaskName());
        holder.txtTaskDisc.setText(mDataList.get(position).getmTaskDesc());
        // A new listener is made on each bind, so a recycled row's images always point at the
        // position just bound, not the one the row first showed.
        holder.imgPublishIcon.setOnClickListener(new MyClick(position));
        holder.imgPublishFindIcon.setOnClickListener(new MyClick(position));
        // A distance of exactly 0.0 leaves the text empty. Any other value is formatted by
        // CommonUtils from getRawDistance straight into the TextView.
        if(mDataList.get(position).getDistance() == 0.0){
            holder.txtTaskDistance.setText("");
        }else {
            CommonUtils.distanceFormat(mDataList.get(position).getRawDistance(),holder.txtTaskDistance);
        }
        // Only a sex value of 1 takes the first branch. Every other value gets the red colour and
        // the women icon. The age and type colours follow the same choice.
        if (mDataList.get(position).getmSex() == 1) {
            holder.txtPublishAge.setTextColor(mContext.getResources().getColor(R.color.blue_light));
            holder.txtPublishSex.setBackgroundResource(R.mipmap.man_icon);
            holder.txtTaskType.setTextColor(mContext.getResources().getColor(R.color.blue_light));
        } else {
            holder.txtPublishAge.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.txtPublishSex.setBackgroundResource(R.mipmap.women_icon);
            holder.txtTaskType.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        holder.txtTaskPeopleNum.setText(mDataList.get(position).getmNumber() + "人");
        holder.txtPublishAge.setText("" + mDataList.get(position).getmAge());
        holder.txtTaskType.setText(mDataList.get(position).getmTaskType());
        holder.txtPublishAlias.setText(mDataList.get(position).getmAlias());
        // Price and unit are joined with no separator. For example, a price of 50 and a unit of
        // "/h" give "50/h".
        holder.txtTaskPrice.setText(mDataList.get(position).getmPrice() + mDataList.get(position).getUnit());
        load.display(mDataList.get(position).getmTaskImg(), holder.imgPublishIcon);
        // An empty master photo hides its view. Otherwise the view is made visible again, because
        // a recycled row may have hidden it.
        if (mDataList.get(position).getmMasterPhoto().isEmpty()) {
            holder.imgPublishFindIcon.setVisibility(View.GONE);
        } else {
            holder.imgPublishFindIcon.setVisibility(View.VISIBLE);
            load.display(mDataList.get(position).getmMasterPhoto(), holder.imgPublishFindIcon);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView txtTaskName, txtTaskDistance, txtPublishAlias, txtTaskType, txtTaskPrice, txtPublishSex, txtPublishAge, txtTaskPeopleNum, txtTaskDisc;
        private CustomCircleRoundImageView imgPublishFindIcon,imgPublishIcon;
    }

    /**
     * Remembers the row position at bind time, so the tap resolves to that entry in mDataList.
     */
    private class MyClick implements View.OnClickListener {
        private int position;

        public MyClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            // One listener class serves both images. The clicked view's id picks the target
            // activity, and any other id does nothing.
            switch (v.getId()) {
                case R.id.img_item_task_icon:
                    intent = new Intent(mContext, MasterDetailsActivity.class);
                    intent.putExtra("userId", mDataList.get(position).getmUserId());
                    mContext.startActivity(intent);
                    break;
                case R.id.img_item_task_publish_photo:
                    intent = new Intent(mContext, PhotoAlbumActivity.class);
                    intent.putExtra("userId", mDataList.get(position).getmUserId());
                    mContext.startActivity(intent);
                    break;
            }
        }
    }
}
