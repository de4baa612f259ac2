/*
 * Binds the seven widgets of the search screen into the package-visible fields of a
 * SearchActivity, and clears them again. inject looks up each layout id through the ButterKnife
 * finder against the given source and casts the result to the field's widget type. The quoted
 * field name labels the error raised when an id is missing. reset nulls the same seven fields,
 * dropping the view references.
 */
package com.symevo.activity.main;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class SearchActivity$$ViewInjector {
    /**
     * Each cast assumes the element with that id has the field's type, for example the back button
     * as a TextView; a mismatch throws ClassCastException partway through, leaving later fields
     * unset.
     */
    public static void inject(ButterKnife.Finder finder, final com.symevo.activity.main.SearchActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gv_hot_search, "field 'mGvHotSearch'");
        target.mGvHotSearch = (GridView) view;
        view = finder.findRequiredView(source, R.id.lv_search_history, "field 'mLvHistorySearch'");
        target.mLvHistorySearch = (ListView) view;
        view = finder.findRequiredView(source, R.id.txt_recent_search, "field 'mTxtHistorySearch'");
        target.mTxtHistorySearch = (TextView) view;
        view = finder.findRequiredView(source, R.id.edt_search, "field 'mEdtSearch'");
        target.mEdtSearch = (EditText) view;
        view = finder.findRequiredView(source, R.id.btn_search_back, "field 'mBtnBack'");
        target.mBtnBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_confirm_search, "field 'mTxtConfirmSearch'");
        target.mTxtConfirmSearch = (TextView) view;
        view = finder.findRequiredView(source, R.id.spn_search, "field 'mSpnSearch'");
        target.mSpnSearch = (Spinner) view;
    }

    /**
     * Nulls exactly the fields that inject assigns.
     */
    public static void reset(com.symevo.activity.main.SearchActivity target) {
        target.mGvHotSearch = null;
        target.mLvHistorySearch = null;
        target.mTxtHistorySearch = null;
        target.mEdtSearch = null;
        target.mBtnBack = null;
        target.mTxtConfirmSearch = null;
        target.mSpnSearch = null;
    }
}
