/*
 * Shows an indeterminate spinner above a centred message line, all built in the constructor.
 * setMessage changes that line at any time afterwards, and a touch outside does not close the
 * dialog.
 */
package com.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal spinner with one line of message under it.
 */
public class CustomProgressDialog extends Dialog {
	private TextView tvMessage;

	public CustomProgressDialog(Context context) {
		super(context);
		// This must precede setContentView below, or the window feature cannot be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// The padding values are raw pixels.
		layout.setPadding(40, 30, 40, 30);
		layout.addView(new ProgressBar(context));
		tvMessage = new TextView(context);
		tvMessage.setGravity(Gravity.CENTER);
		layout.addView(tvMessage);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	public void setMessage(String msg) {
		tvMessage.setText(msg);
	}
}
