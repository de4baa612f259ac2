/*
 * Shows MasterScoreBean entries as rows of alias and content text in the master_score_item layout.
 * getView inflates a row only when no recycled view is passed in, caches its two TextViews in a
 * ViewHolder kept as the view's tag, and then writes the entry at that position into them. The
 * list and inflater used by getView are set only in the constructor, which is declared after the
 * methods.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.entity.MasterScoreBean;
import com.symevo.judaren.R;

import java.util.ArrayList;

public class PublishScoreAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, this returns the bean at the position, so callers can read the entry
        // directly.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The layout is inflated with a null parent, so no parent is attached while the row is
            // being built.
            convertView = inflater.inflate(R.layout.master_score_item, null);
            holder = new ViewHolder();
            holder.master_score_username = (TextView) convertView.findViewById(R.id.master_score_username);
            holder.master_score_comment_rank = (TextView) convertView.findViewById(R.id.master_score_comment_rank);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The alias is shown followed by a colon, with the content in the second view, so the two
        // read as "alias: content".
        holder.master_score_username.setText(mDataList.get(position).getAlias() + ":");
        holder.master_score_comment_rank.setText(mDataList.get(position).getContent());

        return convertView;
    }

    private class ViewHolder {
        private TextView master_score_username;
        private TextView master_score_comment_rank;
    }

    private Context mContext;
    private ArrayList<MasterScoreBean> mDataList;
    private LayoutInflater inflater = null;

    /**
     * The inflater comes from the context's system service. The list is kept by reference, so
     * later changes to it show up the next time the rows are bound.
     */
    public PublishScoreAdapter(Context context, ArrayList<MasterScoreBean> dataList) {
        mContext = context;
        this.mDataList = dataList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
