package com.symevo.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class CompanyApproveFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CompanyApproveFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent, so every id here must
    // exist in fragment_company_approve. The casts must match each view's real widget type.
    view = finder.findRequiredView(source, R.id.ll_company_approve_status, "field 'mLlStatus'");
    target.mLlStatus = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.img_company_approve_status, "field 'mImgStatus'");
    target.mImgStatus = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_company_approve_status, "field 'mTxtStatus'");
    target.mTxtStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_company_approve_name, "field 'mEdtName'");
    target.mEdtName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_company_approve_num, "field 'mEdtNum'");
    target.mEdtNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.txt_company_approve_date, "field 'mTxtDate'");
    target.mTxtDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_company_approve_detail, "field 'mEdtDetail'");
    target.mEdtDetail = (EditText) view;
    view = finder.findRequiredView(source, R.id.img_company_approve_upload_photo_front, "field 'mImgPhotoFront'");
    target.mImgPhotoFront = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_company_approve_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = (Button) view;
    view = finder.findRequiredView(source, R.id.scroll_company, "field 'mScrollCompany'");
    target.mScrollCompany = (ScrollView) view;
  }

  /**
   * Nulls exactly the fields inject sets; add or remove a binding in both methods together.
   */
  public static void reset(CompanyApproveFragment target) {
    target.mLlStatus = null;
    target.mImgStatus = null;
    target.mTxtStatus = null;
    target.mEdtName = null;
    target.mEdtNum = null;
    target.mTxtDate = null;
    target.mEdtDetail = null;
    target.mImgPhotoFront = null;
    target.mBtnConfirm = null;
    target.mScrollCompany = null;
  }
}
