/*
 * A title bar variant that shows the back button and the search button and hides the top-right
 * area. setTitleView fills the centre area with a view that stretches to full width with weight 1,
 * vertically centred between the left and right areas.
 */
package com.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordatix.R;

public class TitleBarSearchView extends BaseTitleBarView {

	public TitleBarSearchView(Context context) {
		super(context);
	}

	public TitleBarSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initStyle() {
		showBack();
		hideTopRightView();
		btnSearch.setVisibility(View.VISIBLE);
	}

	/**
	 * The weight of 1 with MATCH_PARENT lets the title view take all the space left over.
	 */
	private LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
	private RelativeLayout.LayoutParams paraCenter = new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	public void setTitleView(View view) {
		paraCenter.rightMargin = 15;
		paraCenter.leftMargin = 5;
		lnCenter.removeAllViews();
		para.gravity = Gravity.CENTER_VERTICAL;
		paraCenter.addRule(RelativeLayout.CENTER_VERTICAL);
		// The field params keep their rules across calls; they depend on the lvright and lvLeft
		// sibling ids.
		paraCenter.addRule(RelativeLayout.LEFT_OF, R.id.lvright);
		paraCenter.addRule(RelativeLayout.RIGHT_OF, R.id.lvLeft);
		lnCenter.addView(view, para);
		lnCenter.setLayoutParams(paraCenter);
	}
}
