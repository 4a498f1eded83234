/*
 * Builds the top bar for tab screens: initTop adds a TitleBarMasterView to the inherited top
 * container, initializes it, then sets the inflated c_title_tab layout as its title.
 */
package com.tordatix.activity.base;

import android.view.View;

import com.tordatix.R;
import com.lib.view.TitleBarMasterView;

public class TopTabActivity extends BaseTopActivity {

	protected TitleBarMasterView topBar;

	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	};

	@Override
	public void initTop() {
		topBar = new TitleBarMasterView(this);
		top.addView(topBar);
		topBar.init(this);
		View view = getLayoutInflater().inflate(R.layout.c_title_tab, null);
		topBar.setTitleView(view);
	};

}
