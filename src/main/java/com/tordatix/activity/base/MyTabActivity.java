/*
 * Activity whose key-up handler reports every key as unhandled.
 */
package com.tordatix.activity.base;

import android.view.KeyEvent;

public class MyTabActivity extends BaseActivity {

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}


}
