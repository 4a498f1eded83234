/*
 * Base for screens that show a WebView, tying its page loading to the activity's progress dialog.
 * initWebViewSetting turns on JavaScript, DOM storage and databases, and routes alerts to a
 * CustomDialog. It shows the progress dialog when a link is followed and hides it through
 * onPageFinish when a page finishes. Back presses walk the WebView history before falling through
 * to the activity. Subclasses must assign mWebView before any back press or key event, since both
 * handlers call canGoBack on it; BaseJSInterface lets code call a named JavaScript function in a
 * given view.
 */
package com.tordatix.activity.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordatix.R;
import com.lib.view.CustomDialog;

public class WebViewActivity extends TopActivity {

	protected WebView mWebView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void initWebViewSetting(WebView webView) {
		WebSettings webseting = webView.getSettings();
		/**
		 * HTML5
		 */
		webseting.setDomStorageEnabled(true);
		// App cache stays off further down, so this 8 MB (8 * 1024 * 1024 bytes) limit and the
		// path below only matter if it is turned on.
		webseting.setAppCacheMaxSize(8 * 1024 * 1024);
		String appCachePath = getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		webseting.setAppCachePath(appCachePath);
		webseting.setAllowFileAccess(true);
		webseting.setJavaScriptEnabled(true);
		webseting.setDatabaseEnabled(true);
		webseting.setDefaultTextEncodingName("utf-8");
		webseting.setJavaScriptCanOpenWindowsAutomatically(true);

		// disable app cache
		webseting.setAppCacheEnabled(false);

		/**
		 * HTML5
		 */
		String databasePath = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		webseting.setDatabasePath(databasePath);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onExceededDatabaseQuota(String url,
					String databaseIdentifier, long currentQuota,
					long estimatedSize, long totalUsedQuota,
					WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the size the page asks for, e.g. an estimate of 1 MB raises the
				// quota to 2 MB.
				quotaUpdater.updateQuota(estimatedSize * 2);
			}

			/**
			 * 将javascript alert信息显示在自定义的dialog中，最后调用 result.confirm();
			 */
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						context);
				customBuilder
						.setTitle(R.string.msg_dialog_content_loading_page)
						.setMessage(message)
						.setPositiveButton(R.string.msg_label_confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				CustomDialog dialog = customBuilder.create();
				dialog.show();
				// The alert is confirmed at once, so the page's script resumes while the dialog is
				// still open; returning true tells the WebView not to show its own alert.
				result.confirm();
				return true;
			}
		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				onPageFinish();
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pairs with onPageFinish: the dialog shown for a followed link is dismissed when
				// the page finishes; the super call returns false, so the WebView loads the URL
				// itself.
				getProcessbar().show();
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

	}

	/**
	 * 网页加载完后干的事
	 */
	public void onPageFinish() {
		getProcessbar().dismiss();
	}

	public void onBackButtonClick() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackButtonClick();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			// A back press while a page is loading only closes the progress dialog; the next press
			// goes back in history.
			if (getProcessbar() != null && getProcessbar().isShowing()) {
				getProcessbar().dismiss();
			} else {
				mWebView.goBack();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public class BaseJSInterface {
		protected BaseActivity mAct;
		protected WebView mWebView;

		public BaseJSInterface(BaseActivity act, WebView webview) {
			mAct = act;
			mWebView = webview;
		}
		public void invokeJs(String callback, String data) {
			// data is inserted as is, so it must already be a JavaScript expression, e.g. callback
			// onDone and data {"ok":1} give javascript:onDone({"ok":1}).
			String action = String.format("javascript:%s(%s)", callback, data);
			mWebView.loadUrl(action);
		}
		
	}

}
