/*
 * Compound view that inflates a back-button layout, fills its width and finishes the attached
 * activity when the image button is tapped. setActivity must be called before the first tap,
 * because the click handler uses the activity field directly.
 */
package com.tordatix.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tordatix.R;

public class BackButton extends LinearLayout {
	protected ImageButton imgSearch;
	private Activity activity;

	public BackButton(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BackButton(final Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BackButton(final Context context) {
		super(context);
		init(context);
	}
	
	public void setActivity(Activity act){
		activity = act;
	}

	/**
	 * Shared by all three constructors. The layout is inflated without a parent and added with
	 * match-parent width and weight 1, and the children are centered vertically.
	 */
	public void init(final Context context) {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.c_back_button, null);
		// 返回按钮
		imgSearch = (ImageButton) layout.findViewById(R.id.imgBack);
		// 为返回按钮添加事件监听
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}

		};
		imgSearch.setOnClickListener(listener);

		android.widget.LinearLayout.LayoutParams para = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		addView(layout, para);
		this.setGravity(Gravity.CENTER_VERTICAL);
	}


}
