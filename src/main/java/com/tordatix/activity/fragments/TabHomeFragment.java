/*
 * Shows the login layout under the login title inside the TopFragment frame; update only forwards
 * to the base class.
 */
package com.tordatix.activity.fragments;

import android.view.View;

import com.tordatix.R;
import com.tordatix.activity.base.TopFragment;

public class TabHomeFragment extends TopFragment{

	@Override
	public void initBody(View v) {
		addBody(R.layout.f_login);
		setTitle(R.string.msg_label_login_text);
		
	}
	
	@Override
	public void update(int msg, Object args) {
		super.update(msg, args);
		
		
	}
	
}
