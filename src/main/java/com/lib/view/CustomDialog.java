/*
 * Builds dialog windows in code. Builder collects a title, a message, a list adapter, a content
 * view and the button texts with their listeners. create then stacks these in a vertical
 * LinearLayout in that order, with the button row last and negative to the left of positive.
 * createUpdateDialog uses the same path: it fills contentView with a progress body, wraps the
 * negative listener so that it cancels the download, calls create(false), and queues an
 * HttpDownload on the application's ServiceManager. Builder fields are not reset by create, so a
 * later create on the same Builder carries the earlier settings.
 */
package com.lib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordatix.R;
import com.lib.bean.data.Request;
import com.lib.bean.data.Version;
import com.lib.service.http.HttpDownload;
import com.lib.util.FileUtils;
import com.lib.util.ViewUtils;

import java.io.File;
import java.util.List;

/**
 * The app's dialog: a title, then a message, a list of DialogItems or a download progress, then
 * the negative and positive buttons. Built only through Builder.
 */
public class CustomDialog extends Dialog {

	/**
	 * Uses the default dialog theme; Builder.create attaches all the content afterwards.
	 */
	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * Only createListAdapter sets this. When it is non-null, create adds a ListView between
		 * the message and contentView.
		 */
		private ArrayAdapter<DialogItem> adapter;
		private AdapterView.OnItemClickListener listener;
		/**
		 * In this code only createUpdateDialog sets this; create appends it below the list.
		 */
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			this.title = context.getString(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = context.getString(message);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getString(positiveButtonText), listener);
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(negativeButtonText), listener);
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Makes the body a list of the items: each row shows the item's text and, when its image
		 * id is not -1, the icon on its left. Style 1 (share targets) aligns rows left, style 0
		 * centres them. The boolean is passed false by every caller and is not used.
		 */
		public Builder createListAdapter(List<DialogItem> items, Activity ctx, boolean check, final int style) {
			// The anonymous adapter reuses the TextView from simple_list_item_1 and only restyles
			// it.
			adapter = new ArrayAdapter<DialogItem>(ctx, android.R.layout.simple_list_item_1, items) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView tv = (TextView) super.getView(position, convertView, parent);
					DialogItem item = getItem(position);
					// Gravity is set again on every call because rows come back recycled through
					// convertView.
					tv.setGravity(style == 1 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
					// Passing 0 as the left drawable clears any icon left on a recycled row. -1 is
					// the item's marker for having no image.
					tv.setCompoundDrawablesWithIntrinsicBounds(item.getImgId() != -1 ? item.getImgId() : 0, 0, 0, 0);
					// The padding is 20 raw pixels, not dp.
					tv.setCompoundDrawablePadding(20);
					return tv;
				}
			};
			return this;
		}

		/**
		 * Called for a click on a list row. The dialog is dismissed after the listener returns.
		 */
		public Builder setListener(AdapterView.OnItemClickListener listener) {
			this.listener = listener;
			return this;
		}

		public CustomDialog create() {
			// Style 0, and a touch outside closes the dialog.
			return create(0, true);
		}

		/**
		 * @param cancelOutside whether a touch outside the dialog closes it
		 */
		public CustomDialog create(boolean cancelOutside) {
			return create(0, cancelOutside);
		}

		public CustomDialog create(int style) {
			return create(style, true);
		}

		/**
		 * The style of a list dialog is the one given to createListAdapter; here it only travels
		 * along.
		 */
		public CustomDialog create(int style, boolean cancelOutside) {
			final CustomDialog dialog = new CustomDialog(context);
			// This must come before setContentView below, since a window feature cannot be
			// requested once the content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			// These padding values are raw pixels.
			layout.setPadding(30, 30, 30, 20);
			if (title != null) {
				TextView tvTitle = new TextView(context);
				tvTitle.setText(title);
				tvTitle.setTextSize(18);
				tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
				tvTitle.setPadding(0, 0, 0, 20);
				layout.addView(tvTitle);
			}
			if (message != null) {
				TextView tvMessage = new TextView(context);
				tvMessage.setText(message);
				tvMessage.setPadding(0, 0, 0, 20);
				layout.addView(tvMessage);
			}
			if (adapter != null) {
				ListView lv = new ListView(context);
				lv.setAdapter(adapter);
				// The wrapper dismisses after every row click, so a setListener callback does not
				// need to close the dialog itself.
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (listener != null) {
							listener.onItemClick(parent, view, position, id);
						}
						dialog.dismiss();
					}
				});
				layout.addView(lv);
			}
			if (contentView != null) {
				layout.addView(contentView);
			}
			// The row is added only when at least one button text is set. Each button has width 0
			// and weight 1, so a single button fills the row and two buttons split it evenly.
			if (positiveButtonText != null || negativeButtonText != null) {
				LinearLayout buttons = new LinearLayout(context);
				buttons.setOrientation(LinearLayout.HORIZONTAL);
				if (negativeButtonText != null) {
					buttons.addView(createButton(dialog, negativeButtonText, negativeButtonClickListener,
							DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				}
				if (positiveButtonText != null) {
					buttons.addView(createButton(dialog, positiveButtonText, positiveButtonClickListener,
							DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				}
				layout.addView(buttons);
			}
			dialog.setContentView(layout);
			// Only outside touches are governed here; the dialog stays cancelable by the back key.
			dialog.setCanceledOnTouchOutside(cancelOutside);
			return dialog;
		}

		/**
		 * A button with no listener only closes the dialog.
		 */
		private Button createButton(final CustomDialog dialog, String text,
				final DialogInterface.OnClickListener l, final int which) {
			Button btn = new Button(context);
			btn.setText(text);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When a listener is given, closing the dialog is its job: the dialog stays
					// open unless l dismisses it.
					if (l != null) {
						l.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			return btn;
		}

		/**
		 * Downloads the version's file (version.getDownloadUrl()) with a progress bar, and hands
		 * the finished file to the installer. The negative button set before cancels the download
		 * and then runs its listener; the positive button only runs its listener.
		 */
		public CustomDialog createUpdateDialog(Version version) {
			// The progress body goes into contentView, so create places it under any message and
			// above the buttons.
			LinearLayout body = new LinearLayout(context);
			body.setOrientation(LinearLayout.VERTICAL);
			body.setPadding(0, 0, 0, 20);
			// The horizontal style needs this three-argument constructor. With a max of 100, the
			// value from getPercent is shown on the bar as it is.
			final ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			pb.setMax(100);
			final TextView tvPercent = new TextView(context);
			tvPercent.setGravity(Gravity.RIGHT);
			tvPercent.setText("0%");
			body.addView(pb);
			body.addView(tvPercent);
			contentView = body;

			final HttpDownload<File> down = new HttpDownload<File>() {
				@Override
				protected void loading() {
					// The bar and the label both show the same getPercent value.
					pb.setProgress(getPercent());
					tvPercent.setText(getPercent() + "%");
				}

				@Override
				protected void success() {
					pb.setProgress(100);
					tvPercent.setText("100%");
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// This hands the saved file to the activity that handles the APK MIME
						// type. NEW_TASK is needed because context need not be an Activity.
						intent.setDataAndType(Uri.fromFile(getFile()), "application/vnd.android.package-archive");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} catch (Exception e) {
						ViewUtils.showMessage(context, R.string.msg_toast_download_fail);
					}
				}

				@Override
				protected void fail() {
					ViewUtils.showMessage(context, R.string.msg_toast_download_fail);
				}
			};
			// The earlier listener is captured before the field is replaced, so the wrapper calls
			// it rather than itself.
			final DialogInterface.OnClickListener negative = negativeButtonClickListener;
			negativeButtonClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The download is cancelled first, whether or not the original listener then
					// keeps the dialog open.
					down.cancel();
					if (negative != null) {
						negative.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			};
			// create reads negativeButtonClickListener, so the wrapping above must come first.
			// Passing false keeps outside touches from closing the dialog.
			CustomDialog dialog = create(false);

			// A Request with no command whose base URL is the download address. The request and
			// the target file are both set before exeHttp queues the download.
			Request request = new Request(null);
			request.setBaseUrl(version.getDownloadUrl());
			down.init(request);
			down.setFile(FileUtils.getHashFileName(version.getDownloadUrl()));
			ViewUtils.getApp(context).getServiceManager().exeHttp(down);
			return dialog;
		}
	}
}
