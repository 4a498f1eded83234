/*
 * Wraps every layout in a shared frame: a title container that the subclass fills through initTop,
 * and a body container that receives the caller's layout.
 */
package com.tordatix.activity.base;

import android.view.View;
import android.widget.LinearLayout;

import com.tordatix.R;

public abstract class BaseTopActivity extends BaseActivity {
	protected LinearLayout top;
	protected LinearLayout body;
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.main);
		top = (LinearLayout) this.findViewById(R.id.title);
		// initTop runs before body is assigned, so it must not use body.
		initTop();
		body = (LinearLayout) this.findViewById(R.id.mybody);
		getLayoutInflater().inflate(layoutResID, body);
	}
	
	public void initBody(View view) {

	}

	public void onBackButtonClick() {
		finish();
	}

	public abstract void initTop();
}
