/*
 * Lists paid orders. Each row shows the order number above a nested ListView of the order's tasks,
 * backed by MyPayOrderItemAdapter. Tapping a nested task opens MyPublishOrderInfoActivity for that
 * task's rec id, with isPublisher set to true.
 */
package com.symevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.symevo.activity.mine.MyPublishOrderInfoActivity;
import com.symevo.entity.MyPayOrderBean;
import com.symevo.entity.MyPayOrderItemBean;
import com.symevo.judaren.R;
import com.symevo.utils.Utility;

import java.util.List;

public class MyPayOrderAdapter extends BaseAdapter {

    private Context context;
    private List<MyPayOrderBean> beans;
    private LayoutInflater inflater;

    public MyPayOrderAdapter(Context context, List<MyPayOrderBean> beans) {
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
     * The order-number view and the nested list are found once per inflated row and cached in a
     * ViewHolder through setTag.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_order_pay, null);
            holder.mTxtCode = (TextView) convertView.findViewById(R.id.txt_item_my_order_pay_code);
            holder.mLvTasks = (ListView) convertView.findViewById(R.id.lv_item_my_order_pay_tasks);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTxtCode.setText(beans.get(position).getmOrderNumber());
        // A new nested adapter is built from this order's item beans on every bind, replacing the
        // one a recycled row held.
        MyPayOrderItemAdapter adapter = new MyPayOrderItemAdapter(context, beans.get(position).getmItemBeans());
        holder.mLvTasks.setAdapter(adapter);

        // Two indices are in play here. The captured outer position picks the order and position1
        // is the tapped nested row. For example, outer 2 and inner 0 read the first item bean of
        // the third order.
        holder.mLvTasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                Intent intent = new Intent(context, MyPublishOrderInfoActivity.class);
                intent.putExtra("recID", beans.get(position).getmItemBeans().get(position1).getmRecId());
                intent.putExtra("isPublisher", true);
                context.startActivity(intent);
            }
        });

        // Runs after setAdapter, so the height helper works from this order's tasks rather than a
        // recycled row's earlier ones.
        Utility.setListViewHeightBasedOnChildren(holder.mLvTasks);

        return convertView;
    }

    private class ViewHolder {
        TextView mTxtCode;
        ListView mLvTasks;
    }
}
