/*
 * Shows a points history with one row per MyIntegralBean. Each row shows the change description
 * with its order number, the change time, and the points change with an explicit sign.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.entity.MyIntegralBean;
import com.symevo.judaren.R;

import java.util.ArrayList;

public class MyIntegralAdapter extends BaseAdapter {
    private ArrayList<MyIntegralBean> mDataList;
    private LayoutInflater inflater;
    private Context mContext;

    public MyIntegralAdapter(Context context, ArrayList<MyIntegralBean> dataList) {
        mContext = context;
        mDataList = dataList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    /**
     * Unlike the order adapters in this package, this returns the bean itself rather than the
     * position.
     */
    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each row's three TextViews are found once and cached in a ViewHolder through setTag;
     * recycled views reuse it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_integral_item, null);
            holder = new ViewHolder();
            holder.integral_desc_order_item_tv = (TextView) convertView.findViewById(R.id.integral_desc_order_item_tv);
            holder.integral_time_item_tv = (TextView) convertView.findViewById(R.id.integral_time_item_tv);
            holder.integral_payPoints_item_tv = (TextView) convertView.findViewById(R.id.integral_payPoints_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Joins the description with the order number in parentheses after an order-number label.
        // For example, description X and order 123 give X(订单号:123).
        holder.integral_desc_order_item_tv.setText(mDataList.get(position).getChange_desc() + "(订单号:" + mDataList.get(position).getOrder_no() + ")");
        holder.integral_time_item_tv.setText(mDataList.get(position).getChange_time());
        // Negative values already carry their minus sign, so only values of zero or more get a "+"
        // prefix. For example, -5 shows "-5", 0 shows "+0" and 10 shows "+10".
        if (mDataList.get(position).getPay_points() < 0)
            holder.integral_payPoints_item_tv.setText("" + mDataList.get(position).getPay_points());
        else
            holder.integral_payPoints_item_tv.setText("+" + mDataList.get(position).getPay_points());
        return convertView;
    }

    private class ViewHolder {
        private TextView integral_desc_order_item_tv, integral_time_item_tv, integral_payPoints_item_tv;
    }
}
