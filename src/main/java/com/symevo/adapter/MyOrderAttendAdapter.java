/*
 * Lists orders the user took part in. Each row shows the order number, task name, task type, the
 * price joined to its unit, and one of three states worked out from the due price and the comment
 * flag. Only the awaiting-evaluation state shows the evaluation label. Tapping that label opens
 * EvaluateOrderActivity with the row's task id.
 */
package com.symevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.activity.mine.EvaluateOrderActivity;
import com.symevo.entity.MyOrderAttendBean;
import com.symevo.judaren.R;

import java.util.List;

public class MyOrderAttendAdapter extends BaseAdapter {

    private Context context;
    private List<MyOrderAttendBean> beans;
    private LayoutInflater inflater;

    public MyOrderAttendAdapter(Context context, List<MyOrderAttendBean> beans) {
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
     * View lookups are done once per inflated row and cached in a ViewHolder through setTag;
     * recycled rows reuse the holder.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_attend_order, null);
            holder.mTxtCode = (TextView) convertView.findViewById(R.id.txt_item_my_attend_order_code);
            holder.mTxtName = (TextView) convertView.findViewById(R.id.txt_item_my_attend_order_name);
            holder.mTxtStatus = (TextView) convertView.findViewById(R.id.txt_item_my_attend_order_status);
            holder.mTxtTaskType = (TextView) convertView.findViewById(R.id.txt_item_my_attend_order_type);
            holder.mTxtPayNum = (TextView) convertView.findViewById(R.id.txt_item_my_attend_order_price);
            holder.mTxtWillDo = (TextView) convertView.findViewById(R.id.txt_item_my_attend_order_evaluation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTxtCode.setText(beans.get(position).getmOrderNumber());
        holder.mTxtName.setText(beans.get(position).getmTaskName());
        holder.mTxtTaskType.setText(beans.get(position).getmTaskType());
        // Price and unit are joined with no separator, so a price of 5 and a unit U display as 5U.
        holder.mTxtPayNum.setText(beans.get(position).getmTaskPrice() + beans.get(position).getmTaskUnit());

        // The due-price test comes first, so a due price of 0 shows the pending-settlement status
        // even when the comment flag is 0. Only a nonzero due price with comment flag 0 reaches
        // the evaluate branch. Every other case shows completed.
        if (beans.get(position).getmDuePrice() == 0) {
            holder.mTxtStatus.setVisibility(View.VISIBLE);
            holder.mTxtStatus.setText("待结算");
            holder.mTxtWillDo.setVisibility(View.GONE);
        } else if (beans.get(position).getIsComment() == 0) {
            // Every branch sets the visibility of both views, so a recycled row does not carry
            // over the previous order's state.
            holder.mTxtStatus.setVisibility(View.GONE);
            holder.mTxtWillDo.setVisibility(View.VISIBLE);
            // The listener is attached only in this branch. In the other branches the label is
            // GONE, so any old listener it keeps gets no taps.
            holder.mTxtWillDo.setOnClickListener(new MyClick(position));
        } else {
            holder.mTxtStatus.setVisibility(View.VISIBLE);
            holder.mTxtStatus.setText("已完成");
            holder.mTxtWillDo.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView mTxtCode;
        TextView mTxtName;
        TextView mTxtStatus;
        TextView mTxtTaskType;
        TextView mTxtPayNum;
        TextView mTxtWillDo;
    }

    private class MyClick implements View.OnClickListener {
        private int position;

        public MyClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only the evaluation label's id is handled; clicks from any other view are ignored.
            switch (v.getId()) {
                case R.id.txt_item_my_attend_order_evaluation:
                    Intent intent = new Intent(context, EvaluateOrderActivity.class);
                    intent.putExtra("taskId", beans.get(position).getmTaskId());
                    context.startActivity(intent);
                    break;
            }
        }
    }
}
