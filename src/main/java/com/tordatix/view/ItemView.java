/*
 * A fixed-height row that shows an int as text centered in a TextView filling the frame.
 */
package com.tordatix.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemView extends FrameLayout {

	public ItemView(Context context, int data) {
		super(context);
		// The height 50 is in pixels, not dp. The params are LinearLayout ones, so the row expects
		// a LinearLayout parent.
		LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 50);
		setLayoutParams(itemLayoutParams);
		TextView v = new TextView(context);
		v.setText(data + "");
		v.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.TOP);
		params.leftMargin = 0;
		v.setLayoutParams(params);
		addView(v);
	}

}
