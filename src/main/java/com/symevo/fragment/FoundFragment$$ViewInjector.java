package com.symevo.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class FoundFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FoundFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_found_dynamic_Rl, "field 'm_found_dynamic_Rl'");
    target.m_found_dynamic_Rl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.m_found_attention_Rl, "field 'm_found_attention_Rl'");
    target.m_found_attention_Rl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.txt_found_attention_unread_msg_number, "field 'mTxtAttentionUnread'");
    target.mTxtAttentionUnread = (TextView) view;
  }

  /**
   * Nulls the same three fields that inject sets.
   */
  public static void reset(FoundFragment target) {
    target.m_found_dynamic_Rl = null;
    target.m_found_attention_Rl = null;
    target.mTxtAttentionUnread = null;
  }
}
