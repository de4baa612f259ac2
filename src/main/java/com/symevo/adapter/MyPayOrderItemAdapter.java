/*
 * Binds the task rows nested in each paid-order row. Each row shows a name, a description, a price
 * after a yuan sign, a settled-of-total count, and a next-action label whose text and visibility
 * depend on two status fields. Only the settle state makes the label clickable. Tapping it opens
 * OrderPayListActivity with the task's rec id.
 */
package com.symevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.activity.mine.OrderPayListActivity;
import com.symevo.entity.MyPayOrderItemBean;
import com.symevo.judaren.R;

import java.util.List;

public class MyPayOrderItemAdapter extends BaseAdapter {

    private Context context;
    private List<MyPayOrderItemBean> beans;
    private LayoutInflater inflater;

    public MyPayOrderItemAdapter(Context context, List<MyPayOrderItemBean> beans) {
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
     * Each row's six TextViews are found once and cached in a ViewHolder through setTag for reuse
     * by recycled views.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_order_pay_item, null);
            holder.mTxtTaskName = (TextView) convertView.findViewById(R.id.txt_my_order_pay_item_name);
            holder.mLvTaskDesc = (TextView) convertView.findViewById(R.id.txt_my_order_pay_item_desc);
            holder.mLvTaskPrice = (TextView) convertView.findViewById(R.id.txt_my_order_pay_item_price);
            holder.mLvTaskPeopleNum = (TextView) convertView.findViewById(R.id.txt_my_order_pay_item_people_num);
            holder.mLvTaskStatus = (TextView) convertView.findViewById(R.id.txt_my_order_pay_item_status);
            holder.mLvTaskNextDo = (TextView) convertView.findViewById(R.id.txt_my_order_pay_item_next_do);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTxtTaskName.setText(beans.get(position).getmTaskName());
        holder.mLvTaskDesc.setText(beans.get(position).getmTaskDesc());
        holder.mLvTaskPrice.setText("￥"+beans.get(position).getmPrice());
        // The count is the settled number over the total, so 3 settled of 5 shows as 已结算3/5.
        holder.mLvTaskPeopleNum.setText("已结算"+beans.get(position).getmAlreadyNum()+"/"+beans.get(position).getmTotalNum());
        // Both views are made visible and the old listener is cleared before the switch, so a
        // recycled row never keeps a previous task's hidden view or click action. Each case then
        // hides only what it does not need.
        holder.mLvTaskStatus.setVisibility(View.VISIBLE);
        holder.mLvTaskNextDo.setVisibility(View.VISIBLE);
        holder.mLvTaskNextDo.setOnClickListener(null);
        // Status 2 shows the awaiting-evaluation label and status 3 shows the completed label,
        // both with the status view hidden. Any other status falls to the mSta check. The status
        // view's text is never set here, so it keeps whatever text the layout gives it.
        switch (beans.get(position).getmStatus()){
            case 2:
                holder.mLvTaskStatus.setVisibility(View.GONE);
                holder.mLvTaskNextDo.setText("待评价");
                break;
            case 3:
                holder.mLvTaskStatus.setVisibility(View.GONE);
                holder.mLvTaskNextDo.setText("已完成");
                break;
            default:
                // An mSta of 1 turns the label into a clickable settle action. Any other value
                // hides the label and leaves the status view showing.
                if(beans.get(position).getmSta()==1){
                    holder.mLvTaskStatus.setVisibility(View.GONE);
                    holder.mLvTaskNextDo.setText("结算");
                    holder.mLvTaskNextDo.setOnClickListener(new MyClick(position));
                }else{
                    holder.mLvTaskNextDo.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        TextView mTxtTaskName;
        TextView mLvTaskDesc;
        TextView mLvTaskPrice;
        TextView mLvTaskPeopleNum;
        TextView mLvTaskStatus;
        TextView mLvTaskNextDo;
    }

    /**
     * No id check is made, since this listener is only ever attached to the next-action label.
     */
    private class MyClick implements View.OnClickListener{
        private int position;

        public MyClick(int position){
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            Intent intent=new Intent(context, OrderPayListActivity.class);
            // Passes the task's rec id under the "recID" extra.
            intent.putExtra("recID",beans.get(position).getmRecId());
            context.startActivity(intent);
        }
    }
}
