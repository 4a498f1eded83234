/*
 * Creating an instance installs a process-wide default handler for uncaught exceptions. That
 * handler reports the throwable to MobclickAgent and then calls app.restart.
 */
package com.lib.util;

import com.tordatix.ECApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 捕获UncaughtException
 * 
 */
public class ExceptionHandler {
	ECApplication app;

	public ExceptionHandler(final ECApplication app) {
		this.app = app;
		MobclickAgent.setCatchUncaughtExceptions(true);
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				
				MobclickAgent.reportError(ExceptionHandler.this.app, ex);
				
				// Runs after reportError, so the error is passed on before the restart begins.
				ExceptionHandler.this.app.restart();
			}
		});

	}

}
