/*
 * Backs a grid with one image cell per URL in the list it is given, loading each image through
 * ImageLoad. The list is kept by reference, so changes the caller makes to it show after
 * notifyDataSetChanged.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.symevo.judaren.R;
import com.symevo.utils.net.ImageLoad;

import java.util.ArrayList;

/**
 * Grid of pictures, one cell per image url.
 */
public class MasterDetailsFragmentGridViewAdapter_01 extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<String> mUrlList;
    private ImageLoad load;

    public MasterDetailsFragmentGridViewAdapter_01(Context context, ArrayList<String> urlList) {
        this.mUrlList = urlList;
        inflater = LayoutInflater.from(context);
        load = new ImageLoad(context);
    }

    @Override
    public int getCount() {
        return mUrlList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUrlList.get(position);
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
            // A new cell keeps its ImageView in a holder set as its tag, so recycled cells skip
            // the view lookup.
            convertView = inflater.inflate(R.layout.item_master_details_fragment_grid, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_item_master_details_fragment_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind asks the loader for the image again, recycled cells included, so the cell
        // never keeps a previous row's picture request.
        load.display(mUrlList.get(position), holder.image);
        return convertView;
    }

    private class ViewHolder {
        private ImageView image;
    }
}
