/*
 * Installs a process-wide default handler for uncaught exceptions that reports the throwable
 * through Umeng analytics and then restarts the app.
 */
package com.lib.service.manager;

import com.tordatix.ECApplication;
import com.umeng.analytics.MobclickAgent;

public class ExceptionManager {
	
	ECApplication app;

	public ExceptionManager(ECApplication app) {
		this.app = app;
		MobclickAgent.setCatchUncaughtExceptions(true);
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				MobclickAgent.reportError(ExceptionManager.this.app, ex);
				ExceptionManager.this.app.restart();
			}
		});
	}
}
