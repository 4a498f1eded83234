/*
 * Wraps a CustomProgressDialog made for one Activity. show sets the message when one is given and
 * only shows the dialog when it isn't already showing, printing any exception that show throws.
 */
package com.lib.view;

import android.app.Activity;

public class MyProgressBar {
	private CustomProgressDialog mpDialog;
	private Activity act;

	public MyProgressBar(Activity ctx) {
		this.act = ctx;
		mpDialog = CustomProgressDialog.createDialog(ctx);
	}

	public void show(String msg) {
		// A null message keeps whatever text the dialog already has.
		if (msg != null) {
			setMessage(msg);
		}
		if (!mpDialog.isShowing()) {
			try {
				// An exception thrown by show is printed and not passed on.
				mpDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void show() {
		show(null);
	}

	public boolean isShowing() {
		return mpDialog.isShowing();
	}

	public void dismiss() {
		mpDialog.dismiss();
	}

	public void setMessage(String msg) {
		this.msg = msg;
		mpDialog.setMessage(msg);
	}

	/**
	 * Only setMessage(String) records the text here; setMessage(int) leaves it unchanged.
	 */
	private String msg = null;

	public String getMessage() {
		return msg;
	}

	public void setTitle(String msg) {
		mpDialog.setTitle(msg);
	}

	public void setTitle(int msg) {
		mpDialog.setTitle(msg);
	}

	public void setMessage(int msg) {
		// The resource id is resolved through the Activity before it is passed to the dialog.
		mpDialog.setMessage(act.getString(msg));
	}
}
