/*
 * A Tencent X5 (TBS) WebView set up for display only. init turns off over-scroll, scroll bars and
 * fading edges and paints a black background. The tbs_ callbacks pass most events to the base
 * implementation but claim every over-scroll and every move event, so the page cannot be dragged
 * while taps still reach it.
 */
package com.lib.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tordatix.R;
import com.tencent.smtt.sdk.WebView;

/**
 * WebView without scroll bars, fading edges or over-scroll that consumes move events.
 */
public class BroadCastWebView extends WebView {

    /**
     * BroadCastWebView.
     * 
     * @param context
     *            context.
     * @param attrs
     *            attrs.
     */
    public BroadCastWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * BroadCastWebView.
     * 
     * @param context
     *            context.
     * @param attrs
     *            attrs.
     * @param defStyle
     *            defStyle.
     */
    public BroadCastWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * BroadCastWebView.
     * 
     * @param context
     *            context.
     */
    public BroadCastWebView(Context context) {
        super(context);
        init(context);
    }

    /**
     * BroadCastWebView.
     * 
     * @param context
     *            context.
     * @param attrs
     *            attrs.
     * @param defStyle
     *            defStyle.
     * @param privateBrowsing
     *            privateBrowsing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BroadCastWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        // This constructor does not call init, so a view built this way keeps the default scroll
        // bars, over-scroll and background.
        super(context, attrs, defStyle, privateBrowsing);
    }

    /**
     * init.
     * 
     * @param context
     *            context.
     */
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
    public boolean tbs_overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        // Returns true without calling the base method, so over-scroll is reported as handled and
        // no over-scroll movement takes place.
        return true;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void tbs_onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        super.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * Dispatch and intercept go straight to the base implementations; no tbs_ callback here uses
     * its view argument.
     */
    public boolean tbs_dispatchTouchEvent(MotionEvent ev, View view) {
        return super.super_dispatchTouchEvent(ev);
    }

    public boolean tbs_onInterceptTouchEvent(MotionEvent ev, View view) {
        return super.super_onInterceptTouchEvent(ev);
    }

    public boolean tbs_onTouchEvent(MotionEvent ev, View view) {

        boolean result = false;
        // ACTION_MASK drops the pointer-index bits, so multi-touch variants land in the same cases
        // as single touches.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_MOVE:
            // move events are consumed here
            result = true;
            break;

        default:
            // Down, up, cancel and pointer events go to the base handler, so taps and long presses
            // still work.
            result = super.super_onTouchEvent(ev);
            break;
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void tbs_computeScroll(View view) {
        super.super_computeScroll();
    }

    public void tbs_onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
