/*
 * Shows one row per PoiInfo with its name above its address, reading from a list kept by reference
 * so the caller can refill it and notify.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.symevo.judaren.R;

import java.util.List;

/**
 * Lists the places around the map centre, one row per PoiInfo with its name and address.
 */
public class PlaceListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PoiInfo> mDataList;

    public PlaceListAdapter(Context context, List<PoiInfo> dataList) {
        this.mDataList = dataList;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A new row keeps both text views in a holder set as its tag, so recycled rows skip
            // the lookups.
            convertView = inflater.inflate(R.layout.item_place_list, null);
            holder.name = (TextView) convertView.findViewById(R.id.place_name_item);
            holder.address = (TextView) convertView.findViewById(R.id.place_address_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Fields are read straight from the PoiInfo each bind; a null name or address leaves that
        // view empty.
        holder.name.setText(mDataList.get(position).name);
        holder.address.setText(mDataList.get(position).address);
        return convertView;
    }

    private class ViewHolder {
        private TextView name, address;
    }
}
