/*
 * Binds the application to HttpService in onStarted and unbinds in onStoped, with the connection
 * storing or clearing the bound instance in mService. Work goes to the static HttpService.run, and
 * exeHttp skips a request that reports it is already running. Delayed work goes through a Handler
 * tied to the thread that built this object.
 */
package com.lib.service.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.tordatix.ECApplication;
import com.lib.service.common.BaseRunnable;
import com.lib.service.common.HttpService;
import com.lib.service.http.HttpBase;
import com.lib.util.SharePrefUtils;

public class ServiceManager {

	private ECApplication mApp;
	public ServiceManager(ECApplication app) {
		this.mApp = app;
	}

	private HttpService mService;
	
	public void onStarted(){
        Intent service = new Intent(mApp, HttpService.class);
        mApp.bindService(service, sc, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * unbindService throws IllegalArgumentException when the connection is not bound, so call this
	 * only after onStarted.
	 */
	public void onStoped(){
		mApp.unbindService(sc);
	}

	public void exeRunnable(BaseRunnable run) {
		if(mService != null)
			HttpService.run(run);
		else
			HttpService.run(run);
	}
	
    public void stopBaiduService() {
    	mApp.stopService(new Intent("com.baidu.android.pushservice.PushService"));
    }
    
    public void clearData(){
    	SharePrefUtils.getInstance().clear();
    }
    
    public void exeHttp(HttpBase run){
    	if(!run.isRunning())
    		exeRunnable(run);
    }
    
    /**
     * The no-argument Handler uses the constructing thread's Looper, so this object must be built
     * on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    public void exeRunnableDelay(final HttpBase run) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				exeHttp(run);
			}
		}, 100);
	}
    
    public void post(Runnable run) {
    	post(run, 100);
	}
    
    public void post(Runnable run, int delayMillis) {
		handler.postDelayed(run, delayMillis);
	}

    private ServiceConnection sc = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				mService = ((HttpService.HttpBinder) service).getService();
			} catch (Exception e) {
			}
		}
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

}
