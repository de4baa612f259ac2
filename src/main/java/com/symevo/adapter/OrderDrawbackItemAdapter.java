/*
 * Binds one refund order's task list to simple rows, each showing the task name and a price line.
 * OrderDrawbackAdapter builds a new instance for each order row it binds. Rows are reused through
 * a ViewHolder stored in the view tag.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.entity.OrderDrawbackItemBean;
import com.symevo.judaren.R;

import java.util.List;

public class OrderDrawbackItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<OrderDrawbackItemBean> beans;

    public OrderDrawbackItemAdapter(Context context, List<OrderDrawbackItemBean> beans) {
        this.beans = beans;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The size of the task list given by the parent row decides how many rows appear.
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the task bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with no parent, as in the outer adapter.
            view = inflater.inflate(R.layout.item_order_drawback_item, null);
            holder.mTxtTaskName = (TextView) view.findViewById(R.id.txt_item_order_drawback_item_name);
            holder.mLvTaskPrice = (TextView) view.findViewById(R.id.txt_item_order_drawback_item_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.mTxtTaskName.setText(beans.get(i).getTaskName());
        // Price and unit are joined with no separator, so a price of 30 with unit "/h" shows as
        // "任务价格30/h".
        holder.mLvTaskPrice.setText("任务价格" + beans.get(i).getPrice() + beans.get(i).getUnit());
        return view;
    }

    private class ViewHolder {
        private TextView mTxtTaskName, mLvTaskPrice;
    }

}
