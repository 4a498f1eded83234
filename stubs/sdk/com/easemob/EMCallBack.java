// Stand-in for the chat SDK's callback interface: login and logout report back through it.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
