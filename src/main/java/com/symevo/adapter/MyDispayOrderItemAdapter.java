/*
 * Supplies the task rows nested inside each order row of MyDispayOrderAdapter, setting only a task
 * name and a description per row.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.entity.MyDispayOrderItemBean;
import com.symevo.judaren.R;

import java.util.List;

public class MyDispayOrderItemAdapter extends BaseAdapter {

    private Context context;
    private List<MyDispayOrderItemBean> beans;
    private LayoutInflater inflater;

    public MyDispayOrderItemAdapter(Context context, List<MyDispayOrderItemBean> beans) {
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
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row layout is inflated once per view and its two TextViews are cached in a ViewHolder
     * through setTag. Both texts are overwritten on every bind, so a recycled view shows no stale
     * task.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_order_dispay_item, null);
            holder.txtTaskName = (TextView) convertView.findViewById(R.id.txt_my_order_name);
            holder.txtTaskDesc = (TextView) convertView.findViewById(R.id.txt_my_order_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtTaskName.setText(beans.get(position).getmName());
        holder.txtTaskDesc.setText(beans.get(position).getmTaskDesc());

        return convertView;
    }

    private class ViewHolder {
        private TextView txtTaskName, txtTaskDesc;
    }
}
