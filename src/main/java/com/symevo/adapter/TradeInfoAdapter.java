/*
 * Shows TradeBean entries as transaction rows: a money change, description, optional order number
 * and time, using the item_trade_info layout. getView inflates a row only when no recycled view is
 * given, caching the four TextViews in a ViewHolder tag. Each bind then colours the amount by its
 * sign and fills the texts. The order number view is hidden but keeps its space when the entry has
 * none.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.entity.TradeBean;
import com.symevo.judaren.R;

import java.util.List;

public class TradeInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<TradeBean> beans;

    public TradeInfoAdapter(Context context, List<TradeBean> beans) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the TradeBean.
        return position;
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
            convertView = inflater.inflate(R.layout.item_trade_info, null);
            holder.change = (TextView) convertView.findViewById(R.id.txt_item_trade_info_change);
            holder.desc = (TextView) convertView.findViewById(R.id.txt_item_trade_info_desc);
            holder.time = (TextView) convertView.findViewById(R.id.txt_item_trade_info_time);
            holder.orderNo = (TextView) convertView.findViewById(R.id.txt_item_trade_info_order_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The change amount is a string parsed as a double, so text that is not a number throws
        // here. Only values above zero get the first colour. For example, "12.50" takes the first
        // colour, while "0" and "-3" take the second.
        if (Double.parseDouble(beans.get(position).getChangeMoney()) > 0) {
            holder.change.setTextColor(0xffef473a);
        } else {
            holder.change.setTextColor(0xff999999);
        }

        // The amount is shown as stored, behind a currency sign. Its sign and decimals come
        // straight from getChangeMoney.
        holder.change.setText("￥" + beans.get(position).getChangeMoney());
        holder.desc.setText(beans.get(position).getDesc());
        // INVISIBLE rather than GONE keeps the row height the same whether or not an order number
        // is present. Each branch sets the visibility, so recycled rows are reset.
        if (!beans.get(position).getOrderNum().isEmpty()) {
            holder.orderNo.setVisibility(View.VISIBLE);
            holder.orderNo.setText("订单编号 " + beans.get(position).getOrderNum());
        } else {
            holder.orderNo.setVisibility(View.INVISIBLE);
        }

        holder.time.setText(beans.get(position).getTime());
        return convertView;
    }

    private class ViewHolder {
        TextView change;
        TextView desc;
        TextView orderNo;
        TextView time;
    }
}
