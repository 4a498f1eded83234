/*
 * Shared helper that each BaseActivity creates in onCreate and forwards its lifecycle calls to, so
 * window setup, analytics, push start, observer registration and fragment plumbing live in one
 * place. The constructor sets up the window and records the login state. onStart and onStop add
 * and remove the activity on a message channel, and onResume turns a login-state change into a
 * page-manager message. update and fragmentOnActivityResult pass data on to the hosted fragments
 * and their direct children, so each such fragment must be a BaseFragment and the host must
 * implement MessageListener.
 */
package com.tordatix.activity.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.easemob.chat.EMChatManager;
import com.tordatix.ECApplication;
import com.tordatix.R;
import com.tordatix.activity.TordatixMainActivity;
import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageListener;
import com.lib.service.common.MessageObservable;
import com.lib.service.common.MessageTabHostObservable;
import com.lib.util.L;
import com.lib.util.NetworkObservable;
import com.lib.util.SharePrefUtils;
import com.lib.util.ShareUtils;
import com.lib.util.ViewUtils;
import com.lib.view.MyProgressBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;

public class ActivityPlugin {
	private Activity mActivity;
	private ECApplication mApp;
	private long mFirstTime = 0;
	private MyProgressBar mPb;
	private FragmentManager mFragmentManager;
	private BroadcastReceiver mReceiver;
	private boolean mChangeStatus = false;
	private IntentFilter mIntentFilter = new IntentFilter();
	private String className;

	public ActivityPlugin(Activity act) {
		this(act, true);
	}

	/**
	 * requestWindowFeature only takes effect before content is set, so the plugin must be built
	 * before the activity calls setContentView; pass false when the window is already configured.
	 */
	public ActivityPlugin(Activity act, boolean requestFe) {
		mActivity = act;
		mApp = ViewUtils.getApp(mActivity);
		mApp.initActivity(mActivity);
		if (requestFe)
			mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置竖屏
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Only FragmentActivity hosts get a manager; otherwise mFragmentManager stays null, update
		// returns early and replaceFragment returns -1, while addFragment, removeFragment and
		// fragmentOnActivityResult need a FragmentActivity host.
		if (mActivity instanceof FragmentActivity)
			mFragmentManager = ((FragmentActivity) mActivity).getSupportFragmentManager();
		// Seeded with the opposite of the current login state so the first onResume always sees a
		// change: logged in gives false here, then onResume reads true and pushes RESULT_LOGIN
		// once.
		mChangeStatus = !SharePrefUtils.getInstance(mApp).isLogin();
		className = mActivity.getClass().getSimpleName();
		// 推送消息
		PushAgent mPushAgent = PushAgent.getInstance(mActivity);
		mPushAgent.onAppStart();
	}

	public ECApplication getApp() {
		return mApp;
	}

	public void onCreate() {

	}

	/**
	 * Returns the back-stack id from commit when back is true, a negative value otherwise, and -1
	 * when any step throws, including a null fragment manager.
	 */
	public int replaceFragment(int containerViewId, Fragment fragment, boolean back) {
		int commit = -1;
		try {
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			transaction.replace(containerViewId, fragment);
			if (back)
				transaction.addToBackStack(null);
			commit = transaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commit;
	}

	/**
	 * Always records the add on the back stack; if add throws, the transaction is still committed
	 * and its result returned.
	 */
	public int addFragment(int containerViewId, Fragment fragment) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();

		try {
			transaction.add(containerViewId, fragment);
			transaction.addToBackStack(null);
		} catch (Exception e) {
			// 对应的Fragmem已经被加入,不作处理
		}

		return transaction.commit();
	}

	/**
	 * 移除Fragment
	 */
	public int removeFragment(Fragment fragment) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.remove(fragment);
		return transaction.commit();
	}

	/**
	 * Routes an activity result first to the share SSO handler registered for this request code
	 * (BaseActivity hosts only), then to ShareUtils.mTencent if set, then to the hosted fragments.
	 */
	public void fragmentOnActivityResult(int requestCode, int resultCode, Intent data) {
		if (mActivity instanceof BaseActivity) {
			UMSsoHandler ssoHandler = ShareUtils.getInstance((BaseActivity) mActivity).getmController().getConfig()
					.getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		if (ShareUtils.mTencent != null) {
			ShareUtils.mTencent.onActivityResult(requestCode, resultCode, data);
		}
		List<Fragment> fragmentList = mFragmentManager.getFragments();
		if (fragmentList == null)
			return;
		int size = fragmentList.size();
		// Walks newest-first and reaches one level of child fragments; null slots are skipped, and
		// each non-null entry must be a BaseFragment.
		for (int i = size - 1; i >= 0; i--) {
			Fragment fragment = fragmentList.get(i);
			if (fragment != null) {
				((BaseFragment) fragment).onActivityResult(requestCode, resultCode, data);
				// 如果fragment中的监听也有fragment
				List<Fragment> childList = fragment.getChildFragmentManager().getFragments();
				if (childList != null) {
					int childSize = childList.size();
					for (int j = childSize - 1; j >= 0; j--) {
						Fragment child = childList.get(j);
						if (child != null)
							((BaseFragment) child).onActivityResult(requestCode, resultCode, data);
					}
				}
			}
		}
	}

	public void onPause() {
		L.change(mActivity.getClass().getSimpleName() + " onPause ");
		// umeng
		MobclickAgent.onPause(mActivity);
		MobclickAgent.onPageEnd(className);
	}

	/**
	 * The receiver is kept in mReceiver. Login state is compared with mChangeStatus, and a change
	 * is pushed to the page manager as RESULT_LOGIN or RESULT_LOGOUT tagged with this activity's
	 * class. For example, logging out in another screen makes the next resume here push
	 * RESULT_LOGOUT, and storing the new state stops it being sent again.
	 */
	public void onResume(BroadcastReceiver receiver) {
		EMChatManager.getInstance().activityResumed();
		L.change(mActivity.getClass().getSimpleName() + " onResume ");
		setRecevier(receiver);
		// umeng
		MobclickAgent.onResume(mActivity);
		MobclickAgent.onPageStart(className);
		boolean status = SharePrefUtils.getInstance().isLogin();
		if (mChangeStatus != status) {
			if (status) {
				mApp.getPageManager().pushMessage(
						MessageCode.RESULT_LOGIN,
						null, mActivity.getClass());
			} else {
				mApp
						.getPageManager()
						.pushMessage(MessageCode.RESULT_LOGOUT,
								null, mActivity.getClass());
			}
			mChangeStatus = status;
		}
	}

	public void addFilter(String action) {
		mIntentFilter.addAction(action);
	}

	public void setRecevier(BroadcastReceiver receiver) {
		mReceiver = receiver;
	}

	/**
	 * Lazily creates one progress bar per plugin and fills in the loading text only when no
	 * message is set, so text set earlier through setMessage is kept.
	 */
	public MyProgressBar getProcessbar() {
		if (mPb == null) {
			mPb = new MyProgressBar(mActivity);
		}
		if (mPb.getMessage() == null)
			mPb.setMessage(mActivity.getString(R.string.msg_toast_loading));
		return mPb;
	}

	public void showMsg(String msg) {
		ViewUtils.showMessage(mActivity, msg);
	}

	public void showMsg(int msg) {
		ViewUtils.showMessage(mActivity, msg);
	}

	/**
	 * Double-press exit for the back key. A press more than 2000 ms after the last recorded one
	 * shows a toast, records the time and returns true. A press within the window clears the page
	 * manager's activity list and ends the process. E.g. presses at 10000 and 11500 ms exit, but
	 * at 10000 and 12500 ms the second only toasts again. Other keys return false.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean has = false;
		// 返回键
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				long secondTime = System.currentTimeMillis();
				if (secondTime - mFirstTime > 2000L) {
					showMsg(mActivity.getString(R.string.msg_toast_press_2_exit));
					mFirstTime = secondTime;
					has = true;
				} else {
					mApp.getPageManager().clearActivityList();
					System.exit(0);
				}
				break;
		}
		return has;
	}

	/**
	 * The activity must implement MessageListener. TordatixMainActivity observes the tab-host channel
	 * and gets no network receiver; others observe MessageObservable and register the network
	 * receiver.
	 */
	public void onStart() {
		// 把自己注册到观察者链表中
		if (mActivity.getClass().equals(TordatixMainActivity.class))
			 MessageTabHostObservable.getInstance().addObserver(
					(MessageListener) mActivity);
		else {
			MessageObservable.getInstance().addObserver(
					(MessageListener) mActivity);
			// 监听网络
			addNetworkInfoObserver(mActivity);
		}
	}

	public void onStop() {
		// 把自己删除观察者链表中
		if (mActivity.getClass().equals(TordatixMainActivity.class))
			MessageTabHostObservable.getInstance().deleteObserver(
					(MessageListener) mActivity);
		else {
			MessageObservable.getInstance().deleteObserver(
					(MessageListener) mActivity);
		}
		// Runs for TordatixMainActivity too, which onStart never registered for network events;
		// the unregister exception this causes is swallowed below.
		removeNetworkInfoObserver(mActivity);
	}

	public void onDestory() {

	}

	/**
	 * Delivers a message code and payload to hosted fragments in the same newest-first,
	 * one-child-level order as fragmentOnActivityResult.
	 */
	public void update(int data, Object args) {
		L.change(mActivity.getClass().getSimpleName() + " " + data);
		if (mFragmentManager == null)
			return;
		List<Fragment> fragmentList = mFragmentManager.getFragments();
		if (fragmentList == null)
			return;
		int size = fragmentList.size();
		for (int i = size - 1; i >= 0; i--) {
			Fragment fragment = fragmentList.get(i);
			if (fragment != null) {
				((BaseFragment) fragment).update(data, args);
				// 如果fragment中的监听也有fragment
				List<Fragment> childList = fragment.getChildFragmentManager()
						.getFragments();
				if (childList != null) {
					int childSize = childList.size();
					for (int j = childSize - 1; j >= 0; j--) {
						Fragment child = childList.get(j);
						if (child != null)
							((BaseFragment) child).update(data, args);
					}
				}
			}
		}
	}

	// 增加监听网络信息
	public void addNetworkInfoObserver(Object activity) {
		try {
			IntentFilter intentFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			mActivity.registerReceiver(NetworkObservable.getInstance()
					.getNetEventReceiver(), intentFilter);
		} catch (Exception e) {
			// 注册失败,不作处理
		}
	}

	// 移除监听网络信息
	public void removeNetworkInfoObserver(Object activity) {
		try {
			mActivity.unregisterReceiver(NetworkObservable.getInstance()
					.getNetEventReceiver());
		} catch (Exception e) {
			// 未注册过,不作处理
		}
	}

}
