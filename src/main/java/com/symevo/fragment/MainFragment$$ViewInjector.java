/*
 * Binds MainFragment's five menu LinearLayouts and releases them again. inject looks up each
 * required view by id through the ButterKnife finder and casts it into the fragment's
 * package-visible field, while reset sets the same five fields back to null.
 */
package com.symevo.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MainFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainFragment target, Object source) {
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error; the cast then assumes each view is a LinearLayout.
    View view = finder.findRequiredView(source, R.id.m_skill_ll, "field 'm_skill_ll'");
    target.m_skill_ll = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.m_task_ll, "field 'm_task_ll'");
    target.m_task_ll = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.m_taskhall_ll, "field 'm_taskhall_ll'");
    target.m_taskhall_ll = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.m_charmassistant_ll, "field 'm_charmassistant_ll'");
    target.m_charmassistant_ll = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.m_customerservice_ll, "field 'm_customerservice_ll'");
    target.m_customerservice_ll = (LinearLayout) view;
  }

  public static void reset(MainFragment target) {
    target.m_skill_ll = null;
    target.m_task_ll = null;
    target.m_taskhall_ll = null;
    target.m_charmassistant_ll = null;
    target.m_customerservice_ll = null;
  }
}
