/*
 * Binds the nine view fields of MessageFragment from an inflated view tree and clears them again.
 * inject looks up each id through the ButterKnife finder and casts the result to the field's type.
 * reset sets the same fields back to null. inject has to run after the layout is inflated, because
 * every lookup needs its view to exist.
 */
package com.symevo.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MessageFragment$$ViewInjector {
  /**
   * The finder raises an error naming the quoted field when an id is missing. Each cast throws
   * ClassCastException if the view at that id has a different type.
   */
  public static void inject(ButterKnife.Finder finder, final MessageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_msg_system, "field 'mLlSystem'");
    target.mLlSystem = (LinearLayout)(view);
    view = finder.findRequiredView(source, R.id.txt_recent_system_unread_msg_number, "field 'mTxtSystemNum'");
    target.mTxtSystemNum = (TextView)(view);
    view = finder.findRequiredView(source, R.id.txt_recent_system_msg_time, "field 'mTxtSystemTime'");
    target.mTxtSystemTime = (TextView)(view);
    view = finder.findRequiredView(source, R.id.txt_recent_system_msg_content, "field 'mTxtSystemContent'");
    target.mTxtSystemContent = (TextView)(view);
    view = finder.findRequiredView(source, R.id.ll_msg_stranger, "field 'mLlStranger'");
    target.mLlStranger = (LinearLayout)(view);
    view = finder.findRequiredView(source, R.id.txt_recent_stranger_unread_msg_number, "field 'mTxtStrangerNum'");
    target.mTxtStrangerNum = (TextView)(view);
    view = finder.findRequiredView(source, R.id.txt_recent_stranger_msg_time, "field 'mTxtStrangerTime'");
    target.mTxtStrangerTime = (TextView)(view);
    view = finder.findRequiredView(source, R.id.txt_recent_stranger_msg_content, "field 'mTxtStrangerContent'");
    target.mTxtStrangerContent = (TextView)(view);
    view = finder.findRequiredView(source, R.id.lv_recent_contacts, "field 'mLvRecentContacts'");
    target.mLvRecentContacts = (ListView)(view);
  }

  /**
   * Nulls every field inject set, so the fragment holds no references to views from a discarded
   * layout.
   */
  public static void reset(MessageFragment target) {
    target.mLlSystem = null;
    target.mTxtSystemNum = null;
    target.mTxtSystemTime = null;
    target.mTxtSystemContent = null;
    target.mLlStranger = null;
    target.mTxtStrangerNum = null;
    target.mTxtStrangerTime = null;
    target.mTxtStrangerContent = null;
    target.mLvRecentContacts = null;
  }
}
