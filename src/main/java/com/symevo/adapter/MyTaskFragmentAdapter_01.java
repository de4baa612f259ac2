/*
 * Shows the tasks the user has joined, one row per MyJOrPTaskBean, and maps the bean's numeric
 * codes to fixed Chinese labels. The review result, the certification level and the escrow state
 * are each chosen by comparing an int field against known values, and every value not matched
 * falls into the last branch. Views are inflated once per recycled row and cached in a ViewHolder
 * stored in the tag.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.entity.MyJOrPTaskBean;
import com.symevo.judaren.R;

import java.util.ArrayList;

public class MyTaskFragmentAdapter_01 extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<MyJOrPTaskBean> mDataList;
    private Context mContext;

    public MyTaskFragmentAdapter_01(Context context, ArrayList<MyJOrPTaskBean> DataList) {
        mContext = context;
        mDataList = DataList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean at the position, so callers can read the row's task directly.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mytask_mine_fragment_lsititem_01, null);
            holder.mmfl01_alias = (TextView) convertView.findViewById(R.id.mmfl01_alias);
            holder.mmfl01_ischeck = (TextView) convertView.findViewById(R.id.mmfl01_ischeck);
            holder.mmfl01_taskname = (TextView) convertView.findViewById(R.id.mmfl01_taskname);
            holder.mmfl01_taskdesc = (TextView) convertView.findViewById(R.id.mmfl01_taskdesc);
            holder.mmfl01_price = (TextView) convertView.findViewById(R.id.mmfl01_price);
            holder.mmfl01_address = (TextView) convertView.findViewById(R.id.mmfl01_address);
            holder.mmfl01_recruitment = (TextView) convertView.findViewById(R.id.mmfl01_recruitment);
            holder.mmfl01_rank_integral = (TextView) convertView.findViewById(R.id.mmfl01_rank_integral);
            holder.mmfl01_certification = (TextView) convertView.findViewById(R.id.mmfl01_certification);
            holder.mmfl01_hosting = (TextView) convertView.findViewById(R.id.mmfl01_hosting);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mmfl01_alias.setText(mDataList.get(position).getAlias());
        // isWin 0 means pending review and 1 means passed; any other value, including a negative
        // one, is shown as not passed.
        if (mDataList.get(position).getIsWin() == 0) {
            holder.mmfl01_ischeck.setText("待审核");
        } else if (mDataList.get(position).getIsWin() == 1) {
            holder.mmfl01_ischeck.setText("已通过");
        } else {
            holder.mmfl01_ischeck.setText("未通过");
        }
        holder.mmfl01_taskname.setText(mDataList.get(position).getTask_name());
        holder.mmfl01_taskdesc.setText(mDataList.get(position).getTask_desc());
        // The price and unit are joined with no separator between them.
        holder.mmfl01_price.setText(mDataList.get(position).getPrice() + mDataList.get(position).getUnit());
        holder.mmfl01_address.setText(mDataList.get(position).getAddress());
        holder.mmfl01_recruitment.setText(mDataList.get(position).getRecruitment());
        // Appending an empty string turns the int into text; passed as a bare int, setText would
        // look it up as a string resource id.
        holder.mmfl01_rank_integral.setText(mDataList.get(position).getRank_integral() + "");
        // certificateX 0 means not certified, 1 personal and 2 business; any other value,
        // including 3 or a negative one, is shown as skill certification.
        if (mDataList.get(position).getCertificateX() == 0) {
            holder.mmfl01_certification.setText("未认证");
        } else if (mDataList.get(position).getCertificateX() == 1) {
            holder.mmfl01_certification.setText("个人认证");
        } else if (mDataList.get(position).getCertificateX() == 2) {
            holder.mmfl01_certification.setText("企业认证");
        } else {
            holder.mmfl01_certification.setText("技能认证");
        }

        // Only orderStatus values 0 and 3 show as not in escrow; every other value, for example 1
        // or 2, shows as in escrow.
        if (mDataList.get(position).getOrderStatus() == 0 ||
                mDataList.get(position).getOrderStatus() == 3) {
            holder.mmfl01_hosting.setText("未托管");
        } else {
            holder.mmfl01_hosting.setText("已托管");
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView mmfl01_ischeck,
                mmfl01_taskname,
                mmfl01_taskdesc,
                mmfl01_alias,
                mmfl01_price,
                mmfl01_address,
                mmfl01_recruitment,
                mmfl01_rank_integral,
                mmfl01_certification,
                mmfl01_hosting;
    }
}
