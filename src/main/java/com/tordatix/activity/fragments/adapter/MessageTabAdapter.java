/*
 * Feeds a ViewPager one fragment per list entry, in list order. The list is held by reference, not
 * copied.
 */
package com.tordatix.activity.fragments.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in its order.
 */
public class MessageTabAdapter extends FragmentPagerAdapter {
	private List<? extends Fragment> fragments;

	public MessageTabAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int pos) {
		// This returns the same instance every time. FragmentPagerAdapter calls it only when it
		// holds no fragment for that page yet.
		return fragments.get(pos);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
