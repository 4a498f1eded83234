/*
 * Supplies the three login-flow pages to a ViewPager. Each fragment is created lazily and kept in
 * a field, so a given page always returns the same instance. Positions are matched against
 * MessageCode page constants.
 */
package com.tordatix.activity.fragments.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tordatix.activity.base.BaseFragment;
import com.tordatix.activity.fragments.FindPassFragment;
import com.tordatix.activity.fragments.LoginFragment;
import com.tordatix.activity.fragments.RegisterFragment;
import com.lib.service.common.MessageCode;

public class LoginPagerAdapter extends FragmentPagerAdapter {

	public LoginPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	private LoginFragment mLogin;
	private FindPassFragment mFindPass;
	private RegisterFragment mRegister;
	
	/**
	 * Any position that matches none of the three constants falls back to the login page. Each
	 * fragment is created at most once per adapter.
	 */
	public BaseFragment getItem(int pos) {
		BaseFragment ft;
		switch (pos) {
		case MessageCode.FRAGMENT_LOGIN:
			if (mLogin == null) {
				mLogin = new LoginFragment();
			}
			ft = mLogin;
			break;
		case MessageCode.FRAGMENT_FINDPASS:
			if (mFindPass == null) {
				mFindPass = new FindPassFragment();
			}
			ft = mFindPass;
			break;
		case MessageCode.FRAGMENT_REGISTER:
			if (mRegister == null) {
				mRegister = new RegisterFragment();
			}
			ft = mRegister;
			break;
		default:
			if (mLogin == null) {
				mLogin = new LoginFragment();
			}
			ft = mLogin;
			break;
		}
		return ft;
	}

	@Override
	public int getCount() {
		// The pager asks for positions 0 to 2; which page each shows depends on the values of the
		// MessageCode constants.
		return 3;
	}

}
