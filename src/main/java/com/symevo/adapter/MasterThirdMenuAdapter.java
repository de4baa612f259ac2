/*
 * Fills a menu list with one text row per MasterLevelSecondMenuBean, showing its category name.
 * Rows are recycled through a ViewHolder kept in each view's tag, so the layout is inflated only
 * when no old view is passed in.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.entity.MasterLevelSecondMenuBean;
import com.symevo.judaren.R;

import java.util.List;

public class MasterThirdMenuAdapter extends BaseAdapter {

    private Context mContext;
    private List<MasterLevelSecondMenuBean> mDataList;
    private LayoutInflater inflater;
    private int[] images = { R.mipmap.asv, R.mipmap.asy };

    public MasterThirdMenuAdapter(Context context,List<MasterLevelSecondMenuBean> dataList) {
        mContext=context;
        mDataList=dataList;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean, so a click listener can read the chosen category from it.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its text view cached; a reused row just reads the cached
        // holder back from its tag.
        if(convertView== null)
        {
            holder=new ViewHolder();
            convertView= inflater.inflate(R.layout.secondmenu_id,null);
            holder.name_secondmenu_id=(TextView)convertView.findViewById(R.id.name_secondmenu_id);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        // Only the cat name is shown.
        holder.name_secondmenu_id.setText(mDataList.get(position).getCat_name());

        return convertView;
    }

    class  ViewHolder
    {
        private TextView name_secondmenu_id;
    }
}
