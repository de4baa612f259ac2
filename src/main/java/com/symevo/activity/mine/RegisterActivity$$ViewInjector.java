/*
 * Binds the views of RegisterActivity's layout to the activity's fields and clears them again.
 * inject finds each view id in source through the ButterKnife finder, casts it to the field's
 * widget type and stores it on the target. reset sets the same seventeen fields back to null. Both
 * methods cover the same set of fields, so a field added to one must be added to the other, and
 * the activity's @InjectView ids and types must match these lookups.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;
import com.symevo.widget.CustomCircleRoundImageView;

/**
 * Field binding for {@link RegisterActivity}.
 */
public class RegisterActivity$$ViewInjector {
  /**
   * Every lookup is required, so findRequiredView fails as soon as an id is absent from source,
   * and its description string names the field. A view of another class fails at the cast.
   * timeButton is not bound here because the activity looks it up itself with findViewById.
   */
  public static void inject(final ButterKnife.Finder finder, final RegisterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_firstpage, "field 'register_firstpage'");
    target.register_firstpage = (LinearLayout) view;

    // The layout id is username_edt_register_id while the field and the message both say
    // phone_edt_register_id. The activity code only uses the field name.
    view = finder.findRequiredView(source, R.id.username_edt_register_id, "field 'phone_edt_register_id'");
    target.phone_edt_register_id = (EditText) view;

    view = finder.findRequiredView(source, R.id.password_edt_register_id, "field 'password_edt_register_id'");
    target.password_edt_register_id = (EditText) view;

    view = finder.findRequiredView(source, R.id.verificationcode_edt_register_id, "field 'verificationcode_edt_register_id'");
    target.verificationcode_edt_register_id = (EditText) view;

    view = finder.findRequiredView(source, R.id.invite_edt_register_id, "field 'invite_edt_register_id'");
    target.invite_edt_register_id = (EditText) view;

    view = finder.findRequiredView(source, R.id.password_tv_register_id, "field 'password_tv_register_id'");
    target.password_tv_register_id = (TextView) view;

    view = finder.findRequiredView(source, R.id.isagree_register_id, "field 'isagree_register_id'");
    target.isagree_register_id = (CheckBox) view;

    view = finder.findRequiredView(source, R.id.agreement_register_id, "field 'agreement_register_id'");
    target.agreement_register_id = (TextView) view;

    view = finder.findRequiredView(source, R.id.next_step_btn_register_id, "field 'next_step_btn_register_id'");
    target.next_step_btn_register_id = (Button) view;

    view = finder.findRequiredView(source, R.id.register_secondpage, "field 'register_secondpage'");
    target.register_secondpage = (LinearLayout) view;

    view = finder.findRequiredView(source, R.id.picture_register_id, "field 'picture_register_id'");
    // The cast is to the custom round image widget, so the view with this id must be that class or
    // a subclass of it.
    target.picture_register_id = (CustomCircleRoundImageView) view;

    view = finder.findRequiredView(source, R.id.nickname_edt_register_id, "field 'nickname_edt_register_id'");
    target.nickname_edt_register_id = (EditText) view;

    view = finder.findRequiredView(source, R.id.man_iv_register_id, "field 'man_iv_register_id'");
    target.man_iv_register_id = (ImageView) view;

    view = finder.findRequiredView(source, R.id.women_iv_register_id, "field 'women_iv_register_id'");
    target.women_iv_register_id = (ImageView) view;

    view = finder.findRequiredView(source, R.id.choose_birdthday, "field 'choose_birdthday'");
    target.choose_birdthday = (TextView) view;

    view = finder.findRequiredView(source, R.id.birthday_content, "field 'birthday_content'");
    target.birthday_content = (TextView) view;

    view = finder.findRequiredView(source, R.id.register_btn_register_id, "field 'register_btn_register_id'");
    target.register_btn_register_id = (Button) view;
  }

  /**
   * Drops the reference to every bound view on the target. It performs no lookups or checks, so it
   * also runs on an activity whose fields are already null.
   */
  public static void reset(RegisterActivity target) {
    target.register_firstpage = null;
    target.phone_edt_register_id = null;
    target.password_edt_register_id = null;
    target.verificationcode_edt_register_id = null;
    target.invite_edt_register_id = null;
    target.password_tv_register_id = null;
    target.isagree_register_id = null;
    target.agreement_register_id = null;
    target.next_step_btn_register_id = null;
    target.register_secondpage = null;
    target.picture_register_id = null;
    target.nickname_edt_register_id = null;
    target.man_iv_register_id = null;
    target.women_iv_register_id = null;
    target.choose_birdthday = null;
    target.birthday_content = null;
    target.register_btn_register_id = null;
  }
}
