/*
 * Shows a group title with a count beside it, inflating the same layout from each constructor.
 */
package com.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordatix.R;

public class GroupTitleView extends LinearLayout {
	protected TextView tvName;
	protected TextView tvCount;

	public GroupTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GroupTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GroupTitleView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		// The layout is inflated without a parent and then added with addView, so it gets
		// LinearLayout's default layout params.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.c_group_title_layout, null);
		tvName = (TextView) layout.findViewById(R.id.tvTitle);
		tvCount = (TextView) layout.findViewById(R.id.tvCount);
		addView(layout);
	}

	public void setTitle(String title) {
		tvName.setText(title);
	}

	public void setCount(Object count) {
		// Concatenating with an empty string turns any value into text; null shows as "null".
		tvCount.setText("" + count);
	}
}
