/*
 * Lifecycle callbacks for a task ending in a Bitmap or failure.
 */
package com.tordatix.view.listener;

import android.graphics.Bitmap;

public interface ProcessListener {
	public void onPrepare();
	public void onProcess();
	public void onSuccess(Bitmap bitmap);
	public void onFail();
}
