/*
 * Feeds a list of posts into the DynamicActivity feed list. Each row shows the author's avatar,
 * name, text and relative time, up to nine thumbnails in three rows of three, and an inline list
 * of comments. Taps on rows, avatars, images and comments open other screens, dialogs or the
 * activity's bottom input bar, whose send button is rebound to the comment or reply chosen last.
 * New comments and replies are added to the post's list before the server call, then given the
 * server's message id or removed on failure. Post and comment deletions change the list only after
 * the server answers success.
 */
package com.symevo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.symevo.activity.find.DynamicActivity;
import com.symevo.activity.mine.PhotoAlbumActivity;
import com.symevo.entity.FoundBean;
import com.symevo.entity.FoundCommentsBean;
import com.symevo.entity.FoundPicturesBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.listview.RefreshLoadListView;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.EditTextUtil;
import com.symevo.utils.FilterUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.imageviewer.ImagePagerActivity;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.ImageLoad;
import com.symevo.utils.net.NetWorkUtils;
import com.symevo.widget.CustomCircleRoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter keeps no copy of the data: mDataList is the caller's list, and every position-based
 * lookup inside listeners reads it again at click or response time.
 */
public class FoundAdapter extends BaseAdapter {

    /**
     * Must be a DynamicActivity, because the constructor and the keyboard helpers cast it to that
     * type and to Activity.
     */
    private Context mContext;

    private final ImageLoad load;
    private LayoutInflater inflater;
    private ArrayList<FoundBean> mDataList;
    /**
     * Position of the row last passed to changeSelected; starts at the first row.
     */
    int mSelect = 0;
    /**
     * Set by hiddenKeyboardAndEdit and showKeyboardAndEdit from the activity's layout; the send
     * listener built in initTalkWidget reads both fields, so one of those helpers must run before
     * it.
     */
    private LinearLayout ll_bottom_dynamic;
    private EditText et_sendmessage_dynamic;

    /**
     * Comment type for a new top-level comment on a post, sent to the server as msg_type "0" with
     * parent id "0".
     */
    private static final int COMMENT = 0;

    /**
     * Comment type for a reply to an existing comment, sent as msg_type "1" with the target
     * comment's msg_id as parent id.
     */
    private static final int REPLYCOMMENT = 1;

    public FoundAdapter(Context context, ArrayList<FoundBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        load = new ImageLoad(mContext);
        inflater = LayoutInflater.from(context);
        // Looks up the outer feed list in the activity's layout and registers its item listeners;
        // a tap closes the input bar before marking the row, while keyboard or trackball selection
        // only marks it.
        RefreshLoadListView listview_found = (RefreshLoadListView) ((DynamicActivity) mContext)
                .findViewById(R.id.listview_found);
        listview_found.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hiddenKeyboardAndEdit();
                changeSelected(position);
            }
        });
        listview_found.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                changeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public int getCount() {

        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {

        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row position doubles as the id, so ids shift when a post is removed.
        return position;
    }

    /**
     * Clears every image in a row and hides the row. Each child is cast to ImageView, so a row may
     * hold nothing else. getView calls it on all three rows because a recycled row view still
     * shows the previous post's images.
     */
    public void setInit(LinearLayout lout) {
        for (int i = 0; i < lout.getChildCount(); i++) {
            ((ImageView) lout.getChildAt(i)).setImageBitmap(null);
        }
        lout.setVisibility(View.GONE);
    }

    /**
     * Only a change of position triggers a redraw, so repeated taps on the same row do not rebind
     * the list.
     */
    public void changeSelected(int positon) {
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    /**
     * Binds one post to a row, reusing the ViewHolder stored as the tag of a recycled view. Every
     * listener is recreated on each call and captures position, so a tap acts on whatever post
     * sits at that index when it happens.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.found_item, null);

            holder.image_item_found_id = (CustomCircleRoundImageView) convertView
                    .findViewById(R.id.image_item_found_id);
            holder.nickname_item_found_id = (TextView) convertView.findViewById(R.id.nickname_item_found_id);
            holder.talk_item_found_id = (TextView) convertView.findViewById(R.id.talk_item_found_id);
            holder.date_item_fonud_id = (TextView) convertView.findViewById(R.id.date_item_fonud_id);
            holder.one = (LinearLayout) convertView.findViewById(R.id.ll_part_one);
            holder.two = (LinearLayout) convertView.findViewById(R.id.ll_part_two);
            holder.three = (LinearLayout) convertView.findViewById(R.id.ll_part_three);
            holder.comment_item_found_id = (ListView) convertView.findViewById(R.id.comment_item_found_id);
            holder.comment_item_found_ll = (LinearLayout) convertView.findViewById(R.id.comment_item_found_ll);
            holder.delete_dynamic_item_fonud_id = (TextView) convertView
                    .findViewById(R.id.delete_dynamic_item_fonud_id);
            holder.praise_item_found_id = (TextView) convertView
                    .findViewById(R.id.praise_item_found_id);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mSelect == position) {
            convertView.setBackgroundResource(R.color.white);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }
        // create_time must be a numeric string; Long.parseLong throws NumberFormatException
        // otherwise, and the number is handed to timeFormartFriend for display.
        holder.date_item_fonud_id.setText(CommonUtils.timeFormartFriend(Long.parseLong(mDataList
                .get(position).getCreate_time())));
        final FoundBean item = mDataList.get(position);
        setInit(holder.one);
        setInit(holder.two);
        setInit(holder.three);
        DiskCacheStrategy dcs = DiskCacheStrategy.ALL;
        item.setUser_thumb_url(item.getUser_thumb_url());
        String iconUrl = item.getUser_thumb_url();
        load.display(iconUrl, holder.image_item_found_id);
        holder.image_item_found_id.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the author's album screen, passing the post's user id as the "userId"
                // extra.
                Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
                intent.putExtra("userId", mDataList.get(position).getUser_id());
                mContext.startActivity(intent);
            }
        });
        holder.nickname_item_found_id.setText(item.getAlias());
        holder.talk_item_found_id.setText(item.getContent_post());
        final ArrayList<FoundPicturesBean> imgList = item.getPicturesList();
        // Full-size URLs in the same order as the thumbnails, so an image's slot index is also its
        // index in this list.
        final ArrayList<String> imgLists = new ArrayList<>();
        for (int i = 0; i < imgList.size(); i++) {
            imgLists.add(imgList.get(i).getImg_url());
        }
        // Hidden first because a recycled row may have shown the delete link of an earlier own
        // post; it is shown again only when the post's author equals the stored user id.
        holder.delete_dynamic_item_fonud_id.setVisibility(View.GONE);
        if (item.getUser_id().equals(ShareUtils.getUserId(mContext))) {
            holder.delete_dynamic_item_fonud_id.setVisibility(View.VISIBLE);
            holder.delete_dynamic_item_fonud_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenKeyboardAndEdit();
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("删除当前动态？");
                    // Deletion runs only from the positive button; the negative button just closes
                    // the dialog.
                    builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteDynamic(position);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();

                }
            });
        }
        // Each image view's id is set to its slot index below, so v.getId() gives the position of
        // the tapped image in imgLists.
        View.OnClickListener imglistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBrower(v.getId(), imgLists);
            }
        };
        // Slot i goes to row i / 3, child i % 3: images 0-2 fill row one, 3-5 row two and 6-8 row
        // three. Any image past the ninth falls into default and is not shown. Each used slot is
        // made visible along with its row, given its index as id, and loaded as a thumbnail
        // through Glide with full disk caching.
        for (int i = 0; i < imgList.size(); i++) {
            switch (i) {
                case 0:
                    holder.one.getChildAt(0).setVisibility(View.VISIBLE);
                    holder.one.setVisibility(View.VISIBLE);
                    holder.one.getChildAt(0).setId(i);
                    holder.one.getChildAt(0).setOnClickListener(imglistener);
                    Glide.with(mContext).load(imgList.get(i).getThumb_url()).diskCacheStrategy(dcs)
                            .into((ImageView) holder.one.getChildAt(0));
                    break;
                case 1:
                    holder.one.getChildAt(1).setVisibility(View.VISIBLE);
                    holder.one.setVisibility(View.VISIBLE);
                    holder.one.getChildAt(1).setId(i);
                    holder.one.getChildAt(1).setOnClickListener(imglistener);
                    Glide.with(mContext).load(imgList.get(i).getThumb_url()).fitCenter().diskCacheStrategy(dcs)
                            .into((ImageView) holder.one.getChildAt(1));
                    break;
                case 2:
                    holder.one.getChildAt(2).setVisibility(View.VISIBLE);
                    holder.one.setVisibility(View.VISIBLE);
                    holder.one.getChildAt(2).setId(i);
                    holder.one.getChildAt(2).setOnClickListener(imglistener);
                    Glide.with(mContext).load(imgList.get(i).getThumb_url()).fitCenter().diskCacheStrategy(dcs)
                            .into((ImageView) holder.one.getChildAt(2));
                    break;
                case 3:
                    holder.two.getChildAt(0).setVisibility(View.VISIBLE);
                    holder.two.setVisibility(View.VISIBLE);
                    holder.two.getChildAt(0).setId(i);
                    holder.two.getChildAt(0).setOnClickListener(imglistener);
                    Glide.with(mContext).load(imgList.get(i).getThumb_url()).fitCenter().diskCacheStrategy(dcs)
                            .into((ImageView) holder.two.getChildAt(0));
                    break;
                case 4:
                    holder.two.getChildAt(1).setVisibility(View.VISIBLE);
                    holder.two.setVisibility(View.VISIBLE);
                    holder.two.getChildAt(1).setId(i);
                    holder.two.getChildAt(1).setOnClickListener(imglistener);
                    Glide.with(mContext).load(imgList.get(i).getThumb_url()).fitCenter().diskCacheStrategy(dcs)
                            .into((ImageView) holder.two.getChildAt(1));
                    break;
                case 5:
                    holder.two.getChildAt(2).setVisibility(View.VISIBLE);
                    holder.two.setVisibility(View.VISIBLE);
                    holder.two.getChildAt(2).setId(i);
                    holder.two.getChildAt(2).setOnClickListener(imglistener);
                    Glide.with(mContext).load(imgList.get(i).getThumb_url()).fitCenter().diskCacheStrategy(dcs)
                            .into((ImageView) holder.two.getChildAt(2));
                    break;
                case 6:
                    holder.three.getChildAt(0).setVisibility(View.VISIBLE);
                    holder.three.setVisibility(View.VISIBLE);
                    holder.three.getChildAt(0).setId(i);
                    holder.three.getChildAt(0).setOnClickListener(imglistener);
                    Glide.with(mContext).load(imgList.get(i).getThumb_url()).fitCenter().diskCacheStrategy(dcs)
                            .into((ImageView) holder.three.getChildAt(0));
                    break;
                case 7:
                    holder.three.getChildAt(1).setVisibility(View.VISIBLE);
                    holder.three.setVisibility(View.VISIBLE);
                    holder.three.getChildAt(1).setId(i);
                    holder.three.getChildAt(1).setOnClickListener(imglistener);
                    Glide.with(mContext).load(imgList.get(i).getThumb_url()).fitCenter().diskCacheStrategy(dcs)
                            .into((ImageView) holder.three.getChildAt(1));
                    break;
                case 8:
                    holder.three.getChildAt(2).setVisibility(View.VISIBLE);
                    holder.three.setVisibility(View.VISIBLE);
                    holder.three.getChildAt(2).setId(i);
                    holder.three.getChildAt(2).setOnClickListener(imglistener);
                    Glide.with(mContext).load(imgList.get(i).getThumb_url()).fitCenter().diskCacheStrategy(dcs)
                            .into((ImageView) holder.three.getChildAt(2));
                    break;
                default:
                    break;
            }
        }
        // Hides the unused slots in the last, partly filled row; earlier rows are full and later
        // rows stay GONE from setInit. Five images hide child 2 of row two (i = 5, 5 - 3 = 2). Two
        // images hide child 2 of row one. No images hide all three children of row one, which is
        // already GONE.
        if (imgList.size() <= 3) {
            for (int i = imgList.size(); i < 3; i++) {
                holder.one.getChildAt(i).setVisibility(View.GONE);
            }
        } else if (imgList.size() <= 6) {
            for (int i = imgList.size(); i < 6; i++) {
                holder.two.getChildAt(i - 3).setVisibility(View.GONE);
            }
        } else {
            for (int i = imgList.size(); i < 9; i++) {
                holder.three.getChildAt(i - 6).setVisibility(View.GONE);
            }

        }
        // Opens the input bar for a new comment on this post unless the post is the user's own;
        // the inner index 0 is not used for COMMENT.
        holder.praise_item_found_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mDataList.get(position).getUser_id().equals(ShareUtils.getUserId(mContext))) {
                    showKeyboardAndEdit();
                    initTalkWidget(position, 0, COMMENT);
                }
            }
        });
        // With no comments both the comment block and its list are hidden; otherwise the list gets
        // a fresh MyAdapter over the post's comments.
        if (item.getCommentsList().size() == 0) {
            holder.comment_item_found_ll.setVisibility(View.GONE);
            holder.comment_item_found_id.setVisibility(View.GONE);
        } else {
            holder.comment_item_found_ll.setVisibility(View.VISIBLE);
            holder.comment_item_found_id.setVisibility(View.VISIBLE);
            holder.comment_item_found_id.setAdapter(new MyAdapter(item.getCommentsList()));
            // The nested list's height is set to the sum of its measured rows plus 10dp, so every
            // comment shows inside the feed row. Each row is built by the adapter and measured
            // with unconstrained specs (0, 0). Three rows of 40px on a density 2 screen give 120 +
            // 20 = 140px.
            int totalHeight = 0;
            ListAdapter adapter = holder.comment_item_found_id.getAdapter();
            for (int i = 0, len = adapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = adapter.getView(i, null, holder.comment_item_found_id);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            totalHeight += dip2px(mContext, 10);

            ViewGroup.LayoutParams param = holder.comment_item_found_id.getLayoutParams();
            param.height = totalHeight;
            holder.comment_item_found_id.setLayoutParams(param);

        }
        // A tap on a comment posted by the current user offers deletion; a tap on anyone else's
        // comment opens the input bar to reply to it.
        holder.comment_item_found_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (mDataList.get(position).getCommentsList().get(i).getUser_id().equals(ShareUtils.getUserId(mContext))) {
                    // 删除自己发的评论
                    showDeleteDialog(position, i);
                } else {
                    //回复评论
                    showKeyboardAndEdit();
                    initTalkWidget(position, i, REPLYCOMMENT);
                }
            }
        });
        return convertView;
    }

    /**
     * position is the index of the tapped image within urls2. The pager receives it as
     * "image_index" alongside the full URL list as "image_urls".
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * Reads the comment when the dialog is built, so its msg_id is fixed at that moment. The
     * dialog lists a single item, index 0, which closes the input bar and requests deletion.
     */
    private void showDeleteDialog(final int mPosition, final int innerPosition) {

        final FoundCommentsBean currentComment = mDataList.get(mPosition).getCommentsList().get(innerPosition);
        final String[] items = new String[]{"删除"};
        Dialog alertDialog = new AlertDialog.Builder(mContext)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        hiddenKeyboardAndEdit();
                        switch (which) {
                            case 0:
                                deleteComments(currentComment.getMsg_id(), mPosition, innerPosition);
                                break;
                            default:
                                break;
                        }
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Looks up the bottom bar and edit box on every call and keeps them in fields for the send
     * listener. The box takes focus before the keyboard is hidden, and then the bar is hidden.
     */
    public void hiddenKeyboardAndEdit() {
        ll_bottom_dynamic = (LinearLayout) ((DynamicActivity) mContext)
                .findViewById(R.id.ll_bottom_dynamic);
        // 后去编辑框,获取焦点,隐藏键盘
        et_sendmessage_dynamic = (EditText) ((DynamicActivity) mContext)
                .findViewById(R.id.et_sendmessage_dynamic);
        et_sendmessage_dynamic.requestFocus();
        CommonUtils.hiddenKeyboard((Activity) mContext, et_sendmessage_dynamic);
        ll_bottom_dynamic.setVisibility(View.GONE);
    }

    /**
     * Shows the bar before focusing the edit box and asking for the keyboard, and stores both
     * views for initTalkWidget.
     */
    private void showKeyboardAndEdit() {
        // 获取到评论底部布局
        ll_bottom_dynamic = (LinearLayout) ((DynamicActivity) mContext)
                .findViewById(R.id.ll_bottom_dynamic);
        ll_bottom_dynamic.setVisibility(View.VISIBLE);
        // 后去编辑框,获取焦点,弹现键盘
        et_sendmessage_dynamic = (EditText) ((DynamicActivity) mContext)
                .findViewById(R.id.et_sendmessage_dynamic);
        et_sendmessage_dynamic.requestFocus();
        CommonUtils.showKeyboard((Activity) mContext, et_sendmessage_dynamic);
    }

    /**
     * Replaces the activity send button's listener, so only the most recent comment or reply
     * target is used when sending. mPosition is the post index and innerPosition the comment being
     * replied to; both are read from mDataList when the button is pressed.
     */
    private void initTalkWidget(final int mPosition, final int innerPosition, final int commenttype) {
        Button btn_send_dynamic = (Button) ((DynamicActivity) mContext)
                .findViewById(R.id.btn_send_dynamic);
        btn_send_dynamic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String dContent = et_sendmessage_dynamic.getText().toString().trim();
                // The bar closes when the trimmed text is empty or when wordFilter returns true,
                // and a request is sent only in the non-empty case. If wordFilter returns false,
                // the bar stays open and nothing is sent.
                if (dContent.equals("") || FilterUtils.wordFilter(mContext, "", dContent)) {
                    CommonUtils.hiddenKeyboard((Activity) mContext, et_sendmessage_dynamic);
                    ll_bottom_dynamic.setVisibility(View.GONE);
                    if (!dContent.equals("")) {
                        // 数据处理
                        if (commenttype == COMMENT) {
                            // The text sent is read again through getEditTextContent rather than
                            // taken from the trimmed dContent.
                            String msgData = EditTextUtil.getEditTextContent(et_sendmessage_dynamic);
                            commentsOrReply(generateCommentObj(mPosition, msgData), mDataList.get(mPosition).getFeed_id(),
                                    msgData, "0", "0",
                                    "添加评论成功", "添加评论失败");
                        } else if (commenttype == REPLYCOMMENT) {
                            String msgData = EditTextUtil.getEditTextContent(et_sendmessage_dynamic);
                            // A reply sends the target comment's msg_id as parent id and type "1".
                            commentsOrReply(generateReplyCommentObj(mPosition, innerPosition, msgData), mDataList.get(mPosition).getFeed_id(),
                                    msgData, mDataList.get(mPosition).getCommentsList().get(innerPosition).getMsg_id(),
                                    "1", "回复评论成功", "回复评论失败");
                        }

                    }
                }
            }
        });
    }

    /**
     * Builds a local reply entry, appends it to the post's comment list at once and returns it so
     * commentsOrReply can confirm or remove it. msg_id stays empty until the server answers, and
     * msg_type 1 makes MyAdapter render it as "alias 回复 old_alias". old_user_id and msg_time come
     * from the replied comment, and old_alias from that comment's alias. On JSONException nothing
     * is added and null is returned.
     */
    private FoundCommentsBean generateReplyCommentObj(int mPosition, int innerposition, String msgData) {
        try {
            FoundCommentsBean item = mDataList.get(mPosition).getCommentsList().get(innerposition);
            JSONObject obj = new JSONObject();
            obj.put("msg_id", "");
            obj.put("user_id", ShareUtils.getUserId(mContext));// 回复
            obj.put("alias", ShareUtils.getUserAlias(mContext));
            obj.put("old_user_id", item.getOld_user_id()); //回复
            obj.put("old_alias", item.getAlias());
            obj.put("msg_type", 1);
            obj.put("msg_content", msgData);
            obj.put("msg_time", CommonUtils.timeFormartFriend(item.getMsg_time()));

            FoundCommentsBean foundcommentsbean = new FoundCommentsBean(obj);
            mDataList.get(mPosition).getCommentsList().add(foundcommentsbean);
            return foundcommentsbean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a local top-level comment from the current user's id and alias, with empty ids and
     * time and parent "0". It appends the comment to the post's list and returns it, or returns
     * null on JSONException.
     */
    private FoundCommentsBean generateCommentObj(int mPosition, String msgData) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("msg_content", msgData);
            obj.put("alias", ShareUtils.getUserAlias(mContext));
            obj.put("msg_type", 0);
            obj.put("msg_id", "");
            obj.put("user_id", ShareUtils.getUserId(mContext));
            obj.put("obj_id", "");
            obj.put("msg_status", 0);
            obj.put("msg_time", "");
            obj.put("parent_id", "0");
            FoundCommentsBean foundcommentsbean = new FoundCommentsBean(obj);
            mDataList.get(mPosition).getCommentsList().add(foundcommentsbean);
            return foundcommentsbean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Caches the child views of one recycled row; one, two and three are the image rows, each with
     * three slots.
     */
    class ViewHolder {
        private CustomCircleRoundImageView image_item_found_id;
        private TextView nickname_item_found_id;
        private TextView talk_item_found_id;
        private TextView date_item_fonud_id;
        LinearLayout one, two, three;
        private ListView comment_item_found_id;
        private LinearLayout comment_item_found_ll;
        private TextView delete_dynamic_item_fonud_id;
        private TextView praise_item_found_id;
    }

    // 删除动态
    private void deleteDynamic(final int mPosition) {
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            HashMap<String, String> hMap = new HashMap<>();
            hMap.put("feed_id", mDataList.get(mPosition).getFeed_id());
            CommonVolleyPostJsonUtils.postJsonRequest(mContext, "http://www.api-host.example/app/timeline/deleteTimeline",
                    hMap, new CommonJsonRequestInterface() {

                        @Override
                        public void Success(JSONObject successJsonObj) {
                            CommonUtils.showLog("动态删除返回的数据--->" + successJsonObj.toString());
                            if (successJsonObj.optString("msg", "").equals("success")) {
                                CommonUtils.showToast(mContext, "动态删除成功");
                                // mPosition is the index captured when the dialog was shown, read
                                // again when the response arrives.
                                mDataList.remove(mPosition);
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            CommonUtils.showLog("动态删除失败--->" + volleyError.getMessage());
                        }
                    });
        } else {
            CommonUtils.showToast(mContext, "无网络");
        }
    }

    /**
     * added is already in the post's comment list when this runs. On a "success" response it
     * receives the server's msg_id, which showDeleteDialog later passes to deleteComments, and the
     * edit box is cleared. On a request failure it is removed by reference from every post's
     * comment list, so no index is needed, and the failure text is shown.
     */
    private void commentsOrReply(final FoundCommentsBean added, String feed_id,
                                 String msgData, String msgid, String msgtype,
                                 final String successInfo, final String failureInfo) {
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            Map<String, String> hMap = new HashMap<>();
            hMap.put("obj_id", feed_id);
            hMap.put("msg_content", msgData);
            hMap.put("parent_id", msgid);
            hMap.put("msg_type", msgtype);
            CommonVolleyPostJsonUtils.postJsonRequest(mContext, "http://www.api-host.example/app/timeline/saveFeedback",
                    hMap, new CommonJsonRequestInterface() {

                        @Override
                        public void Success(JSONObject successJsonObj) {
                            CommonUtils.showLog("-评论服务端数据-->" + successJsonObj.toString());
                            if (successJsonObj.optString("msg", "").equals("success")) {
                                added.setMsg_id(successJsonObj.optString("msg_id"));
                                if (et_sendmessage_dynamic != null) {
                                    et_sendmessage_dynamic.setText("");
                                }

                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            CommonUtils.showLog(failureInfo + "--->" + volleyError.getMessage());
                            for (FoundBean bean : mDataList) {
                                bean.getCommentsList().remove(added);
                            }
                            notifyDataSetChanged();
                            CommonUtils.showToast(mContext, failureInfo);
                        }
                    });
        } else {
            CommonUtils.showToast(mContext, "无网络");
        }
    }

    /**
     * Posts msg_id to delete a comment; on "success" it removes the entry at deletePosition in the
     * post at mPosition, otherwise it shows a failure toast. A request failure is only logged.
     */
    private void deleteComments(String msgid, final int mPosition, final int deletePosition) {
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            Map<String, String> hMap = new HashMap<>();
            hMap.put("msg_id", msgid);
            CommonVolleyPostJsonUtils.postJsonRequest(mContext, "http://www.api-host.example/app/timeline/deleteFeedback",
                    hMap, new CommonJsonRequestInterface() {
                        @Override
                        public void Success(JSONObject successJsonObj) {
                            if (successJsonObj.optString("msg", "").equals("success")) {
                                CommonUtils.showToast(mContext, "删除评论成功");
                                mDataList.get(mPosition).getCommentsList().remove(deletePosition);
                                notifyDataSetChanged();
                            } else {
                                CommonUtils.showToast(mContext, "删除评论失败");
                            }
                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            CommonUtils.showLog("删除评论失败--->" + volleyError.getMessage());
                        }
                    });

        } else {
            CommonUtils.showToast(mContext, "无网络");
        }

    }

    /**
     * Adapter for the inline comment list of one post. getView creates a new instance on each
     * bind, so comments added or removed by the outer adapter appear after notifyDataSetChanged. A
     * null list falls back to an empty one.
     */
    class MyAdapter extends BaseAdapter {
        ArrayList<FoundCommentsBean> commentlist = new ArrayList<FoundCommentsBean>();

        public MyAdapter(ArrayList<FoundCommentsBean> commentlist) {
            super();
            if (commentlist != null)
                this.commentlist = commentlist;

        }

        @Override
        public int getCount() {
            return commentlist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * A comment shows as "alias:content" and a reply (msg_type 1) as "alias  回复
         * old_alias:content". end holds the prefix up to its colon, and the range 0 to its length
         * minus one goes to changeSubTextColor. The alias "Li" gives "Li:", length 3, so the range
         * is 0 to 2.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null)
                view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_dynamic_evalution, null);

            TextView tv2 = (TextView) view.findViewById(R.id.txt_item_photo_album_evalution_content);
            tv2.setText(commentlist.get(i).getAlias() + ":" + commentlist.get(i).getMsg_content());
            String end = commentlist.get(i).getAlias() + ":";
            if (commentlist.get(i).getMsg_type() == 1) {
                tv2.setText(commentlist.get(i).getAlias() + "  回复  "
                        + commentlist.get(i).getOld_alias() + ":" + commentlist.get(i).getMsg_content());
                end = commentlist.get(i).getAlias() + "  回复  "
                        + commentlist.get(i).getOld_alias() + ":";
            }
            CommonUtils.changeSubTextColor(mContext, tv2, 0, end.length() - 1);
            return view;
        }

    }

    /**
     * Returns the live list the adapter renders, so any change made through it needs
     * notifyDataSetChanged to show.
     */
    public ArrayList<FoundBean> getList() {

        return mDataList;
    }
    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dip2px(Context context, float dpValue) {
        // 获取当前手机的像素密度（1个dp对应几个px）
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 10dp at density
        // 2.75 is 27.5 + 0.5 = 28.0, giving 28, and at density 1.33 it is 13.3 + 0.5 = 13.8,
        // giving 13.
        return (int) (dpValue * scale + 0.5f); // 四舍五入取整
    }
}
