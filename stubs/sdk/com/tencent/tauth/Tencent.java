// Stand-in for the QQ SDK's entry point. It talks to no QQ app: a share keeps its parameters in
// lastShareParams and is reported done at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
	/** The parameters of the last share, from any instance. */
	public static Bundle lastShareParams;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		lastShareParams = params;
		listener.onComplete(new JSONObject());
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
