/*
 * A title bar variant that shows the back button, the top-right area and a search button with a
 * share icon. setTitleView replaces the centre content with the given view, centres it vertically
 * and places the centre area between the left and right areas.
 */
package com.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordatix.R;

public class TitleBarMasterView extends BaseTitleBarView {

	public TitleBarMasterView(Context context) {
		super(context);
	}

	public TitleBarMasterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initStyle() {
		showBack();
		showTopRightView();
		btnSearch.setVisibility(View.VISIBLE);
		btnSearch.setImageResource(R.drawable.ic_share);
	}

	/**
	 * These params are fields, so the margins and rules set by one setTitleView call remain for
	 * later calls.
	 */
	private LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private RelativeLayout.LayoutParams paraCenter = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	public void setTitleView(View view) {
		paraCenter.rightMargin = 15;
		paraCenter.leftMargin = 5;
		lnCenter.removeAllViews();
		para.gravity = Gravity.CENTER_VERTICAL;
		paraCenter.addRule(RelativeLayout.CENTER_VERTICAL);
		// Relies on views with ids lvLeft and lvright being siblings in the same RelativeLayout.
		paraCenter.addRule(RelativeLayout.LEFT_OF, R.id.lvright);
		paraCenter.addRule(RelativeLayout.RIGHT_OF, R.id.lvLeft);
		lnCenter.addView(view, para);
		lnCenter.setLayoutParams(paraCenter);
	}
}
