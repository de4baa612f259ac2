/*
 * Binds the same FoundCommentsBean list as the shorter comment list, but into item_album rows that
 * add an image view. Rows are inflated once and reused through a ViewHolder kept in the view tag.
 * getView fills the image, the author line and the comment text for each position.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevo.entity.FoundCommentsBean;
import com.symevo.judaren.R;

import java.util.List;

public class FoundCommentsDetailsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference and never copied; callers that change it should notify the adapter so the
     * list re-reads getCount and getView.
     */
    private List<FoundCommentsBean> mCommentsList;

    public FoundCommentsDetailsAdapter(Context mContext, List<FoundCommentsBean> mCommentsList) {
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
        // Only a fresh row looks up its three child views; a recycled row takes them from its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_album, null);
            holder.found_image_details_item_id = (ImageView) view.findViewById(R.id.found_image_details_item_id);
            holder.found_reviewers_details_item_id = (TextView) view.findViewById(R.id.found_reviewers_details_item_id);
            holder.found_comments_details_item_id = (TextView) view.findViewById(R.id.found_comments_details_item_id);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every row gets the same launcher icon as its background, and no per-comment image is
        // loaded.
        holder.found_image_details_item_id.setBackgroundResource(R.mipmap.ic_launcher);

        // Type 1 shows "alias, reply marker, old_alias" to mark a reply, and other types show only
        // the alias; unlike the shorter list, no trailing colon is added.
        if(mCommentsList.get(i).getMsg_type()==1){
            holder.found_reviewers_details_item_id.setText(mCommentsList.get(i).getAlias() + " 回复 " + mCommentsList.get(i).getOld_alias());
        }else{
            holder.found_reviewers_details_item_id.setText(mCommentsList.get(i).getAlias());
        }
        // The content is passed to setText as is, without the empty-string prefix the shorter list
        // uses.
        holder.found_comments_details_item_id.setText(mCommentsList.get(i).getMsg_content());

        return view;
    }

    class ViewHolder{
        private ImageView found_image_details_item_id;
        private TextView found_reviewers_details_item_id,found_comments_details_item_id;
    }
}
