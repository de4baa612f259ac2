/*
 * Lists MasterScoreBean entries as two-text rows: the author's alias followed by a colon, and the
 * comment content. Rows are inflated once and reused through a private ViewHolder kept in the view
 * tag, and getView rewrites both texts on every call.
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

public class MasterScoreAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Kept by reference from the constructor and must be non-null, since getCount calls size on it
     * directly.
     */
    private ArrayList<MasterScoreBean> mDataList;


    public MasterScoreAdapter(Context context, ArrayList<MasterScoreBean> list) {

        this.mContext = context;
        this.mDataList = list;
        // Obtains the inflater through getSystemService, which is where LayoutInflater.from, used
        // by the other adapters, gets it too.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // findViewById runs only for newly inflated rows; recycled rows take their holder from the
        // tag.
        if (view == null) {
            view = inflater.inflate(R.layout.master_score_item, null);
            holder = new ViewHolder();
            holder.master_score_username = (TextView) view.findViewById(R.id.master_score_username);
            holder.master_score_comment_rank = (TextView) view.findViewById(R.id.master_score_comment_rank);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The alias gets a trailing colon, so alias "abc" displays as "abc:".
        holder.master_score_username.setText(mDataList.get(i).getAlias() + ":");
        holder.master_score_comment_rank.setText(mDataList.get(i).getContent());

        return view;
    }


    private class ViewHolder {
        private TextView master_score_username, master_score_comment_rank;
    }


}
