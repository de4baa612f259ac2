/*
 * Binds TaskMapActivity's mMapView field to the bmapView view found in source, and reset sets it
 * back to null.
 */
package com.symevo.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.symevo.judaren.R;

public class TaskMapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.main.TaskMapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = (MapView)view;
  }

  public static void reset(com.symevo.activity.main.TaskMapActivity target) {
    target.mMapView = null;
  }
}
