/*
 * Binds the five skill-detail widgets into the package-visible fields of a SkillDetailsActivity,
 * and clears them again. inject looks up each layout id through the ButterKnife finder against the
 * given source and casts the result to the field's type, using the quoted field name in the error
 * for a missing id. reset nulls the same five fields.
 */
package com.symevo.activity.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class SkillDetailsActivity$$ViewInjector {
    /**
     * A view whose type differs from its field throws ClassCastException here, leaving the
     * remaining fields unset.
     */
    public static void inject(ButterKnife.Finder finder, final com.symevo.activity.main.SkillDetailsActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.scrollView_skillfragment, "field 'scrollView_skillfragment'");
        target.scrollView_skillfragment = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.industryname_skilldetails_content, "field 'industryname_skilldetails_content'");
        target.industryname_skilldetails_content = (TextView) view;
        view = finder.findRequiredView(source, R.id.price_skilldetails_content, "field 'price_skilldetails_content'");
        target.price_skilldetails_content = (TextView) view;
        view = finder.findRequiredView(source, R.id.container_skilldesc_content, "field 'container_skilldesc_content'");
        target.container_skilldesc_content = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.skillname_title_skilldetails, "field 'skillname_title_skilldetails'");
        target.skillname_title_skilldetails = (TextView) view;
    }

    public static void reset(com.symevo.activity.main.SkillDetailsActivity target) {
        target.scrollView_skillfragment = null;
        target.industryname_skilldetails_content = null;
        target.price_skilldetails_content = null;
        target.container_skilldesc_content = null;
        target.skillname_title_skilldetails = null;
    }
}
