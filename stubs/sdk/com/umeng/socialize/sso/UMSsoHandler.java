// Stand-in for the share SDK's single-sign-on handler: it owns one activity request code and
// takes the activity result for it.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract int getRequestCode();

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
