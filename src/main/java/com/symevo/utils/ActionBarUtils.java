/*
 * Replaces the support action bar's usual look with the caller's view on the bg_main background,
 * and turns off the logo, title, home icon and up arrow so only that custom view is shown.
 */
package com.symevo.utils;

import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.symevo.judaren.R;

public class ActionBarUtils {
	public static void setCustomActionBar(ActionBarActivity context, View view) {
		context.getSupportActionBar().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_main));
		context.getSupportActionBar().setCustomView(view);
		// setCustomView alone does not display the view; this flag makes the action bar show it.
		context.getSupportActionBar().setDisplayShowCustomEnabled(true);
		context.getSupportActionBar().setDisplayUseLogoEnabled(false);
		context.getSupportActionBar().setDisplayShowTitleEnabled(false);
		context.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		context.getSupportActionBar().setDisplayShowHomeEnabled(false);
	}
}
