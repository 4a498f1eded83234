// Stand-in for the share SDK's settings: the sign-on handlers installed, found by request code.
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {
	private final List<UMSsoHandler> handlers = new ArrayList<UMSsoHandler>();

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.add(handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler handler : handlers) {
			if (handler.getRequestCode() == requestCode) {
				return handler;
			}
		}
		return null;
	}
}
