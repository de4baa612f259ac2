/*
 * Binds the two views PhotoAlbumActivity needs: inject looks up the refreshable list and the
 * empty-state text by id through the finder, requiring each to exist, and casts them into mLvPhoto
 * and mTxtEmpty; reset nulls both fields.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;
import com.symevo.listview.RefreshLoadListView;

public class PhotoAlbumActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PhotoAlbumActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_photo_album, "field 'mLvPhoto'");
    target.mLvPhoto = (RefreshLoadListView)view;
    view = finder.findRequiredView(source, R.id.txt_photo_album_emptey, "field 'mTxtEmpty'");
    target.mTxtEmpty = (TextView)view;
  }

  public static void reset(PhotoAlbumActivity target) {
    target.mLvPhoto = null;
    target.mTxtEmpty = null;
  }
}
