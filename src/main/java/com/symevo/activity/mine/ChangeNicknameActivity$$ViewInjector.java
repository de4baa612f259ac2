/*
 * Binds the nickname screen's text field during inject and nulls it in reset; findRequiredView
 * fails when the layout lacks that id, so the field is set once inject returns.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class ChangeNicknameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.ChangeNicknameActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.changenickname_et_content, "field 'changenickname_et_content'");
    target.changenickname_et_content = (EditText) view;
  }

  public static void reset(com.symevo.activity.mine.ChangeNicknameActivity target) {
    target.changenickname_et_content = null;
  }
}
