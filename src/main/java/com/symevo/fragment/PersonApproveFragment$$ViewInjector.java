/*
 * Binds the views of PersonApproveFragment's layout to its fields and clears them again. inject
 * looks up eleven views by resource id through the given finder, casts each to its field's widget
 * type and assigns it. reset sets the same eleven fields back to null, so the fragment stops
 * holding them.
 */
package com.symevo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class PersonApproveFragment$$ViewInjector {
    /**
     * source is the root the finder searches, here the inflated fragment view. findRequiredView
     * throws with the quoted field description when an id is absent, so every id listed must exist
     * in the layout. A view of a different widget type fails at the cast.
     */
    public static void inject(final ButterKnife.Finder finder, final com.symevo.fragment.PersonApproveFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_person_approve_status, "field 'mLlStatus'");
        target.mLlStatus = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.img_person_approve_status, "field 'mImgStatus'");
        target.mImgStatus = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.txt_person_approve_status, "field 'mTxtStatus'");
        target.mTxtStatus = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.spn_person_approve_type, "field 'mSpnType'");
        target.mSpnType = (android.widget.Spinner) view;
        view = finder.findRequiredView(source, R.id.txt_approve_person_arraw, "field 'mTxtArraw'");
        target.mTxtArraw = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.edt_person_approve_num, "field 'mEdtNum'");
        target.mEdtNum = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.edt_person_approve_real_name, "field 'mRealName'");
        target.mRealName = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.img_person_approve_upload_photo_front, "field 'mImgPhotoFront'");
        target.mImgPhotoFront = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.img_person_approve_upload_photo_reverse, "field 'mImgPhotoReverse'");
        target.mImgPhotoReverse = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.btn_person_approve_confirm, "field 'mBtnConfirm'");
        target.mBtnConfirm = (android.widget.Button) view;
        view = finder.findRequiredView(source, R.id.scroll_person, "field 'mScrollPerson'");
        target.mScrollPerson = (android.widget.ScrollView) view;
    }

    /**
     * Nulls exactly the fields that inject fills, so inject must run again before the fragment
     * touches any of them.
     */
    public static void reset(com.symevo.fragment.PersonApproveFragment target) {
        target.mLlStatus = null;
        target.mImgStatus = null;
        target.mTxtStatus = null;
        target.mSpnType = null;
        target.mTxtArraw = null;
        target.mEdtNum = null;
        target.mRealName = null;
        target.mImgPhotoFront = null;
        target.mImgPhotoReverse = null;
        target.mBtnConfirm = null;
        target.mScrollPerson = null;
    }
}
