package com.tordatix.activity.fragments.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tordatix.activity.base.BaseFragment;

import java.util.ArrayList;

/**
 * One page per fragment of the list, in its order; a page's title (the tab text) is its
 * fragment's title.
 */
public class MessageTabAdapter1 extends FragmentPagerAdapter {
	private ArrayList<BaseFragment> fragments;

	public MessageTabAdapter1(FragmentManager fm, ArrayList<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int pos) {
		return fragments.get(pos);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		return fragments.get(pos).getTitle();
	}
}
