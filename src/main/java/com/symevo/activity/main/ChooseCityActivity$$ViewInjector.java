/*
 * Fills ChooseCityActivity's view fields. inject looks up each view by id in source through the
 * finder and casts it to the field's type. The string passed with each lookup names the field in
 * the finder's error when the view is missing. reset sets the same eight fields back to null.
 * ChooseCityActivity runs inject through ButterKnife.inject(this) after setContentView, so every
 * id must exist in that layout.
 */
package com.symevo.activity.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class ChooseCityActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChooseCityActivity target, Object source) {
    // Every lookup is required, so the layout must contain all eight ids, and each view must have
    // the type its field is cast to.
    View view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_txt, "field 'edtTxt'");
    target.edtTxt = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch'");
    target.btnSearch = (ImageView) view;
    view = finder.findRequiredView(source, R.id.list_city, "field 'listCity'");
    target.listCity = (ListView) view;
    view = finder.findRequiredView(source, R.id.lout_onep, "field 'loutOnep'");
    target.loutOnep = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lout_twop, "field 'loutTwop'");
    target.loutTwop = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lout_hot, "field 'lout_hot'");
    target.lout_hot = (LinearLayout) view;
  }

  /**
   * Clears exactly the fields that inject set, so the activity keeps no references to those views.
   */
  public static void reset(ChooseCityActivity target) {
    target.location = null;
    target.tvLocation = null;
    target.edtTxt = null;
    target.btnSearch = null;
    target.listCity = null;
    target.loutOnep = null;
    target.loutTwop = null;
    target.lout_hot = null;
  }
}
