/*
 * Shows the guide pages. ViewUtils builds PageViews from its own data set, AdvAdapter binds them
 * to the ViewPager and its indicator in the default style, and the first page is selected by hand
 * before the pager's parent is made visible.
 */
package com.tordatix.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.adapter.AdvAdapter;
import com.lib.util.ViewUtils;
import com.lib.view.PageView;

import java.util.List;

public class GuideActivity extends BaseActivity {

	private ViewPager mViewPager;
	private ViewGroup mIndictor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_guide_layout);
		mViewPager = (ViewPager) findViewById(R.id.home_ad);
		mIndictor = (ViewGroup) findViewById(R.id.viewIndicator);
		List<PageView> pages = ViewUtils.createGuidsViews(context,
				ViewUtils.createData());
		AdvAdapter mAdvAdapter = new AdvAdapter(pages, mIndictor, mViewPager,
				Constant.VIEWPAGER_STYLE);
		mAdvAdapter.onPageSelected(0);
		((View) mViewPager.getParent()).setVisibility(View.VISIBLE);
	}
}
