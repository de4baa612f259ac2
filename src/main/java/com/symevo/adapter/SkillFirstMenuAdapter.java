/*
 * Backs a list of SkillFirstMenuBean rows with the secondmenu_id layout, reusing its two text
 * views through a ViewHolder kept in the view tag. The mode given at construction stays fixed for
 * the adapter's life and decides which bean field becomes each row's label. The number field is
 * set to empty for every row.
 */
package com.symevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevo.entity.SkillFirstMenuBean;
import com.symevo.judaren.R;
import com.symevo.utils.Constant;

import java.util.ArrayList;

/**
 * Lists first-level menu entries, one row each. In the OLD_MENU mode a row shows the category
 * name, otherwise the navigation label (alias).
 */
public class SkillFirstMenuAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The caller's list, kept by reference; getCount, getItem and getView all read it directly.
     */
    private ArrayList<SkillFirstMenuBean> mDataList;
    private String mode;

    public SkillFirstMenuAdapter(Context context, ArrayList<SkillFirstMenuBean> dataList, String mode) {
        this.mDataList = dataList;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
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
        // The position serves as the id, so an item's id changes when the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated only for new rows; recycled rows skip this and read the holder from the
            // tag.
            view = inflater.inflate(R.layout.secondmenu_id, null);
            holder.name_secondmenu_id = (TextView) view.findViewById(R.id.name_secondmenu_id);
            holder.number_secondmenu_id = (TextView) view.findViewById(R.id.number_secondmenu_id);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SkillFirstMenuBean bean = mDataList.get(i);
        // equals is called on the constant, so any other mode, including null, shows the alias
        // without throwing.
        holder.name_secondmenu_id.setText(Constant.OLD_MENU.equals(mode) ? bean.getCat_name() : bean.getAlias());
        // 一级菜单没有数量
        holder.number_secondmenu_id.setText("");
        return view;
    }

    class ViewHolder {
        private TextView name_secondmenu_id, number_secondmenu_id;
    }
}
