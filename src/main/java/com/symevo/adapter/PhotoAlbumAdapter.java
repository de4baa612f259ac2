/*
 * Binds a list of PhotoAlbumBean entries to album rows, picking one of three row layouts per entry
 * by how many images it has. getView inflates item_photo_album once per row view, caches its child
 * views in a ViewHolder stored as the view's tag, and then refills that holder on every bind.
 * Thumbnails are loaded through one ImageLoad created in the constructor and shared by all rows.
 * Because rows are recycled, each layout branch sets the visibility of every view it toggles, so
 * no state carries over from an earlier entry.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevo.entity.PhotoAlbumBean;
import com.symevo.judaren.R;
import com.symevo.utils.net.ImageLoad;

import java.util.List;

public class PhotoAlbumAdapter extends BaseAdapter {
    private Context context;
    private ImageLoad load;
    private LayoutInflater inflater;
    private List<PhotoAlbumBean> beans;

    /**
     * Keeps the given list by reference, not as a copy, so changes the caller makes to it are what
     * getCount and getView see on the next refresh.
     */
    public PhotoAlbumAdapter(Context context, List<PhotoAlbumBean> beans) {
        this.context = context;
        load = new ImageLoad(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself, not the bean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row: inflate a new one and look up its
        // children once. Otherwise the holder is taken back from the tag set below.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_photo_album, null);
            holder.mTxtDay = (TextView) convertView.findViewById(R.id.txt_item_photo_album_day);
            holder.mTxtMonth = (TextView) convertView.findViewById(R.id.txt_item_photo_album_month);
            holder.mTxtOnlyTxtContent = (TextView) convertView.findViewById(R.id.txt_item_photo_album_only_txt);
            holder.mTxtImgContent = (TextView) convertView.findViewById(R.id.txt_item_photo_album_photo_txt);
            holder.mTxtImgNum = (TextView) convertView.findViewById(R.id.txt_item_photo_album_photo_num);
            holder.mImgOnlyOne = (ImageView) convertView.findViewById(R.id.img_item_photo_album_only_one);
            holder.mGlImgs = (GridLayout) convertView.findViewById(R.id.gv_item_photo_album_imgs);
            holder.mImgOne = (ImageView) convertView.findViewById(R.id.img_item_photo_album_one);
            holder.mImgTwo = (ImageView) convertView.findViewById(R.id.img_item_photo_album_two);
            holder.mImgThree = (ImageView) convertView.findViewById(R.id.img_item_photo_album_three);
            holder.mImgFour = (ImageView) convertView.findViewById(R.id.img_item_photo_album_four);

            // Storing the holder as the tag is what lets the else branch skip the findViewById
            // lookups for recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When getmTodayOrYestoday is empty, the day and month are shown separately. Otherwise
        // that text goes into the day slot and the month view is hidden.
        if (beans.get(position).getmTodayOrYestoday().isEmpty()) {
            holder.mTxtDay.setText(beans.get(position).getmDay());
            holder.mTxtMonth.setVisibility(View.VISIBLE);
            holder.mTxtMonth.setText(beans.get(position).getmMonth());
        } else {
            holder.mTxtDay.setText(beans.get(position).getmTodayOrYestoday());
            holder.mTxtMonth.setVisibility(View.GONE);
        }

        // The URL count selects the layout. With 0 URLs the row shows text only. With 1 to 3 it
        // shows one thumbnail. With 4 or more it shows a grid. For example, 7 URLs give the grid
        // with thumbnails 0 to 3 and the count text showing 7.
        if (beans.get(position).getmImgUrls().size() == 0) {
            holder.mTxtImgNum.setVisibility(View.GONE);
            holder.mTxtOnlyTxtContent.setText(beans.get(position).getmContent());
            holder.mTxtOnlyTxtContent.setVisibility(View.VISIBLE);
            holder.mTxtImgContent.setVisibility(View.GONE);
            holder.mImgOnlyOne.setVisibility(View.GONE);
            holder.mGlImgs.setVisibility(View.GONE);
        } else if (beans.get(position).getmImgUrls().size() < 4) {
            holder.mTxtImgNum.setVisibility(View.VISIBLE);
            holder.mTxtImgNum.setText("共" + beans.get(position).getmImgUrls().size() + "张");
            holder.mTxtImgContent.setText(beans.get(position).getmContent());
            // The count comes from getmImgUrls, but the picture comes from getmThumbImgUrls, which
            // must hold at least one entry here.
            load.display(beans.get(position).getmThumbImgUrls().get(0),holder.mImgOnlyOne);
            holder.mTxtImgContent.setVisibility(View.VISIBLE);
            holder.mImgOnlyOne.setVisibility(View.VISIBLE);
            holder.mTxtOnlyTxtContent.setVisibility(View.GONE);
            holder.mGlImgs.setVisibility(View.GONE);
        } else {
            holder.mTxtImgNum.setVisibility(View.VISIBLE);
            holder.mTxtImgNum.setText("共" + beans.get(position).getmImgUrls().size() + "张");
            holder.mTxtImgContent.setText(beans.get(position).getmContent());
            // This branch reads thumbnails 0 to 3, so getmThumbImgUrls needs at least four entries
            // whenever getmImgUrls has four or more.
            load.display(beans.get(position).getmThumbImgUrls().get(0),holder.mImgOne);
            load.display(beans.get(position).getmThumbImgUrls().get(1),holder.mImgTwo);
            load.display(beans.get(position).getmThumbImgUrls().get(2),holder.mImgThree);
            load.display(beans.get(position).getmThumbImgUrls().get(3),holder.mImgFour);
            holder.mTxtOnlyTxtContent.setVisibility(View.GONE);
            holder.mImgOnlyOne.setVisibility(View.GONE);
            holder.mTxtImgContent.setVisibility(View.VISIBLE);
            holder.mGlImgs.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the row's child views so that a recycled row is refilled without looking them up
     * again.
     */
    private class ViewHolder {
        private TextView mTxtDay, mTxtMonth, mTxtOnlyTxtContent,mTxtImgContent, mTxtImgNum;
        private ImageView mImgOnlyOne, mImgOne, mImgTwo, mImgThree, mImgFour;
        private GridLayout mGlImgs;
    }

    private class MyClick implements View.OnClickListener{
        private int position;

        public MyClick(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {

        }
    }
}
