/*
 * Binds the publish screen's text box and image grid to their layout views, and clears both fields
 * again when reset.
 */
package com.symevo.activity.find;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class FoundPublishDynamicActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout without either id fails here rather than leaving a null
   * field.
   */
  public static void inject(ButterKnife.Finder finder, final FoundPublishDynamicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.found_publish_text_id, "field 'found_publish_text_id'");
    target.found_publish_text_id = (EditText) view;
    view = finder.findRequiredView(source, R.id.foun_publish_images_id, "field 'foun_publish_images_id'");
    target.foun_publish_images_id = (GridView) view;
  }

  /**
   * Only nulls the target's references; the views themselves are left untouched.
   */
  public static void reset(FoundPublishDynamicActivity target) {
    target.found_publish_text_id = null;
    target.foun_publish_images_id = null;
  }
}
