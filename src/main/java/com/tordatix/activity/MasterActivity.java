package com.tordatix.activity;

import android.os.Bundle;

import com.tordatix.R;
import com.tordatix.activity.base.TopActivity;

public class MasterActivity extends TopActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_master);
	}
}
