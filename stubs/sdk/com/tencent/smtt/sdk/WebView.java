// Stand-in for the X5 browser SDK's WebView: the platform WebView with the super_ entry points
// that subclasses call to reach the default handling.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Unlike the X5 SDK's WebView, a FrameLayout around its engine's view, this stub is itself a
 * platform WebView.
 */
public class WebView extends android.webkit.WebView {

	public WebView(Context context) {
		super(context);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("deprecation")
	public WebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

	public void super_onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	public boolean super_dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public boolean super_onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	public boolean super_onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	public void super_computeScroll() {
		super.computeScroll();
	}
}
