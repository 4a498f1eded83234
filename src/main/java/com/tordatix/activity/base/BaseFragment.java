/*
 * Base fragment that picks up its BaseActivity host and the app in onCreate and marks itself as
 * the host's current fragment on each start. Its empty hooks can be overridden to receive the
 * activity results and message codes forwarded by ActivityPlugin.
 */
package com.tordatix.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tordatix.ECApplication;
import com.lib.service.common.MessageListener;

public class BaseFragment extends Fragment implements MessageListener {

    protected BaseActivity context;
    protected ECApplication mApp;
	protected String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createBaseHandler();
    }
    /**
     * When the host is not a BaseActivity, context and mApp stay null, so subclass code using them
     * needs a BaseActivity host.
     */
    public void createBaseHandler() {
        if (getActivity() instanceof BaseActivity) {
            context = (BaseActivity) getActivity();
            mApp = context.mApp;
        }
    }
    
    /**
     * 获取标题
     */
    public String getTitle() {
		return title;
	}
    
    /**
     * 设置标题
     */
	public void setTitle(String ti) {
		this.title = ti;
	}
	/**
	 * 设置标题
	 */
	public void setTitle(int msg) {
		// getString needs the fragment attached to an activity.
		this.title=getString(msg);
	}

    @Override
    public void onStart() {
        super.onStart();

        if (getActivity() instanceof BaseActivity) {
            context.setCurrentFragment(this);
        }
    }

    /**
     * 接收Activity的回调，可自行定义
     */
    public void callBack(Object obj) {

    }

    /**
     * 接收Activity的startActivityResult, 子类可重写
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 接受广播信息,可以自定义子类实现
     *
     * @see com.tordatix.activity.base.BaseActivity#update(int, Object)
     */
    @Override
    public void update(int msg, Object args) {

    }
}
