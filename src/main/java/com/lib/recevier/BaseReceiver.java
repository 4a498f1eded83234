/*
 * Abstract broadcast receiver that keeps the last received intent so that subclasses calling
 * super.onReceive can query it through getActionKey.
 */
package com.lib.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseReceiver extends BroadcastReceiver {
	protected Intent mIntent;
	
	@Override
	public void onReceive(Context ctx, Intent intent) {
		this.mIntent = intent;
	}

	
	protected int getActionKey(){
		if (mIntent == null) return -1;
		return 0;
	}
}
