/*
 * Binds six AboutActivity fields to views found in source, one per resource id, each cast to
 * TextView or LinearLayout. Each lookup goes through findRequiredView, which is given a
 * description naming the target field. The fields are set one after another in a fixed order.
 * reset clears the same six fields back to null, so the activity no longer keeps its references to
 * those views.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class AboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.AboutActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_company_brief, "field 'mTxtCompanyBrief'");
    target.mTxtCompanyBrief = (TextView)view;
    view = finder.findRequiredView(source, R.id.txt_question, "field 'mTxtQuestion'");
    target.mTxtQuestion = (TextView)view;
    view = finder.findRequiredView(source, R.id.ll_set_contact_us, "field 'mLlContactUs'");
    target.mLlContactUs = (LinearLayout)view;
    view = finder.findRequiredView(source, R.id.txt_check_right, "field 'mTxtCheckRight'");
    target.mTxtCheckRight = (TextView)view;
    view = finder.findRequiredView(source, R.id.txt_version_name, "field 'mTxtVersionNameNow'");
    target.mTxtVersionNameNow = (TextView)view;
    view = finder.findRequiredView(source, R.id.txt_set_version_name, "field 'mTxtVersionNameNext'");
    target.mTxtVersionNameNext = (TextView)view;
  }

  /**
   * Clears the same six fields that inject assigns.
   */
  public static void reset(com.symevo.activity.mine.AboutActivity target) {
    target.mTxtCompanyBrief = null;
    target.mTxtQuestion = null;
    target.mLlContactUs = null;
    target.mTxtCheckRight = null;
    target.mTxtVersionNameNow = null;
    target.mTxtVersionNameNext = null;
  }
}
