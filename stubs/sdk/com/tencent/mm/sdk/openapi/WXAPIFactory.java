// Stand-in for the WeChat SDK's factory. The handle it makes talks to no WeChat app: sendReq keeps
// the request in lastReq and returns true; handleIntent turns an Intent whose extras hold a
// sign-in response (see SendAuth.Resp.toBundle) into that response for the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WXAPIFactory {
	/** The last request handed to any handle. */
	public static BaseReq lastReq;
	/** What isWXAppInstalled answers. */
	public static boolean wxAppInstalled = true;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return wxAppInstalled;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent == null ? null : intent.getExtras();
				if (extras == null || !extras.containsKey(SendAuth.Resp.KEY_TOKEN)) {
					return false;
				}
				handler.onResp(new SendAuth.Resp(extras));
				return true;
			}
		};
	}
}
