/*
 * Binds a list of refund orders to rows that show the order number and money labels, plus a nested
 * ListView of that order's tasks filled by OrderDrawbackItemAdapter. getView reuses rows through a
 * ViewHolder kept in the view tag. It sets the refund button's text from the order status. Only
 * statuses 0 and 4 get a MyClick listener. That listener checks the status again at click time and
 * starts ApplyDrawbackActivity with the order number, id, balance and status as extras.
 */
package com.symevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.symevo.activity.mine.ApplyDrawbackActivity;
import com.symevo.entity.OrderDrawbackBean;
import com.symevo.judaren.R;
import com.symevo.utils.Utility;

import java.util.List;

public class OrderDrawbackAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<OrderDrawbackBean> beans;

    public OrderDrawbackAdapter(Context context, List<OrderDrawbackBean> beans) {
        this.beans = beans;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count follows the list passed to the constructor, because the field keeps that same
        // reference, so changes the caller makes to the list show up on the next redraw.
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bean; callers wanting the order must index the
        // list.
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
            view = inflater.inflate(R.layout.item_order_drawback, null);
            holder.lvOrder = (ListView) view.findViewById(R.id.lv_item_order_drawback);
            holder.txtPayFee = (TextView) view.findViewById(R.id.txt_item_order_drawback_total_money);
            holder.txtOrderNum = (TextView) view.findViewById(R.id.txt_item_order_drawback_code);
            holder.txtPointToMoney = (TextView) view.findViewById(R.id.txt_item_order_drawback_surplus_money);
            holder.txtBalance = (TextView) view.findViewById(R.id.txt_item_order_drawback_balance);
            holder.txtDrawback = (TextView) view.findViewById(R.id.txt_item_order_drawback_apply_drawback);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A new item adapter is built on every bind, including for recycled rows, so the nested
        // list always shows this order's task list and never a previous one.
        OrderDrawbackItemAdapter adapter = new OrderDrawbackItemAdapter(context, beans.get(i).getTaskList());
        holder.lvOrder.setAdapter(adapter);
        // Runs after setAdapter so that it works with the rows of the adapter just set.
        Utility.setListViewHeightBasedOnChildren(holder.lvOrder);
        holder.txtPayFee.setText("托管总额 ￥" + beans.get(i).getPayFee());
        holder.txtOrderNum.setText(beans.get(i).getOrderNO());
        holder.txtPointToMoney.setText("积分兑换钱数(不可退) ￥" + beans.get(i).getPointToMoney());
        holder.txtBalance.setText("可退金额 ￥" + beans.get(i).getBalance());
        // a recycled row may still carry the listener of another order
        holder.txtDrawback.setOnClickListener(null);
        // Statuses 0 and 4 get a listener; 1 and 2 only change the text. Any other value leaves
        // the text a recycled row had before, with no listener, because the listener was cleared
        // above.
        switch (beans.get(i).getStatus()) {
            case 0://	未退款
                holder.txtDrawback.setText("申请退款");
                holder.txtDrawback.setOnClickListener(new MyClick(i));
                break;
            case 1://	全额退款
                holder.txtDrawback.setText("退款完成");
                break;
            case 2://	申请退款中
                holder.txtDrawback.setText("正在审核");
                break;
            case 4://	部分退款
                holder.txtDrawback.setText("申请退款");
                holder.txtDrawback.setOnClickListener(new MyClick(i));
                break;
            default:
                break;
        }
        return view;
    }

    private class ViewHolder {
        private ListView lvOrder;
        private TextView txtBalance, txtOrderNum, txtDrawback,
                txtPayFee, txtPointToMoney;
    }

    private class MyClick implements View.OnClickListener {
        /**
         * Captured when the row is bound; onClick reads the bean at this index when the click
         * happens.
         */
        private int position;

        public MyClick(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.txt_item_order_drawback_apply_drawback:
                    // The status is read again at click time, so a bean whose status changed to 1
                    // or 2 after binding starts nothing.
                    if (beans.get(position).getStatus() == 0 || beans.get(position).getStatus() == 4) {
                        Intent intent = new Intent(context, ApplyDrawbackActivity.class);
                        intent.putExtra("code", beans.get(position).getOrderNO());
                        intent.putExtra("id", beans.get(position).getOrderId());
                        intent.putExtra("money", beans.get(position).getBalance());
                        // The extra named isPaid carries the int status, 0 or 4 here, not a
                        // boolean.
                        intent.putExtra("isPaid", beans.get(position).getStatus());
                        context.startActivity(intent);
                    }
                    break;
            }
        }

    }

}
