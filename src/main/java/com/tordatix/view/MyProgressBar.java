/*
 * Wraps a CustomProgressDialog made for one activity. It adds a remembered message and a show that
 * skips repeat calls and swallows errors.
 */
package com.tordatix.view;

import android.app.Activity;

public class MyProgressBar {

	private CustomProgressDialog mpDialog;
	private Activity act;
	private String msg = null;
	public MyProgressBar(Activity ctx) {
		act = ctx;
		mpDialog = CustomProgressDialog.createDialog(ctx);
	}

	public void show(String msg) {
		if (msg != null)
			setMessage(msg);
		// Shows the dialog only when it is not already visible; an exception from showing is
		// printed and dropped.
		if(!mpDialog.isShowing()){
			try{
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
	 * Returns only messages set through the String overload; the int overload updates the dialog
	 * but leaves this field as it was.
	 */
	public String getMessage(){
		return this.msg;
	}
	public void setTitle(String msg) {
		mpDialog.setTitle(msg);
	}

	public void setTitle(int msg) {
		mpDialog.setTitle(msg);
	}

	public void setMessage(int msg) {
		mpDialog.setMessage(act.getString(msg));
	}
}
