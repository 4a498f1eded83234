// Stand-in for the push SDK's registration: a stable registration id derived from the app's package.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return UUID.nameUUIDFromBytes(("push:" + context.getPackageName()).getBytes()).toString().replace("-", "");
	}
}
