/*
 * A PopupWindow base that inflates a layout as its content, closes on outside touch and runs a
 * createView hook once per showing. The hasCreateViewed flag links the steps: show and
 * showAtLocation call createView only while the flag is false, and dismiss clears it, so
 * subclasses rebuild their content each time the popup opens. An optional PopupWindowListener gets
 * onShow from show and onHide from dismiss.
 */
package com.lib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.tordatix.activity.base.BaseActivity;

public class BasePopupMenu extends PopupWindow {

    protected Activity mActivity;
    protected View mLayout;
    private boolean isShow = false;
    private PopupWindowListener listener;
    private boolean hasCreateViewed = false;

    @SuppressLint("NewApi")
    public BasePopupMenu(Activity act, int layoutid, PopupWindowListener lis, int width, int height) {
        super(act.getLayoutInflater().inflate(layoutid, null), width, height);
        mActivity = act;
        this.listener = lis;
        mLayout = this.getContentView();
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // An outside touch only dismisses a PopupWindow that has a background drawable, so an
        // empty BitmapDrawable is set.
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    @SuppressLint("NewApi")
    public BasePopupMenu(BaseActivity act, int layoutid, int width, int height) {
        super(act.getLayoutInflater().inflate(layoutid, null), width, height);
        mActivity = act;
        mLayout = this.getContentView();
        // This constructor builds the view at once and takes no listener, so popups made this way
        // send neither onShow nor onHide.
        createView();

        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    public BasePopupMenu(Activity act, int layoutid, PopupWindowListener lis) {
        this(act, layoutid, lis, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void createView() {
        hasCreateViewed = true;
    }

    public void showInParent(View v) {
        show(v, 0, 0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        initView();
        super.showAtLocation(parent, gravity, x, y);
    }

    private void initView() {
        if (!hasCreateViewed) {
            createView();
        }
    }

    public void show(View v, int x, int y) {
        initView();
        showAsDropDown(v, x, y);
        isShow = true;
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Cleared first so that the next show runs createView again.
            hasCreateViewed = false;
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
