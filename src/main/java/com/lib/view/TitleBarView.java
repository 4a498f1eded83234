package com.lib.view;

import android.content.Context;
import android.util.AttributeSet;

public class TitleBarView extends BaseTitleBarView {

	public TitleBarView(Context context) {
		super(context);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The default bar: back button and title. The right-hand views stay hidden until a screen
	 * asks for them (showSearch, showTopRightView).
	 */
	@Override
	public void initStyle() {
		showBack();
		hideTopRightView();
	}
}
