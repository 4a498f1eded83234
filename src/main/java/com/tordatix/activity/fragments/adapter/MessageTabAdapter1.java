package com.tordatix.activity.fragments.adapter;

import android.support.v4.app.FragmentManager;

import com.tordatix.activity.base.BaseFragment;

import java.util.ArrayList;

/**
 * One page per fragment of the list, in its order; a page's title (the tab text) is its
 * fragment's title.
 */
public class MessageTabAdapter1 extends MessageTabAdapter {
	private ArrayList<BaseFragment> fragments;

	public MessageTabAdapter1(FragmentManager fm, ArrayList<BaseFragment> fragments) {
		super(fm, fragments);
		this.fragments = fragments;
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		return fragments.get(pos).getTitle();
	}
}
