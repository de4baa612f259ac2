/*
 * Binds the five views of the skill-editing screen into MySkillAndOfferDetailsActivity's fields,
 * and clears them again. inject looks up each view by id in source through the Finder and casts it
 * to the field's type. reset sets the same fields back to null.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MySkillAndOfferDetailsActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.MySkillAndOfferDetailsActivity target, Object source)
	{
		View view;
		// findRequiredView fails with the quoted field description when the id is absent, so each
		// of these views must exist in the layout.
		view = finder.findRequiredView(source, R.id.tv_skillname_one_skill_offer_editor,
				"field 'tv_skillname_one_skill_offer_editor'");
		target.tv_skillname_one_skill_offer_editor = (TextView) view;
		view = finder.findRequiredView(source, R.id.et_price_skill_offer_editor,
				"field 'et_price_skill_offer_editor'");
		target.et_price_skill_offer_editor = (EditText) view;
		view = finder.findRequiredView(source, R.id.et_unit_skill_offer_editor, "field 'et_unit_skill_offer_editor'");
		// The unit view is cast to TextView, because the field is declared as a TextView despite
		// its name.
		target.et_unit_skill_offer_editor = (TextView) view;
		view = finder.findRequiredView(source, R.id.et_describe_skill_offer_editor,
				"field 'et_describe_skill_offer_editor'");
		target.et_describe_skill_offer_editor = (EditText) view;
		view = finder.findRequiredView(source, R.id.publish_skill_btn, "field 'publish_skill_btn'");
		target.publish_skill_btn = (Button) view;
	}

	public static void reset(com.symevo.activity.mine.MySkillAndOfferDetailsActivity target)
	{
		target.tv_skillname_one_skill_offer_editor = null;
		target.et_price_skill_offer_editor = null;
		target.et_unit_skill_offer_editor = null;
		target.et_describe_skill_offer_editor = null;
		target.publish_skill_btn = null;
	}
}
