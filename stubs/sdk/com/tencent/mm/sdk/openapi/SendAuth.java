// Stand-in for the WeChat SDK's sign-in request and response. A response travels in an Intent's
// extras as written by toBundle; the sign-in code is under "_wxapi_sendauth_resp_token".
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		static final String KEY_TOKEN = "_wxapi_sendauth_resp_token";

		public String token;

		public Resp() {
		}

		public Resp(Bundle bundle) {
			errCode = bundle.getInt(KEY_ERR_CODE);
			token = bundle.getString(KEY_TOKEN);
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString(KEY_TOKEN, token);
		}
	}
}
