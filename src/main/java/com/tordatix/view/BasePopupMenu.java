/*
 * PopupWindow base that inflates a layout, calls createView as a hook for subclasses to bind the
 * content, and makes the window focusable and dismissable by an outside touch. show anchors it
 * below a view and dismiss hides it. Each keeps the isShow flag in step and tells the optional
 * listener through onShow or onHide.
 */
package com.tordatix.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tordatix.activity.base.BaseActivity;
import com.tordatix.view.listener.PopupWindowListener;

/**
 * <p>
 * PopupWindow封装大部分的属性设置，直接new 调用show方法即可
 * </p>
 * 
 */
public class BasePopupMenu extends PopupWindow {

	protected View mLayout;
	protected Activity mActivity;
	private boolean isShow = false;
	private PopupWindowListener listener;

	@SuppressLint("NewApi")
	public BasePopupMenu(Activity act, int layoutid,
			PopupWindowListener listener, int width, int height) {
		super(act.getLayoutInflater().inflate(layoutid, null), width, height);
		this.mActivity = act;
		this.listener = listener;
		this.mLayout = this.getContentView();
		createView();
		setOutsideTouchable(true);
		setFocusable(true);
		// A non-null background drawable is set so that touches outside the window can dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
	}

	@SuppressLint("NewApi")
	public BasePopupMenu(BaseActivity act, int layoutid, int width, int height) {
		super(act.getLayoutInflater().inflate(layoutid, null), width, height);
		this.mActivity = act;
		this.mLayout = this.getContentView();
		createView();
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 默认宽为-1，高为-2
	 * 
	 * @param act
	 * @param layoutid
	 */
	public BasePopupMenu(Activity act, int layoutid, PopupWindowListener listener) {
		this(act, layoutid, listener, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void createView() {
	}

	public void showInParent(View parent) {

		View tvTitle = (View) parent.getParent();
		this.show(parent, 0, 0);
	}

	/**
	 * Shows the popup directly below the anchor view, shifted by the given offsets, before marking
	 * it shown and notifying the listener.
	 */
	public void show(View v, int xoff, int yoff) {

		showAsDropDown(v, xoff, yoff);
		isShow = true;
		if (listener != null) {
			listener.onShow();
		}
	}

	@Override
	public void dismiss() {
		// isShow is cleared before super.dismiss, and any exception from dismissing or from onHide
		// is swallowed. The flag therefore reads false even when the listener was never called.
		try {
			isShow = false;
			super.dismiss();
			if (listener != null) {
				listener.onHide();
			}

		} catch (Exception e) {
		}

	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
}
