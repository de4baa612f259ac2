/*
 * Binds the photo-album detail screen's views to fields on a PhotoAlbumInfoActivity and clears
 * them again. `inject` looks up each of the 24 views by resource id in `source`, casts it to the
 * field's declared type and stores it on `target`. `reset` nulls the same 24 fields. `inject` has
 * to run after the layout is set, because every lookup is a required one.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;
import com.symevo.widget.MyLinearLayout;

/**
 * Pairs one static method that fills the target's view fields with one that empties them; both
 * touch the same field set, so a field added to one belongs in the other.
 */
public class PhotoAlbumInfoActivity$$ViewInjector {
  /**
   * `findRequiredView` fails when the id is absent from `source`, and the third argument names the
   * field in that failure. Each cast then requires the layout's view to be of the field's type, or
   * a `ClassCastException` is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.PhotoAlbumInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll_photo_album_info, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    // The field is the app's own `MyLinearLayout`, so the layout element with this id must be that
    // widget rather than a plain `LinearLayout`.
    view = finder.findRequiredView(source, R.id.myll_photo, "field 'mMyll'");
    target.mMyll = (MyLinearLayout) view;
    view = finder.findRequiredView(source, R.id.img_photo_album_info_icon, "field 'mImgIcon'");
    target.mImgIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_photo_album_info_name, "field 'mTxtName'");
    target.mTxtName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_photo_album_info_content, "field 'mTxtContent'");
    target.mTxtContent = (TextView) view;
    // The three row containers are bound as well as their image children, because the activity
    // hides whole rows and indexes children by position within them.
    view = finder.findRequiredView(source, R.id.ll_part_one, "field 'mLlOne'");
    target.mLlOne = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.img_part_one_one, "field 'mImgOneOne'");
    target.mImgOneOne = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_part_one_two, "field 'mImgOneTwo'");
    target.mImgOneTwo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_part_one_three, "field 'mImgOneThree'");
    target.mImgOneThree = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_part_two, "field 'mLlTwo'");
    target.mLlTwo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.img_part_two_one, "field 'mImgTwoOne'");
    target.mImgTwoOne = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_part_two_two, "field 'mImgTwoTwo'");
    target.mImgTwoTwo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_part_two_three, "field 'mImgTwoThree'");
    target.mImgTwoThree = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_part_three, "field 'mLlThree'");
    target.mLlThree = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.img_part_three_one, "field 'mImgThreeOne'");
    target.mImgThreeOne = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_part_three_two, "field 'mImgThreeTwo'");
    target.mImgThreeTwo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_part_three_three, "field 'mImgThreeThree'");
    target.mImgThreeThree = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_photo_album_info_time, "field 'mTxtTime'");
    target.mTxtTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_photo_album_info_delete, "field 'mTxtDelete'");
    target.mTxtDelete = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_photo_album_info_comment, "field 'mTxtComment'");
    target.mTxtComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_photo_album_info_evalution, "field 'mLlEvalution'");
    target.mLlEvalution = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lv_photo_album_info_evalution, "field 'mLvEvalution'");
    target.mLvEvalution = (ListView) view;
    view = finder.findRequiredView(source, R.id.edt_photo_album_info, "field 'mEdtContent'");
    target.mEdtContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_photo_album_info_send, "field 'mBtnSend'");
    target.mBtnSend = (Button) view;
  }

  /**
   * Releases the view references held by the activity. The activity must not touch these fields
   * afterwards, since each one reads back as null.
   */
  public static void reset(com.symevo.activity.mine.PhotoAlbumInfoActivity target) {
    target.mScrollView = null;
    target.mMyll = null;
    target.mImgIcon = null;
    target.mTxtName = null;
    target.mTxtContent = null;
    target.mLlOne = null;
    target.mImgOneOne = null;
    target.mImgOneTwo = null;
    target.mImgOneThree = null;
    target.mLlTwo = null;
    target.mImgTwoOne = null;
    target.mImgTwoTwo = null;
    target.mImgTwoThree = null;
    target.mLlThree = null;
    target.mImgThreeOne = null;
    target.mImgThreeTwo = null;
    target.mImgThreeThree = null;
    target.mTxtTime = null;
    target.mTxtDelete = null;
    target.mTxtComment = null;
    target.mLlEvalution = null;
    target.mLvEvalution = null;
    target.mEdtContent = null;
    target.mBtnSend = null;
  }
}
