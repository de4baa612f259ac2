/*
 * Binds the profile screen's views to fields of MasterDetailsActivity and clears them again.
 * inject looks up each view by resource id in source through the finder, casts it to the field's
 * widget type and stores it in the field of the same name on target. reset sets all 24 of those
 * fields back to null. inject must run after the layout is in place and before any code reads the
 * fields.
 */
package com.symevo.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;
import com.symevo.widget.CustomCircleRoundImageView;

/**
 * Lives in the activity's package so it can assign the activity's package-private view fields
 * directly. It keeps no state of its own, only the two static methods.
 */
public class MasterDetailsActivity$$ViewInjector {
  /**
   * Fails fast. findRequiredView raises an error that quotes the given field description when an
   * id is absent from source. Each cast throws ClassCastException if the layout uses a different
   * widget class for that id. Each lookup writes only its own field, so their order does not
   * matter.
   */
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.main.MasterDetailsActivity target, Object source) {
    View view;
    // In this program source is the activity itself, because onCreate calls
    // ButterKnife.inject(this) after setContentView.
    view = finder.findRequiredView(source, R.id.scrollView_masterfragment, "field 'scrollView_masterfragment'");
    target.scrollView_masterfragment = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.head_rl, "field 'head_rl'");
    target.head_rl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.headimage_masterdetails, "field 'headimage_masterdetails'");
    // The header image uses the app's own circular image widget, so the layout must declare that
    // class for this id, not a plain ImageView.
    target.headimage_masterdetails = (CustomCircleRoundImageView) view;
    view = finder.findRequiredView(source, R.id.praise_masterdetails_content, "field 'praise_masterdetails_content'");
    target.praise_masterdetails_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.level_masterdetails_contentnum, "field 'level_masterdetails_contentnum'");
    target.level_masterdetails_contentnum = (TextView) view;
    view = finder.findRequiredView(source, R.id.username_masterdetails_content, "field 'username_masterdetails_content'");
    target.username_masterdetails_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.sex_masterdetails_icon, "field 'sex_masterdetails_icon'");
    target.sex_masterdetails_icon = (TextView) view;
    view = finder.findRequiredView(source, R.id.age_masterdetails_content, "field 'age_masterdetails_content'");
    target.age_masterdetails_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_masterdetails_content, "field 'address_masterdetails_content'");
    target.address_masterdetails_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.distance_masterdetails_content, "field 'distance_masterdetails_content'");
    target.distance_masterdetails_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.judarencertification_masterdetails_icon, "field 'judarencertification_masterdetails_icon'");
    target.judarencertification_masterdetails_icon = (TextView) view;
    view = finder.findRequiredView(source, R.id.publishcertification_masterdetails_icon, "field 'publishcertification_masterdetails_icon'");
    target.publishcertification_masterdetails_icon = (TextView) view;
    view = finder.findRequiredView(source, R.id.personAlbum_masterdetails_rl, "field 'personAlbum_masterdetails_rl'");
    target.personAlbum_masterdetails_rl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.img_photo1, "field 'img_photo1'");
    target.img_photo1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_photo2, "field 'img_photo2'");
    target.img_photo2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_photo3, "field 'img_photo3'");
    target.img_photo3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.task_masterdetails_rl, "field 'task_masterdetails_rl'");
    target.task_masterdetails_rl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.evaluation_masterdetails_rl, "field 'evaluation_masterdetails_rl'");
    target.evaluation_masterdetails_rl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.Introduction_masterdetails_rl, "field 'Introduction_masterdetails_rl'");
    target.Introduction_masterdetails_rl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.companyinfo_masterdetails_rl, "field 'companyinfo_masterdetails_rl'");
    target.companyinfo_masterdetails_rl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.masterskill_lv, "field 'masterskill_lv'");
    target.masterskill_lv = (ListView) view;
    view = finder.findRequiredView(source, R.id.follow_btn_details_master, "field 'follow_btn_details_master'");
    target.follow_btn_details_master = (Button) view;
    view = finder.findRequiredView(source, R.id.communication_btn_details_master, "field 'communication_btn_details_master'");
    target.communication_btn_details_master = (Button) view;
    view = finder.findRequiredView(source, R.id.dma_ll, "field 'dma_ll'");
    target.dma_ll = (LinearLayout) view;
  }

  /**
   * Drops the view references so they no longer tie the views to the activity. After this, any
   * activity code that reads these fields gets null. Listeners set on the views are left attached.
   */
  public static void reset(com.symevo.activity.main.MasterDetailsActivity target) {
    target.scrollView_masterfragment = null;
    target.head_rl = null;
    target.headimage_masterdetails = null;
    target.praise_masterdetails_content = null;
    target.level_masterdetails_contentnum = null;
    target.username_masterdetails_content = null;
    target.sex_masterdetails_icon = null;
    target.age_masterdetails_content = null;
    target.address_masterdetails_content = null;
    target.distance_masterdetails_content = null;
    target.judarencertification_masterdetails_icon = null;
    target.publishcertification_masterdetails_icon = null;
    target.personAlbum_masterdetails_rl = null;
    target.img_photo1 = null;
    target.img_photo2 = null;
    target.img_photo3 = null;
    target.task_masterdetails_rl = null;
    target.evaluation_masterdetails_rl = null;
    target.Introduction_masterdetails_rl = null;
    target.companyinfo_masterdetails_rl = null;
    target.masterskill_lv = null;
    target.follow_btn_details_master = null;
    target.communication_btn_details_master = null;
    target.dma_ll = null;
  }
}
