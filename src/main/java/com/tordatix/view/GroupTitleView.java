/*
 * A composite title that inflates a layout with a name text and a count text and adds it as a
 * child. Every constructor routes through init, so both text views exist before setTitle or
 * setCount is called.
 */
package com.tordatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordatix.R;

public class GroupTitleView extends LinearLayout {

	protected TextView tvCount;
	protected TextView tvName;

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
		// Inflated with no parent and added afterwards, so the root's XML layout params are not
		// applied and addView's defaults are used.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.c_group_title_layout, null);
		tvName = (TextView) layout.findViewById(R.id.tvTitle);
		tvCount = (TextView) layout.findViewById(R.id.tvCount);
		addView(layout);
	}

	public void setTitle(String title) {
		tvName.setText(title);
	}

	public void setCount(Object count) {
		// Concatenating with an empty string turns any object into text, and null shows as "null".
		tvCount.setText(count + "");
	}
}
