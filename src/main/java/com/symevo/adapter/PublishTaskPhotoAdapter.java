/*
 * Shows the bitmaps in Bimp.bmp and, while fewer than MAX_COUNT are there, one add cell after them
 * at index Bimp.bmp.size(). Both getCount and getView read Bimp.bmp on every call, so a caller
 * that changes it only needs to call notifyDataSetChanged.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.symevo.judaren.R;
import com.symevo.utils.Bimp;

/**
 * Shows the chosen pictures held in Bimp.bmp, followed by an "add" cell while fewer than nine are
 * chosen; the add cell sits at index Bimp.bmp.size().
 */
public class PublishTaskPhotoAdapter extends BaseAdapter {

    /** 最多可选图片数 */
    private static final int MAX_COUNT = 9;
    private LayoutInflater inflater;

    public PublishTaskPhotoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        int size = Bimp.bmp.size();
        // Three pictures give four cells with the add cell at index 3; at nine there is no add
        // cell.
        return size < MAX_COUNT ? size + 1 : size;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself; a caller tells the add cell by comparing it with
        // Bimp.bmp.size().
        return position;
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
            convertView = inflater.inflate(R.layout.item_publish_task_photo, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_item_publish_task_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any position at or past the picture count is the add cell; a recycled cell has its image
        // replaced in either branch.
        if (position < Bimp.bmp.size()) {
            holder.image.setImageBitmap(Bimp.bmp.get(position));
        } else {
            // 添加图片
            holder.image.setImageResource(android.R.drawable.ic_input_add);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView image;
    }
}
