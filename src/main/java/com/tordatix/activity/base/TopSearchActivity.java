/*
 * Fills the shared title area with a TitleBarSearchView whose title slot holds a new SearchView.
 */
package com.tordatix.activity.base;

import android.view.View;

import com.lib.view.SearchView;
import com.lib.view.TitleBarSearchView;

/**
 * 如果有TopBar,或则希望继承自此Activity
 */
public class TopSearchActivity extends BaseTopActivity {

	protected TitleBarSearchView topBar;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	public void initTop() {
		topBar = new TitleBarSearchView(this);
		top.addView(topBar);
		topBar.init(this);
		// context is this activity, inherited from BaseActivity.
		View v = new SearchView(context);
		topBar.setTitleView(v);
	}


}
