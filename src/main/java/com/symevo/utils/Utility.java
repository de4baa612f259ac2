/*
 * Sets a ListView's height to the sum of its rows so that it shows every item inside a scrolling
 * parent. Each row view is created from the adapter and measured with no size limit; the heights
 * are added up, and dividers and padding are added on top.
 */
package com.symevo.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView工具
 */
public class Utility {

    /**
     * 按所有子项的高度设置ListView的高度，用于嵌在ScrollView或列表项中的ListView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            View listItem = adapter.getView(i, null, listView);
            // A measure spec of 0 is UNSPECIFIED, so each row reports the height it wants.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider sits between each pair of rows: 3 rows of 100 px, a 2 px divider and 10 px
        // padding top and bottom give 300 + 4 + 20 = 324.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
