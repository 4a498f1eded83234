/*
 * Web view built on the Tencent SDK WebView that turns off over-scroll, scroll bars and fading
 * edges and paints a black background. The tbs_ methods mostly pass straight to the matching
 * super_ methods. tbs_overScrollBy always returns true, and tbs_onTouchEvent consumes every move
 * event, so drags do not reach the base touch handling.
 */
package com.tordatix.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tordatix.R;
import com.tencent.smtt.sdk.WebView;

public class BroadCastWebView extends WebView {

	public BroadCastWebView(Context context) {
		super(context);
		init(context);
	}

	public BroadCastWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BroadCastWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public BroadCastWebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		// This constructor skips init, so a view made this way keeps the default scroll settings
		// and background.
		super(context, attrs, defStyle, privateBrowsing);

	}

	private void init(Context context) {
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		this.setVerticalScrollBarEnabled(false);
		this.setVerticalFadingEdgeEnabled(false);
		this.setVerticalScrollbarOverlay(false);
		this.setHorizontalScrollBarEnabled(false);
		this.setHorizontalFadingEdgeEnabled(false);
		this.setHorizontalScrollbarOverlay(false);
		this.setBackgroundColor(context.getResources().getColor(R.color.black));

	}
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public boolean tbs_overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent,View v) {

		// Returns true for any deltas without running the base over-scroll logic.
		return true;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void tbs_onOverScrolled(int scrollX, int scrollY,
			boolean clampedX, boolean clampedY,View v) {

		super.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	public boolean tbs_dispatchTouchEvent(MotionEvent ev,View v) {
		return super.super_dispatchTouchEvent(ev);
	}

	public boolean tbs_onInterceptTouchEvent(MotionEvent ev,View v) {
		return super.super_onInterceptTouchEvent(ev);
	}

	public boolean tbs_onTouchEvent(MotionEvent ev,View v) {
		int action = ev.getAction();
		// Masking drops the pointer-index bits, so multi-touch actions match as well. A move
		// returns true before the base handler, while down and up fall through to it.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			return true;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.super_onTouchEvent(ev);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void tbs_computeScroll(View v) {
		super.super_computeScroll();
	}

	public void tbs_onScrollChanged(int l, int t, int oldl, int oldt,View v) {
		// Unlike the other tbs_ methods, this calls onScrollChanged rather than a super_ method.
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
