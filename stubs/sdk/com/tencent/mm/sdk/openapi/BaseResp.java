// Stand-in for the WeChat SDK's response base class with its result codes.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	static final String KEY_ERR_CODE = "_wxapi_resp_errcode";

	public int errCode;

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_ERR_CODE, errCode);
	}
}
