/*
 * Sizes a PopupWindow to the full window width and part of its height, lets outside touches
 * dismiss it, and shows it below the given anchor view.
 */
package com.symevo.utils;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.symevo.judaren.R;

public class PopWindowUtils {
	public static void showPopWindow(Context context, PopupWindow popupWindow,
			View view) {
		popupWindow.setWidth(WindowUtils.getWindowWidth(context));
		// For a window height of 2000 pixels, (int)(0.85 * 2000) gives 1700.
		popupWindow.setHeight((int) (0.85 * WindowUtils.getWindowHeight(context)));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent_gray));
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(view);
	}
}
