/*
 * Binds seven annotated view fields of MasterApproveFragment to views looked up by ID in a source,
 * and clears them again. inject must run on an inflated layout before any of those fields is used,
 * and reset undoes it.
 */
package com.symevo.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MasterApproveFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the given field description if the
   * ID is absent, so injection stops at the first missing view. Each result is cast to the widget
   * type of its field.
   */
  public static void inject(ButterKnife.Finder finder, final com.symevo.fragment.MasterApproveFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.master_approve_status, "field 'mTxtStatus'");
    target.mTxtStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_item_approve_name, "field 'mEdtName'");
    target.mEdtName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_item_approve_num, "field 'mEdtNum'");
    target.mEdtNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.img_item_approve1, "field 'mImg1'");
    target.mImg1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_item_approve2, "field 'mImg2'");
    target.mImg2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_master_approve_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = (Button) view;
    view = finder.findRequiredView(source, R.id.scroll_master_approve, "field 'mScrollMaster'");
    target.mScrollMaster = (ScrollView) view;
  }

  /**
   * Drops every view reference set by inject, so the fragment holds no views once its layout is
   * gone.
   */
  public static void reset(com.symevo.fragment.MasterApproveFragment target) {
    target.mTxtStatus = null;
    target.mEdtName = null;
    target.mEdtNum = null;
    target.mImg1 = null;
    target.mImg2 = null;
    target.mBtnConfirm = null;
    target.mScrollMaster = null;
  }
}
