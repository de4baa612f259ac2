/*
 * Binds the reviews of one task to list rows. Each row shows the reviewer's avatar, a nickname and
 * age coloured by sex, a rating, the comment, the reply time and up to nine thumbnails in three
 * rows of three. When the adapter is built for the publisher and a review has no reply, a reply
 * button opens EvaluateOrderActivity with the comment id and the task id set through setTaskID.
 * Otherwise any existing reply is shown after the name set through setPublisherName. Tapping a
 * thumbnail opens ImagePagerActivity on the full-size URL list at that slot's index, and tapping
 * the avatar opens MasterDetailsActivity for the reviewer.
 */
package com.symevo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.symevo.activity.main.MasterDetailsActivity;
import com.symevo.activity.mine.EvaluateOrderActivity;
import com.symevo.entity.OrderEvalutionBean;
import com.symevo.judaren.R;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.imageviewer.ImagePagerActivity;
import com.symevo.utils.net.ImageLoad;

import java.util.ArrayList;
import java.util.List;

public class OrderEvalutionAdapter extends BaseAdapter {
    /**
     * Both stay null until their setters run. A null publisherName is printed as "null:" before a
     * reply, since string concatenation turns null into "null".
     */
    private String taskID, publisherName;
    private LayoutInflater inflater;
    private List<OrderEvalutionBean> beans;
    private Activity context;
    private ImageLoad load;
    private boolean isPublisher;

    /**
     * beans arrives as a raw List and is assigned to the typed field unchecked, so each element is
     * cast to OrderEvalutionBean when it is read.
     */
    public OrderEvalutionAdapter(Activity context, List beans,
            boolean isPublisher) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.beans = beans;
        this.isPublisher = isPublisher;
        // One loader per adapter serves both the avatar and every thumbnail.
        load = new ImageLoad(context);
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_evalution,
                    null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.img_item_attend_order_evaluate_icon);
            holder.nickName = (TextView) convertView
                    .findViewById(R.id.txt_item_attend_order_evaluate_nickname);
            holder.sex = (TextView) convertView
                    .findViewById(R.id.txt_item_attend_order_evaluate_sex);
            holder.age = (TextView) convertView
                    .findViewById(R.id.txt_item_attend_order_evaluate_age);
            holder.point = (RatingBar) convertView
                    .findViewById(R.id.rb_item_attend_order_evaluate_point);
            holder.comment = (TextView) convertView
                    .findViewById(R.id.txt_item_attend_order_evaluate_content);

            holder.mLlOne = (LinearLayout) convertView.findViewById(R.id.ll_order_evalution_one);
            holder.mImgOneOne = (ImageView) convertView.findViewById(R.id.img_order_evalution_one_one);
            holder.mImgOneTwo = (ImageView) convertView.findViewById(R.id.img_order_evalution_one_two);
            holder.mImgOneThree = (ImageView) convertView.findViewById(R.id.img_order_evalution_one_three);

            holder.mLlTwo = (LinearLayout) convertView.findViewById(R.id.ll_order_evalution_two);
            holder.mImgTwoOne = (ImageView) convertView.findViewById(R.id.img_order_evalution_two_one);
            holder.mImgTwoTwo = (ImageView) convertView.findViewById(R.id.img_order_evalution_two_two);
            holder.mImgTwoThree = (ImageView) convertView.findViewById(R.id.img_order_evalution_two_three);

            holder.mLlThree = (LinearLayout) convertView.findViewById(R.id.ll_order_evalution_three);
            holder.mImgThreeOne = (ImageView) convertView.findViewById(R.id.img_order_evalution_three_one);
            holder.mImgThreeTwo = (ImageView) convertView.findViewById(R.id.img_order_evalution_three_two);
            holder.mImgThreeThree = (ImageView) convertView.findViewById(R.id.img_order_evalution_three_three);

            holder.replyTime = (TextView) convertView.findViewById(R.id.txt_item_attend_order_evaluate_time);
            holder.reply = (TextView) convertView
                    .findViewById(R.id.txt_item_attend_order_evaluate_publisher_reply);
            holder.replyBtn = (TextView) convertView.findViewById(
                    R.id.txt_item_order_info_reply_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sex 1 selects blue and the man icon, and any other value selects red and the woman icon.
        // Both branches set all three views, so a recycled row never keeps the previous reviewer's
        // colours.
        if (beans.get(position).getSex() == 1) {
            holder.nickName.setTextColor(context.getResources().getColor(
                    R.color.blue_light));
            holder.age.setTextColor(context.getResources().getColor(
                    R.color.blue_light));
            holder.sex.setBackgroundResource(R.mipmap.man_icon);
        } else {
            holder.nickName.setTextColor(context.getResources().getColor(
                    R.color.red));
            holder.age.setTextColor(context.getResources().getColor(R.color.red));
            holder.sex.setBackgroundResource(R.mipmap.women_icon);
        }
        holder.age.setText(beans.get(position).getAge() + "");
        // A new listener is set on every bind, capturing this position, so a recycled avatar opens
        // the current reviewer.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MasterDetailsActivity.class);
                intent.putExtra("userId", beans.get(position).getUserID());
                context.startActivity(intent);
            }
        });
        // A reply counts as missing when it is empty or the literal string "null". getReply() must
        // not return null, since isEmpty is called on it directly.
        if (isPublisher && (beans.get(position).getReply().isEmpty() || beans.get(position).getReply().equals("null"))) {
            holder.replyBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EvaluateOrderActivity.class);
                    intent.putExtra("isReply", true);
                    intent.putExtra("comment_id", beans.get(position).getCommentID());
                    // taskID is read when the button is clicked, so calling setTaskID after the
                    // rows are bound still takes effect.
                    intent.putExtra("task_id", taskID);
                    intent.putExtra("user_name", ShareUtils.getUsername(context));
                    context.startActivity(intent);
                }
            });
            // The button is only made visible in this branch, which is also the only place its
            // listener is set; the other branch hides it.
            holder.replyBtn.setVisibility(View.VISIBLE);
            holder.reply.setVisibility(View.GONE);
        } else {
            // Reached for non-publishers and for reviews already answered; the reply line shows
            // only when real reply text exists.
            if (!beans.get(position).getReply().isEmpty() && !beans.get(position).getReply().equals("null")) {
                holder.reply.setText(publisherName + ":" + beans.get(position).getReply());
                holder.reply.setVisibility(View.VISIBLE);
            } else
                holder.reply.setVisibility(View.GONE);
            holder.replyBtn.setVisibility(View.GONE);
        }
        load.display(beans.get(position).getIconUrl(), holder.icon);
        holder.nickName.setText(beans.get(position).getNickname());
        holder.point.setRating(beans.get(position).getPoint());
        holder.comment.setText(beans.get(position).getComment());
        holder.replyTime.setText(beans.get(position).getReplyTime());
        // All nine slots get a fresh listener for this position. Only the first-row slots are
        // reset to VISIBLE, because only the one-to-three branch below hides slots one by one, and
        // only in that row. Each row layout must have at least three children, ordered as their
        // ids.
        for (int i = 0; i < 3; i++) {
            holder.mLlOne.getChildAt(i).setOnClickListener(new MyClick(position));
            holder.mLlOne.getChildAt(i).setVisibility(View.VISIBLE);
            holder.mLlTwo.getChildAt(i).setOnClickListener(new MyClick(position));
            holder.mLlThree.getChildAt(i).setOnClickListener(new MyClick(position));
        }
        // The number of URLs picks how many rows show: 0 hides all, 1 to 3 use row one, 4 to 6 use
        // two rows, and 7 or more use three. For example, with 5 URLs row one gets indexes 0 to 2,
        // and row two's slots 0 and 1 get indexes 3 and 4.
        if (beans.get(position).getCommentSmallPictureUrls().size() == 0) {
            holder.mLlOne.setVisibility(View.GONE);
            holder.mLlTwo.setVisibility(View.GONE);
            holder.mLlThree.setVisibility(View.GONE);
        } else if (beans.get(position).getCommentSmallPictureUrls().size() <= 3) {
            holder.mLlOne.setVisibility(View.VISIBLE);
            // With fewer than three URLs the remaining slots in the row are hidden so a recycled
            // row shows no earlier images.
            for (int j = 0; j < beans.get(position).getCommentSmallPictureUrls().size(); j++) {
                load.display(beans.get(position).getCommentSmallPictureUrls().get(j), (ImageView) holder.mLlOne.getChildAt(j));
            }
            for (int j = beans.get(position).getCommentSmallPictureUrls().size(); j < 3; j++) {
                holder.mLlOne.getChildAt(j).setVisibility(View.INVISIBLE);
            }
            holder.mLlTwo.setVisibility(View.GONE);
            holder.mLlThree.setVisibility(View.GONE);
        } else if (beans.get(position).getCommentSmallPictureUrls().size() <= 6) {
            holder.mLlOne.setVisibility(View.VISIBLE);
            holder.mLlTwo.setVisibility(View.VISIBLE);
            holder.mLlThree.setVisibility(View.GONE);
            for (int j = 0; j < 3; j++) {
                load.display(beans.get(position).getCommentSmallPictureUrls().get(j), (ImageView) holder.mLlOne.getChildAt(j));
            }
            for (int j = 3; j < beans.get(position).getCommentSmallPictureUrls().size(); j++) {
                // Subtracting 3 maps URL indexes 3, 4 and 5 to slots 0, 1 and 2 of the second row.
                load.display(beans.get(position).getCommentSmallPictureUrls().get(j), (ImageView) holder.mLlTwo.getChildAt(j - 3));
            }
        } else {
            holder.mLlOne.setVisibility(View.VISIBLE);
            holder.mLlTwo.setVisibility(View.VISIBLE);
            holder.mLlThree.setVisibility(View.VISIBLE);
            for (int j = 0; j < 3; j++) {
                load.display(beans.get(position).getCommentSmallPictureUrls().get(j), (ImageView) holder.mLlOne.getChildAt(j));
            }
            for (int j = 3; j < 6; j++) {
                load.display(beans.get(position).getCommentSmallPictureUrls().get(j), (ImageView) holder.mLlTwo.getChildAt(j - 3));
            }
            // Only the first nine URLs have slots; the rest are left out.
            for (int j = 6; j < beans.get(position).getCommentSmallPictureUrls().size() && j < 9; j++) {
                // Subtracting 6 maps URL indexes 6, 7 and 8 to slots 0, 1 and 2 of the third row.
                load.display(beans.get(position).getCommentSmallPictureUrls().get(j), (ImageView) holder.mLlThree.getChildAt(j - 6));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView icon, mImgOneOne, mImgOneTwo, mImgOneThree, mImgTwoOne, mImgTwoTwo, mImgTwoThree, mImgThreeOne, mImgThreeTwo, mImgThreeThree;
        private TextView nickName, age, comment, sex, reply, replyTime, replyBtn;
        private RatingBar point;
        private LinearLayout mLlOne, mLlTwo, mLlThree;
    }

    /**
     * Turns the tapped slot's id into a flat index, row times three plus column, giving 0 to 8. It
     * then opens the full-size list at that index, so the full-size list must be in the same order
     * as the thumbnail list.
     */
    private class MyClick implements View.OnClickListener {
        private int position;

        public MyClick(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Ids other than the nine slot ids do nothing.
            switch (v.getId()) {
                case R.id.img_order_evalution_one_one:
                    lookBigPhoto(0, beans.get(position).getCommentBigPictureUrls());
                    break;
                case R.id.img_order_evalution_one_two:
                    lookBigPhoto(1, beans.get(position).getCommentBigPictureUrls());
                    break;
                case R.id.img_order_evalution_one_three:
                    lookBigPhoto(2, beans.get(position).getCommentBigPictureUrls());
                    break;
                case R.id.img_order_evalution_two_one:
                    lookBigPhoto(3, beans.get(position).getCommentBigPictureUrls());
                    break;
                case R.id.img_order_evalution_two_two:
                    lookBigPhoto(4, beans.get(position).getCommentBigPictureUrls());
                    break;
                case R.id.img_order_evalution_two_three:
                    lookBigPhoto(5, beans.get(position).getCommentBigPictureUrls());
                    break;
                case R.id.img_order_evalution_three_one:
                    lookBigPhoto(6, beans.get(position).getCommentBigPictureUrls());
                    break;
                case R.id.img_order_evalution_three_two:
                    lookBigPhoto(7, beans.get(position).getCommentBigPictureUrls());
                    break;
                case R.id.img_order_evalution_three_three:
                    lookBigPhoto(8, beans.get(position).getCommentBigPictureUrls());
                    break;
            }

        }

    }

    /**
     * Here position is an index into urls2, from 0 to 8, not a list row position.
     */
    protected void lookBigPhoto(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
