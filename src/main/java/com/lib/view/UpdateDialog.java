/*
 * Shows an app update prompt built from a Version, plus a progress dialog created on demand.
 * Accepting the prompt opens the progress dialog. The progress dialog's right button only hides it
 * and sets isHide, so a later show() reopens it directly. Its left button discards it and clears
 * isHide. An update type of 3 makes the prompt non-cancelable and makes its cancel button finish
 * the activity; from the progress dialog, that button also finishes the program.
 */
package com.lib.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.tordatix.R;
import com.lib.bean.data.Version;
import com.lib.util.ViewUtils;

public class UpdateDialog {
	private CustomDialog dialog;
	private CustomDialog processDialog;
	private Activity ctx;
	private Version version;
	private boolean isHide = false;

	public UpdateDialog(Activity ctx,Version version){
		this.ctx = ctx;
		this.version = version;
		initDialog();
	}

	/**
	 * Needs a non-null version, because initDialog leaves dialog null otherwise.
	 */
	public void show(){
		if(isHide){
			showProcessDialog();
		}else{
			dialog.show();
		}

	}

	public void showProcessDialog(){
		// Created lazily and reused until the left button sets it back to null.
		if(processDialog == null) {
			createProgressDialog(version);
		}
		processDialog.show();
	}

	private void initDialog() {
		if (version != null) {
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(ctx);
			// The message is the update content, a blank line, the tail string and a final
			// newline.
			customBuilder
					.setTitle(R.string.msg_dialog_title_update)
					.setMessage(version.getUpdateContent() + "\n\n" + ctx.getString(R.string.msg_dialog_title_content_tail) + "\n")
					.setNegativeButton(
							R.string.msg_dialog_title_negative_button_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									switch (version.getUpdateType()) {
										case 3:
											ctx.finish();
											break;
									}
								}
							});
			customBuilder.setPositiveButton(
							R.string.msg_dialog_title_positive_button_update,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									showProcessDialog();
								}
							});
			dialog = customBuilder.create();
			switch (version.getUpdateType()) {
				case 3:
					dialog.setCancelable(false);
					break;
			}
		}
	}

	public void createProgressDialog(final Version version) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(ctx);
		customBuilder.setTitle(ctx.getString(R.string.msg_label_updating))
				.setNegativeButton(ctx.getString(R.string.msg_dialog_update_left_button),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								switch (version.getUpdateType()) {
									case 3:
										ctx.finish();
										ViewUtils.getApp(ctx).finishProgram();
										break;
								}
								processDialog = null;
								isHide = false;
							}
						});
		customBuilder.setPositiveButton(ctx.getString(R.string.msg_dialog_update_right_button),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								isHide = true;
							}
						});
		// Built through createUpdateDialog with the version. Non-cancelable, so the back key
		// cannot dismiss it.
		processDialog = customBuilder.createUpdateDialog(version);
		processDialog.setCancelable(false);
	}

}
