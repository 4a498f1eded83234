/*
 * Wires the app's services at start. onCreate calls startProgram, which sets up the device,
 * preference and image helpers and then creates the DBHelper and the four managers, each given
 * this application. The getters hand these objects to the rest of the app and return null until
 * startProgram has run. finishProgram and restart both end by killing the process, so no code
 * after either call runs.
 */
package com.tordatix;

import android.app.Activity;
import android.content.Intent;

import com.easemob.chatuidemo.DemoApplication;
import com.lib.bean.common.JSONResponseData;
import com.lib.dao.CommonDao;
import com.lib.dao.DBHelper;
import com.lib.dao.UserConfigDao;
import com.lib.dao.UserDao;
import com.lib.service.manager.ConfigManager;
import com.lib.service.manager.ExceptionManager;
import com.lib.service.manager.PageManager;
import com.lib.service.manager.ServiceManager;
import com.lib.service.manager.UserManager;
import com.lib.util.DeviceUtils;
import com.lib.util.ImageLoaderManager;
import com.lib.util.SharePrefUtils;
import com.tordatix.activity.SplashActivity;

/**
 * The application: it owns the database helper and the four managers, created once in onCreate.
 */
public class ECApplication extends DemoApplication {

	private DBHelper dbHelper;
	private ServiceManager serviceManager;
	private UserManager userManager;
	private PageManager pageManager;
	private ConfigManager configManager;

	@Override
	public void onCreate() {
		super.onCreate();
		startProgram();
	}

	/**
	 * Builds everything once; later calls do nothing.
	 */
	public void startProgram() {
		// dbHelper doubles as the started flag, so a second call returns at once.
		if (dbHelper != null)
			return;
		// DeviceUtils.init comes first so that getDeviceId already works for anything created
		// below.
		DeviceUtils.init(this);
		SharePrefUtils.getInstance(this);
		ImageLoaderManager.initImageLoader(this);
		new ExceptionManager(this);
		dbHelper = new DBHelper(this);
		serviceManager = new ServiceManager(this);
		userManager = new UserManager(this);
		pageManager = new PageManager(this);
		configManager = new ConfigManager(this);
		// The user is loaded only after the DBHelper exists, because initUser is passed that
		// helper.
		userManager.initUser(dbHelper);
		// The services start last, after every manager has been set.
		serviceManager.onStarted();
	}

	/**
	 * Cache.class gives a CacheDao (see DBHelper.createDao).
	 */
	public <T extends JSONResponseData> CommonDao<T> getDao(Class<T> cls) {
		return dbHelper.createDao(cls);
	}

	public UserDao getUserDao() {
		return dbHelper.getUserDao();
	}

	public UserConfigDao getUserConfigDao() {
		return dbHelper.getUserConfigDao();
	}

	public DBHelper getDbHelper() {
		return dbHelper;
	}

	public ServiceManager getServiceManager() {
		return serviceManager;
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public PageManager getPageManager() {
		return pageManager;
	}

	public ConfigManager getConfigManager() {
		return configManager;
	}

	public void initActivity(Activity activity) {
		pageManager.initActivity(activity);
	}

	/**
	 * Finishes every open page, unbinds HttpService and ends the process.
	 */
	public void finishProgram() {
		// Pages are finished before the service stops, and both happen before the process is
		// killed.
		pageManager.clearActivityList();
		serviceManager.onStoped();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Starts the launcher page in a new task, then ends this process.
	 */
	public void restart() {
		Intent intent = new Intent(this, SplashActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// NEW_TASK together with CLEAR_TASK clears the existing task, so the splash page opens as
		// its only page.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		// The kill follows startActivity at once, so the launched page runs in a new process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
