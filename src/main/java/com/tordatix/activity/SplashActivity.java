package com.tordatix.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tordatix.activity.base.BaseActivity;
import com.lib.util.SharePrefUtils;

/**
 * Launcher: the first run opens the guide, later runs the main screen on the home tab.
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent;
		if (SharePrefUtils.getInstance().isShowGuide()) {
			intent = new Intent(context, GuideActivity.class);
		} else {
			intent = new Intent(context, TordatixMainActivity.class);
			intent.putExtra("tabname", TabHomeActivity.class.getSimpleName());
		}
		startActivity(intent);
		finish();
	}
}
