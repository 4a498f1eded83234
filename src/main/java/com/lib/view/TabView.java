/*
 * A tab header drawn in code: a vertical layout with a centred name that fills the space and an
 * 8-pixel cursor strip below it. The colours of both follow the selected state.
 */
package com.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordatix.R;

public class TabView extends LinearLayout {
	private String mName;
	/**
	 * A single static LayoutParams instance is shared by every TabView.
	 */
	final public static LayoutParams paraTvName = new LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);

	public TabView(Context context, String name) {
		super(context);
		mName = name;

		tvName = new TextView(context);
		cursor = new TextView(context);

		tvName.setText(mName);
		tvName.setGravity(Gravity.CENTER);
		tvName.setTextSize(14);

		setOrientation(LinearLayout.VERTICAL);
		addView(tvName, paraTvName);

		LayoutParams paraVCursor = new LayoutParams(
				LayoutParams.MATCH_PARENT, 8);
		paraVCursor.topMargin = 3;
		addView(cursor, paraVCursor);

		// Runs after tvName and cursor are created, because the override below uses both.
		setSelected(false);
	}

	protected View cursor;
	protected TextView tvName;

	public String getmName() {
		return mName;
	}

	/**
	 * Changes only the field; the text already shown is not updated.
	 */
	public void setmName(String mName) {
		this.mName = mName;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		int sColor = getContext().getResources().getColor(
				R.color.tab_selected_font_and_text_color);
		int uColor = getContext().getResources().getColor(
				R.color.tab_unselected_font_and_text_color);
		// When selected, the cursor and text take the selected colour; when not, the cursor turns
		// transparent and the text takes the unselected colour.
		if (selected) {
			cursor.setBackgroundColor(sColor);
			tvName.setTextColor(sColor);
		} else {
			cursor.setBackgroundColor(Color.TRANSPARENT);
			tvName.setTextColor(uColor);
		}
	}
}
