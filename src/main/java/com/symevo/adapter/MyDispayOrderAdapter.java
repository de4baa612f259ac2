/*
 * Lists unpaid orders, one row per order bean, showing the order number, the fee after a yuan
 * sign, a nested list of the order's tasks, a pay label and a cancel label. Tapping pay opens
 * OrderPayActivity with the fee, a settle flag and the order id, but only when the order's
 * over-order flag is 0. Tapping cancel calls popDialog. The dialog's confirm button calls delete,
 * which posts the order id and opens MyPublishTaskActivity on success. The dialog field is shared
 * by popDialog and both button listeners, so they dismiss whichever dialog was shown last.
 */
package com.symevo.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.symevo.activity.mine.MyPublishTaskActivity;
import com.symevo.activity.task.OrderPayActivity;
import com.symevo.entity.MyDispayOrderBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.Utility;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyDispayOrderAdapter extends BaseAdapter {

    private Context context;
    private List<MyDispayOrderBean> beans;
    private LayoutInflater inflater;
    /**
     * Replaced on every getView call, so it only ever refers to the nested adapter of the row
     * bound most recently.
     */
    private MyDispayOrderItemAdapter itemAdapter;

    /**
     * Assigned in popDialog and read by the dialog's two button listeners; each popDialog call
     * replaces the reference.
     */
    private Dialog dialog;

    public MyDispayOrderAdapter(Context context, List<MyDispayOrderBean> beans) {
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
     * Each inflated row gets its views looked up once and cached in a ViewHolder through setTag; a
     * recycled convertView reuses that holder instead of calling findViewById again.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_order_dispay, null);
            holder.lvDispayTask = (ListView) convertView.findViewById(R.id.lv_order_display);
            holder.txtPayFee = (TextView) convertView.findViewById(R.id.txt_order_display_price);
            holder.txtOrderNum = (TextView) convertView.findViewById(R.id.txt_item_my_order_dispay_code);
            holder.txtGoPay = (TextView) convertView.findViewById(R.id.txt_order_display_gopay);
            holder.txtCancel = (TextView) convertView.findViewById(R.id.txt_order_display_cancel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A flag of 1 shows the pay label as expired in grey; any other value shows the red pay
        // style. Both branches set text, colour and background, so a recycled row never keeps the
        // previous order's styling.
        if (beans.get(position).getmIsOverOrder() == 1) {
            //已过期
            holder.txtGoPay.setText("已过期");
            holder.txtGoPay.setTextColor(0xff999999);
            holder.txtGoPay.setBackgroundResource(R.drawable.edit_background);
        } else {
            //未过期
            holder.txtGoPay.setText("支付");
            holder.txtGoPay.setTextColor(0xffef473a);
            holder.txtGoPay.setBackgroundResource(R.drawable.edit_red_hollow_background);
        }

        holder.txtOrderNum.setText(beans.get(position).getmOrderNum());
        holder.txtPayFee.setText("￥" + beans.get(position).getmPayFee());

        // A fresh nested adapter is built from this order's task beans on every bind. The height
        // helper runs after setAdapter, so it works from this order's tasks.
        itemAdapter = new MyDispayOrderItemAdapter(context, beans.get(position).getBeans());
        holder.lvDispayTask.setAdapter(itemAdapter);
        Utility.setListViewHeightBasedOnChildren(holder.lvDispayTask);

        // New listeners capture the current position on each bind and replace those left on the
        // recycled row by a different order.
        holder.txtGoPay.setOnClickListener(new MyClick(position));
        holder.txtCancel.setOnClickListener(new MyClick(position));

        return convertView;
    }

    private class ViewHolder {
        TextView txtOrderNum;
        ListView lvDispayTask;
        TextView txtPayFee;
        TextView txtGoPay;
        TextView txtCancel;
    }

    private class MyItemClick implements AdapterView.OnItemClickListener {
        private int position;

        public MyItemClick(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }

    private class MyClick implements View.OnClickListener {
        private int position;

        public MyClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // One listener class serves both labels and branches on the clicked view's id.
            switch (v.getId()) {
                case R.id.txt_order_display_gopay:
                    //支付
                    if (beans.get(position).getmIsOverOrder() == 0) {
                        Intent intent = new Intent(context, OrderPayActivity.class);
                        intent.putExtra("total", beans.get(position).getmPayFee());
                        intent.putExtra("isSettle", true);  //结算
                        intent.putExtra("orderId", beans.get(position).getmOrderId());  //订单ID
                        context.startActivity(intent);
                    }
                    break;
                case R.id.txt_order_display_cancel:
                    //取消
                    popDialog(beans.get(position).getmOrderId(), beans.get(position).getmIsOverOrder());
                    break;
            }
        }
    }

    /**
     * The cancel button only dismisses. Confirm calls delete and then dismisses at once, without
     * waiting for the server reply.
     */
    private void popDialog(final String orderId, int orderStatus) {
        View view = inflater.inflate(R.layout.dialog_cancel_order, null);
        Button mBtnCancel = (Button) view.findViewById(R.id.btn_dialog_cancel_order_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button mBtnConfirm = (Button) view.findViewById(R.id.btn_dialog_cancel_order_confirm);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delete(orderId);
                dialog.dismiss();
            }
        });

        TextView mTxtHint = (TextView) view.findViewById(R.id.txt_dialog_cancel_order_hint);
        // Status 1 tells the user the order holds expired tasks that must be edited under
        // published tasks and hosted again. Any other status warns that cancelling means choosing
        // tasks to host again.
        if (orderStatus == 1) {
            mTxtHint.setText("你的订单中有过期的任务，请在发布任务中编辑之后重新托管。");
        } else {
            mTxtHint.setText("您如果取消订单，将会在发布的任务重新选择任务托管。");
        }

        // The order of these calls matters. AlertDialog installs its own layout when first shown,
        // so calling setContentView after show() is what puts the custom view in place.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setContentView(view);
    }

    /**
     * Sends order_id in a JSON POST through CommonVolleyPostJsonUtils. On success it opens
     * MyPublishTaskActivity; this adapter's list is not changed here.
     */
    public void delete(final String orderId) {
        Map<String, String> param = new HashMap<>();
        param.put("order_id", orderId);
        CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.app.example/app/orderinfo/deleteOrder", param, new CommonJsonRequestInterface() {
            @Override
            public void Success(JSONObject successJsonObj) {
                context.startActivity(new Intent(context, MyPublishTaskActivity.class));
            }

            @Override
            public void Failure(VolleyError volleyError) {

            }

        });
    }
}
