/*
 * Pairs a page's indicator and content views, sizing the indicator to display width / 16 (1080
 * gives 67), or 40 while the width is 0.
 */
package com.lib.view;

import android.view.View;
import android.widget.LinearLayout;

import com.lib.util.ViewUtils;

public class PageView {

	public View indicator,viewContent;
	public PageView(View indic,View content){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.DISPLAY_WIDTH == 0 ? 40 : ViewUtils.DISPLAY_WIDTH / 4 / 4,LinearLayout.LayoutParams.WRAP_CONTENT);
		indicator = indic;
		viewContent = content;
		indicator.setLayoutParams(params);
	}
}
