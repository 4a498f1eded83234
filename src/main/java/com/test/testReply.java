/*
 * Prepares the application before each test, as the other test classes do, but declares no test
 * methods.
 */
package com.test;

import android.test.AndroidTestCase;

import com.tordatix.ECApplication;
import com.lib.util.ViewUtils;

public class testReply extends AndroidTestCase {
	ECApplication mApp = null;

	protected void setUp() throws Exception {
		super.setUp();
		mApp = ViewUtils.getApp(getContext());
		mApp.startProgram();
	}

}
