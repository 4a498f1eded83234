// Stand-in for the chat helper singleton; it only hands out its settings model.
package com.easemob.applib.controller;

public class HXSDKHelper {
	private static final HXSDKHelper instance = new HXSDKHelper();
	private final HXSDKModel model = new HXSDKModel();

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public HXSDKModel getModel() {
		return model;
	}
}
