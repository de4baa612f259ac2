/*
 * Binds BaiduMapActivity's mMapView to the bmapView view found in source, failing if that view is
 * absent. reset clears the field again.
 */
package com.symevo.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.symevo.judaren.R;

// Generated code from Butter Knife. Do not modify!
public class BaiduMapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.main.BaiduMapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = (com.baidu.mapapi.map.MapView) view;
  }

  /**
   * Call this once the view is gone, so the activity no longer holds the map view.
   */
  public static void reset(com.symevo.activity.main.BaiduMapActivity target) {
    target.mMapView = null;
  }
}
