/*
 * Feeds a list view with comment rows built from a list of FoundCommentsBean objects, one row per
 * bean. Each row is inflated once, its two text views are cached in a ViewHolder stored as the
 * view's tag, and later calls reuse that holder. getView then writes the author line and the
 * message text for the row's position.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.entity.FoundCommentsBean;
import com.symevo.judaren.R;

import java.util.List;

public class FoundCommentsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Kept by reference from the constructor and must be non-null, since getCount and getView read
     * it directly.
     */
    private List<FoundCommentsBean> mCommentsList;

    public FoundCommentsAdapter(Context mContext, List<FoundCommentsBean> mCommentsList) {
        this.mContext = mContext;
        this.mCommentsList = mCommentsList;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mCommentsList.size();
    }

    @Override
    public Object getItem(int i) {
        return mCommentsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder in the tag, so findViewById runs only
        // when a row is first inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.found_comments_item, null);
            holder.found_reviewers_item_id = (TextView) view.findViewById(R.id.found_reviewers_item_id);
            holder.found_comments_item_id = (TextView) view.findViewById(R.id.found_comments_item_id);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

            // Message type 1 renders as "alias, reply marker, old_alias:", which names the person
            // being replied to; any other type shows just "alias:".
            if(mCommentsList.get(i).getMsg_type()==1){
                holder.found_reviewers_item_id.setText(mCommentsList.get(i).getAlias() + " 回复 " + mCommentsList.get(i).getOld_alias() + ":");
            }else{
                holder.found_reviewers_item_id.setText(mCommentsList.get(i).getAlias() + ":");
            }
            // Prefixing an empty string turns the content into text whatever getMsg_content
            // returns; a null content would appear as the word null.
            holder.found_comments_item_id.setText(""+mCommentsList.get(i).getMsg_content());

        return view;
    }

    class ViewHolder{
        private TextView found_reviewers_item_id,found_comments_item_id;
    }
}
