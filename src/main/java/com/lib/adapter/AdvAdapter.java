/*
 * Sets up a ViewPager over a fixed list of PageViews: the constructor puts each page's indicator
 * into the indicator group, binds the pager to this adapter and listens to its page changes. Pages
 * are their content views, added to the container on demand and removed when the pager drops them;
 * a page selection repaints every indicator.
 */
package com.lib.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lib.view.PageView;

import java.util.List;

/**
 * Pages over ready-made PageViews. Each page's indicator goes into the indicator group and
 * switches to its page when clicked; style[0] marks the selected indicator, style[1] the others.
 * Indicators must be ImageViews.
 */
public class AdvAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private List<PageView> mViews;
	private ViewPager mViewPager;
	private int[] mImages;

	public AdvAdapter(List<PageView> views, ViewGroup viewIndicator, ViewPager viewPager, int[] style) {
		mViews = views;
		mViewPager = viewPager;
		mImages = style;
		for (int i = 0; i < mViews.size(); i++) {
			View indicator = mViews.get(i).indicator;
			// Each listener keeps its loop index, so a click on that indicator jumps to that page.
			indicator.setOnClickListener(new ClickListener(i));
			viewIndicator.addView(indicator);
		}
		mViewPager.setAdapter(this);
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void destroyItem(ViewGroup container, int pos, Object arg2) {
		container.removeView(mViews.get(pos).viewContent);
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup v, int pos) {
		View view = mViews.get(pos).viewContent;
		v.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the content view itself as the page key, so identity is the
		// match.
		return arg0 == arg1;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// style needs at least two entries; selecting page 1 of three gives the indicators
		// style[1], style[0], style[1].
		for (int i = 0; i < mViews.size(); i++) {
			((ImageView) mViews.get(i).indicator).setImageResource(index == i ? mImages[0] : mImages[1]);
		}
	}

	class ClickListener implements View.OnClickListener {

		private int id;

		public ClickListener(int id) {
			this.id = id;
		}

		@Override
		public void onClick(View arg0) {
			mViewPager.setCurrentItem(id);
		}
	}
}
