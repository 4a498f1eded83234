/*
 * Builds and shows the app's CustomDialog popups. These include confirm dialogs for leaving
 * publishing, logging out, exiting and updating. There are also list dialogs whose row positions
 * drive sharing, photo picking or handlers passed in by the caller. Each method sets up a
 * CustomDialog.Builder on the given activity, sets the title, message or list rows, attaches
 * listeners, and then creates and shows the dialog. For list dialogs, the order in which rows are
 * added is the contract: a listener gets the row's position, so its switch cases must follow that
 * order. Methods that return the dialog let the caller dismiss it later.
 */
package com.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.tordatix.Constant;
import com.tordatix.ECApplication;
import com.tordatix.R;
import com.tordatix.activity.PublicArticleActivity;
import com.tordatix.activity.base.BaseActivity;
import com.lib.bean.data.Article;
import com.lib.bean.data.SystemConfig;
import com.lib.dao.CommonDao;
import com.lib.service.common.MessageCode;
import com.lib.view.CustomDialog;
import com.lib.view.DialogItem;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

	/**
	 * Cancel only closes the dialog. Confirm closes it and then calls closeFinish on the
	 * publishing activity.
	 */
	public static void showUnFinshDialog(final PublicArticleActivity base) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				base);
		customBuilder
				.setTitle(R.string.msg_dialog_title_cancel_publish)
				.setMessage(R.string.msg_label_cancel_publish)
				.setNegativeButton(R.string.msg_label_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(R.string.msg_label_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								base.closeFinish();
							}
						});
		CustomDialog dialog       = customBuilder.create();
		dialog.show();

	}
	/**
	 * On confirm, the user is logged out through the application's user manager before the
	 * activity finishes, so the session is cleared even though the screen goes away.
	 */
	public static void exitLogin(final BaseActivity act) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				act);
		customBuilder
				.setTitle(R.string.msg_dialog_title_logout_title)
				.setMessage(R.string.msg_dialog_content_logout_content)
				.setNegativeButton(R.string.msg_label_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(R.string.msg_label_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								act.mApp.getUserManager().logout();
								act.finish();
							}
						});
		CustomDialog dialog = customBuilder.create();
		dialog.show();
	}
	/**
	 * The application object is cast and captured before the dialog is built, so the confirm
	 * handler can call finishProgram on it.
	 */
	public static void exit(final Activity act) {
		final ECApplication app =  ((ECApplication)act.getApplication());
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(
				act);
		customBuilder
				.setTitle(R.string.msg_dialog_title_exit)
				.setMessage(R.string.msg_dialog_content_exit)
				.setNegativeButton(R.string.msg_label_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(R.string.msg_label_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								app.finishProgram();
							}
						});
		CustomDialog dialog = customBuilder.create();
		dialog.show();
	}

	/**
	 * Compares the given version with the installed version name. An exact match shows a no-update
	 * toast. A null version, or any difference, shows the prompt with the caller's title and
	 * message.
	 */
	public static void updateApk(final Activity act,String title,String message,final String version, final String downloadurl) {
		final String curVersion =  DeviceUtils.getAppVersionName(act);
		if (version != null && curVersion.equals(version)) {
			ViewUtils.showMessage(act, act.getString(R.string.msg_toast_update_content_none));
		} else {
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(
					act);
			customBuilder
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(act.getString(R.string.msg_dialog_title_update),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									// With a null URL, confirming just closes the dialog.
									// Otherwise the URL is opened with ACTION_VIEW.
									if (downloadurl != null ) {
										try {
											Uri uri = Uri.parse(downloadurl);

											Intent intent = new Intent(Intent.ACTION_VIEW,uri);

											// NEW_TASK lets the view activity start in its own
											// task. Any failure while parsing or launching shows
											// the download-failed toast instead of crashing.
											intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);

											act.startActivity(intent);

										} catch (Exception e) {
											ViewUtils.showMessage(act, R.string.msg_toast_download_fail);
										}
									}
								}
							})
					.setNegativeButton(act.getString(R.string.msg_label_later),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
			CustomDialog dialog = customBuilder.create(true);
			dialog.show();
		}
	}

	/**
	 * Reads the latest version and its download URL from the SystemConfig rows whose key column is
	 * "version" and "downloadurl". It then follows the same version check as the overload above,
	 * using fixed update strings.
	 */
	public static void updateApk(final Activity act) {
		final ECApplication app =  ((ECApplication)act.getApplication());

		final CommonDao<SystemConfig> dao = new CommonDao<SystemConfig>(SystemConfig.class, app);
		final SystemConfig version = dao.getItem("key", "version");
		final SystemConfig downloadurl = dao.getItem("key", "downloadurl");

		final String curVersion =  DeviceUtils.getAppVersionName(act);
		// If the "version" row is missing, the update prompt is always shown.
		if (version != null && curVersion.equals(version.getConfigValue())) {
			ViewUtils.showMessage(act, act.getString(R.string.msg_toast_update_content_none));
		} else {
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(
					act);
			customBuilder
					.setTitle(R.string.msg_dialog_title_check_update)
					.setMessage(R.string.msg_dialog_content_have_update)
					.setNegativeButton(R.string.msg_label_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton(R.string.msg_label_confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									// Both the row and its value must be non-null before a launch
									// is attempted; otherwise confirming does nothing beyond
									// dismissing.
									if (downloadurl != null && downloadurl.getConfigValue() != null) {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadurl.getConfigValue()));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										act.startActivity(intent);
									}
								}
							});
			CustomDialog dialog = customBuilder.create();
			dialog.show();
		}
	}

	/**
	 * Row order here sets the positions 0 to 3 that showShareDialog's switch relies on. Reordering
	 * these adds breaks the mapping.
	 */
	private static List<DialogItem> createShareDialogData(Context ctx) {
		DialogItem item1   = new DialogItem(ctx.getString(R.string.msg_dialog_share_item_sina),false,R.drawable.ic_weibo);
		DialogItem item2   = new DialogItem(ctx.getString(R.string.msg_dialog_share_item_friend_group),false,R.drawable.ic_circlefriends);
		DialogItem item3   = new DialogItem(ctx.getString(R.string.msg_dialog_share_item_wexin_friend),false,R.drawable.ic_weixin);
		DialogItem item4   = new DialogItem(ctx.getString(R.string.msg_dialog_share_item_qq_friend),false,R.drawable.ic_qq);
		List<DialogItem> data = new ArrayList<DialogItem>();
		data.add(item1);
		data.add(item2);
		data.add(item3);
		data.add(item4);
		return data;
	}
	/**
	 * Only the two rows at positions 0 and 1, which showShareWechatDialog's switch expects.
	 */
	private static List<DialogItem> createShareWechatDialogData(Context ctx) {
		DialogItem item2   = new DialogItem(ctx.getString(R.string.msg_dialog_share_item_friend_group),false,R.drawable.ic_circlefriends);
		DialogItem item3   = new DialogItem(ctx.getString(R.string.msg_dialog_share_item_wexin_friend),false,R.drawable.ic_weixin);
		List<DialogItem> data = new ArrayList<DialogItem>();
		data.add(item2);
		data.add(item3);
		return data;
	}
	/**
	 * Content is shaped before dispatch. Text longer than 40 characters becomes its first 39
	 * characters, with the marker character, CR and LF removed. Otherwise content becomes the full
	 * title, taken before the title is cut. For example, a 30-character content with a
	 * 25-character title sends the whole 25-character title as content, while the title argument
	 * is cut to 19 characters.
	 */
	public static void showShareDialog(final Activity ctx,final Article bean) {
		OnItemClickListener itemlistener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> vg, View v, int position, long id) {
				String content = bean.getContent();
				String title = bean.getTitle();
				if (content != null && content.length() > 40) {
					content = content.substring(0,39).replace("▓", "").replace("\r", "").replace("\n", "");
				} else {
					content = title;
				}
				if (title != null && title.length() > 20) {
					title = title.substring(0,19);
				}
				switch (position) {
				case 0:
					// This target gets the untrimmed title, a newline and the article URL as its
					// text, not the 19-character title.
					ShareUtils.getInstance(ctx).shareToSina(bean.getTitle()+"\n"+bean.getArticleUrl(), content, bean.getArticleUrl(), false);
					break;
				case 1:
					ShareUtils.getInstance(ctx).shareToFriendCircle(title, content, bean.getArticleUrl(), false);
					break;
				case 2:
					ShareUtils.getInstance(ctx).shareToFriend(title, content, bean.getArticleUrl(), false);
					break;
				case 3:
					// The instance is fetched and discarded, then shareToQQ is called statically
					// with the trimmed title and content.
					ShareUtils.getInstance(ctx);
					ShareUtils.shareToQQ(title, content, bean.getArticleUrl());
					break;
				default:
					break;
				}
			}
		};
		List<DialogItem> data = createShareDialogData(ctx);
		final CustomDialog.Builder customBuilder = new CustomDialog.Builder(ctx);
		customBuilder.setTitle(ctx.getString(R.string.msg_dialog_title_share));
		customBuilder.createListAdapter(data, ctx,false,1);
		customBuilder.setListener(itemlistener);
		CustomDialog dialog = customBuilder.create(1);
		dialog.show();
	}
	/**
	 * Uses the same trimming as showShareDialog. Position 0 sends the trimmed title, while
	 * position 1 sends the full title followed by the URL.
	 */
	public static void showShareWechatDialog(final Activity ctx,final Article bean) {
		OnItemClickListener itemlistener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> vg, View v, int position, long id) {
				String content = bean.getContent();
				String title = bean.getTitle();
				if (content != null && content.length() > 40) {
					content = content.substring(0,39).replace("▓", "").replace("\r", "").replace("\n", "");
				} else {
					content = title;
				}
				if (title != null && title.length() > 20) {
					title = title.substring(0,19);
				}
				switch (position) {
				case 0:
					ShareUtils.getInstance(ctx).shareToFriendCircle(title, content, bean.getArticleUrl(), false);
					break;
				case 1:
					ShareUtils.getInstance(ctx).shareToFriend(bean.getTitle()+"\n"+bean.getArticleUrl(), content, bean.getArticleUrl(), false);
					break;
				default:
					break;
				}
			}
		};
		List<DialogItem> data = createShareWechatDialogData(ctx);
		final CustomDialog.Builder customBuilder = new CustomDialog.Builder(ctx);
		customBuilder.setTitle(ctx.getString(R.string.msg_dialog_title_share));
		customBuilder.createListAdapter(data, ctx,false,1);
		customBuilder.setListener(itemlistener);
		final CustomDialog dialog = customBuilder.create(1);
		dialog.show();
	}

	/**
	 * Shares to a friend without the target list; ShareUtils still asks to confirm. The text sent
	 * is the untrimmed title, a newline and the URL; only the content trimming affects what is sent.
	 */
	public static void showShareWechat(final Activity ctx, final Article bean) {

		String content = bean.getContent();
		String title = bean.getTitle();
		if (content != null && content.length() > 40) {
			content = content.substring(0,39).replace("▓", "").replace("\r", "").replace("\n", "");
		} else {
			content = title;
		}
		if (title != null && title.length() > 20) {
			title = title.substring(0,19);
		}

		ShareUtils.getInstance(ctx).shareToFriend(bean.getTitle() + "\n" + bean.getArticleUrl(), content, bean.getArticleUrl(), false);
	}
	/**
	 * The type value is passed through to DialogLstener. When the gallery row is chosen, type 1
	 * leads to the crop path.
	 */
	public static CustomDialog showSelectPhotoDialog(final BaseActivity ctx,int type) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(ctx);
		customBuilder.setTitle(ctx.getString(R.string.msg_dialog_title_choose_image));
		DialogItem item1   = new DialogItem(ctx.getString(R.string.msg_label_camear),false,-1);
		DialogItem item2   = new DialogItem(ctx.getString(R.string.msg_label_choose_image),false,-1);
		List<DialogItem> data = new ArrayList<DialogItem>();
		data.add(item1);
		data.add(item2);
		customBuilder.createListAdapter(data, ctx,false,0);
		// The listener is created without a dialog because the dialog does not exist yet.
		// setDialog must run after create and before show, or a click would dismiss a null dialog.
		DialogLstener listenr = new DialogLstener(null,ctx,type);
		customBuilder.setListener(listenr);

		CustomDialog dialog = customBuilder.create(0,false);
		listenr.setDialog(dialog);
		dialog.show();
		return dialog;
	}
	/**
	 * Only two rows are added, so position 0 is the exit row and position 1 the go-on row for the
	 * caller's listener.
	 */
	public static CustomDialog showRemoveDialog(final BaseActivity ctx,OnItemClickListener itemlistener) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(ctx);
		customBuilder.setTitle(ctx.getString(R.string.msg_dialog_title_choose_image));
		DialogItem item1   = new DialogItem(ctx.getString(R.string.msg_dialog_item_to_top),false,-1);
		DialogItem item2   = new DialogItem(ctx.getString(R.string.msg_dialog_item_exit),false,-1);
		DialogItem item3   = new DialogItem(ctx.getString(R.string.msg_dialog_item_goon),false,-1);
		List<DialogItem> data = new ArrayList<DialogItem>();
		data.add(item2);
		data.add(item3);
		customBuilder.createListAdapter(data, ctx,false,0);
		customBuilder.setListener(itemlistener);
		CustomDialog dialog = customBuilder.create(0,false);

		dialog.show();
		return dialog;
	}

	/**
	 * Five rows at positions 0 to 4, with cancel last. The caller's listener decides what each
	 * does, including whether it dismisses the dialog.
	 */
	public static CustomDialog showReportDialog(final BaseActivity ctx,OnItemClickListener itemlistener) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(ctx);
		customBuilder.setTitle(ctx.getString(R.string.msg_dialog_title_choose_image));
		DialogItem item1   = new DialogItem(ctx.getString(R.string.msg_dialog_item_report_adv),false,-1);
		DialogItem item2   = new DialogItem(ctx.getString(R.string.msg_dialog_item_report_sex),false,-1);
		DialogItem item3   = new DialogItem(ctx.getString(R.string.msg_dialog_item_report_person),false,-1);
		DialogItem item4   = new DialogItem(ctx.getString(R.string.msg_dialog_item_report_none),false,-1);
		DialogItem item5   = new DialogItem(ctx.getString(R.string.msg_dialog_item_cancel),false,-1);
		List<DialogItem> data = new ArrayList<DialogItem>();
		data.add(item1);
		data.add(item2);
		data.add(item3);
		data.add(item4);
		data.add(item5);
		customBuilder.createListAdapter(data, ctx,false,0);
		customBuilder.setListener(itemlistener);
		CustomDialog dialog = customBuilder.create(0,false);
		dialog.show();
		return dialog;
	}

	/**
	 * A single row at position 0. The caller's listener handles the save and any dismissal.
	 */
	public static CustomDialog showSaveImageDialog(final BaseActivity ctx,OnItemClickListener itemlistener) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(ctx);
		customBuilder.setTitle(ctx.getString(R.string.msg_dialog_title_save_image));
		DialogItem item1   = new DialogItem(ctx.getString(R.string.msg_dialog_item_save_image),false,-1);
		List<DialogItem> data = new ArrayList<DialogItem>();
		data.add(item1);
		customBuilder.createListAdapter(data, ctx,false,0);
		customBuilder.setListener(itemlistener);
		CustomDialog dialog = customBuilder.create(0,false);
		dialog.show();
		return dialog;
	}
	/**
	 * Rows are labelled from 1, for example "1 - name", while the position given to the listener
	 * is still zero-based and matches the index in usernames.
	 */
	public static CustomDialog showAccountDialog(final BaseActivity ctx,OnItemClickListener itemlistener,String[] usernames) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(ctx);
		customBuilder.setTitle(ctx.getString(R.string.msg_dialog_title_choose_image));
		List<DialogItem> data = new ArrayList<DialogItem>();
		for (int i=0;i<usernames.length;i++){
			String username = usernames[i];
			DialogItem item1   = new DialogItem((i+1)+" - "+username,false,-1);
			data.add(item1);
		}
		customBuilder.createListAdapter(data, ctx,false,0);
		customBuilder.setListener(itemlistener);
		CustomDialog dialog = customBuilder.create(0,false);
		dialog.show();
		return dialog;
	}
	/**
	 * areaNo must be at least as long as areaNames. The row at index 1 gets one extra space, and
	 * the area is right-aligned to width 6: "86" becomes "    86".
	 */
	public static CustomDialog showAreaNO(final BaseActivity ctx,OnItemClickListener itemlistener,String[] areaNames,String[] areaNo) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(ctx);
		customBuilder.setTitle(ctx.getString(R.string.msg_dialog_title_choose_image));
		List<DialogItem> data = new ArrayList<DialogItem>();
		for (int i=0;i<areaNames.length;i++){
			String areaName = areaNames[i];
			String area = areaNo[i];
			DialogItem item1   = new DialogItem(areaName+(i==1?" ":"")+String.format("%1$6s", area),false,-1);
			data.add(item1);
		}
		customBuilder.createListAdapter(data, ctx,false,0);
		customBuilder.setListener(itemlistener);
		CustomDialog dialog = customBuilder.create(0,false);
		dialog.show();
		return dialog;
	}
	/**
	 * The dialog field starts as given (null from showSelectPhotoDialog) and must be set through
	 * setDialog before any click, since every path dismisses it.
	 */
	public static class DialogLstener implements OnItemClickListener {
		private CustomDialog dialog;
		private BaseActivity ctx;
		private  int type;
		public DialogLstener(CustomDialog d,BaseActivity ctx,int type) {
			this.dialog = d;
			this.ctx = ctx;
			this.type = type;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 opens the camera with the shared output target and falls through to the
			// dismiss at the end. Position 1 dismisses and returns inside its own branch, so the
			// dialog is never dismissed twice.
			switch (position) {
			case 0:
				Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				takephoto.putExtra(MediaStore.EXTRA_OUTPUT,
						Constant.FILE_SELECTED_IMAGEURL);
				// The activity's onActivityResult receives this request code when the camera
				// returns.
				ctx.startActivityForResult(takephoto, MessageCode.RESULT_CODE_RES_CAMERA);
			break;
			case 1:
				switch (type) {
				//截取
				case 1:
					CamearUtils.getPhotoCrop(ctx,type);
					dialog.dismiss();
					return ;
				default:
					CamearUtils.getPhoto(ctx,type);
					dialog.dismiss();
					return;
				}
			case 2:
				break;
			case 3:
				break;
			default:
				break;
			}
			dialog.dismiss();
			return ;
		}
		public void setDialog(CustomDialog newDialog) {
			this.dialog = newDialog;
		}
	}
}
