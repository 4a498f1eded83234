/*
 * Singleton that owns one broadcast receiver for network changes, handed out by
 * getNetEventReceiver so it can be registered elsewhere. On each broadcast the receiver reads the
 * network state from NetUtils and asks the config manager for the config.
 */
package com.lib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordatix.ECApplication;

public class NetworkObservable{
	private static NetworkObservable mInstance = null;
	private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			ECApplication app=ViewUtils.getApp(context);
			
			int netState = NetUtils.checkNetState(context);
			int StateCode = -1;
			// 网络状态为0时不加载配置，其余状态都重新加载
			if (netState != 3 && netState != 4) {
				if (netState == 1) {
					loadConfig(app);
				} else if (netState != 0) {
					loadConfig(app);
				}
			} else {
				loadConfig(app);
			}
			if (StateCode != -1) {
				ViewUtils.showMessage(context, StateCode);
			}
		}
	};
	
	private NetworkObservable(){
		
	}
	
	public static NetworkObservable getInstance(){
		if(mInstance ==null){
			synchronized(NetworkObservable.class){
				if(mInstance ==null){
					mInstance = new NetworkObservable();
				}
			}
		}
		return mInstance;
	}
	
	private void loadConfig(ECApplication mApp){
		// Only the getConfig() call matters here; the size it returns is not used.
		mApp.getConfigManager().getConfig().size();
	}
	
	public BroadcastReceiver getNetEventReceiver(){
		return mNetReceiver;
	}
	
}
