/*
 * Builds and switches the status view shown with a refreshable list: loading, empty, load-failed
 * and login prompts. The constructor inflates one layout and keeps its child views. Each show
 * method then toggles those children. showLoading (through resetBottom), showEmpty and showReload
 * check the adapter count from the RefreshPlusListener, so icons and texts hide once the list
 * already has rows. A tap on the container asks the listener to load again, while a tap on the
 * login text does nothing. The loading frame animation is kept in a field so that showEmpty,
 * showReload, showLogin and hideAll can stop it.
 */
package com.tordatix.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.tordatix.view.listener.RefreshPlusListener;
import com.lib.util.ViewUtils;

public class CommonFooter implements IFooter {
	/**
	 * Set by showLoading from the image's current drawable, and null until the first loading
	 * state; stopAnimation checks for that null.
	 */
	AnimationDrawable animationDrawable;
	private BaseActivity ctx;

	private TextView tvEmpty;
	private TextView tvLoading;
	private TextView tvReload;
	private TextView tvLogin;
	private ImageView imgError;

	private RefreshPlusListener plus;
	private View emptyView;
	private String emptyText;

	/**
	 * Pushes the content down by a fifth of the screen height, for example a 1920 px screen gives
	 * 384 px of top padding; the other three paddings become 0.
	 */
	public void setPaddingTop() {
		int shang = ViewUtils.getScreenHeight(ctx) / 5;
		emptyView.setPadding(0, shang, 0, 0);
	}

	/**
	 * A cemtpyid of -1 keeps the default empty drawable, and any other value replaces it. The
	 * three-argument constructor passes the default drawable itself, so it never takes the -1
	 * path.
	 */
	public CommonFooter(RefreshPlusListener plus, BaseActivity ctx, String emptyText, int cemtpyid) {
		this.ctx = ctx;
		this.plus = plus;
		this.emptyText = emptyText;
		emptyView = ctx.getLayoutInflater().inflate(R.layout.c_empty_listview, null);
		tvEmpty = (TextView) emptyView.findViewById(R.id.tvEmpty);
		tvLoading = (TextView) emptyView.findViewById(R.id.tvLoading);
		tvReload = (TextView) emptyView.findViewById(R.id.tvReload);
		tvLogin = (TextView) emptyView.findViewById(R.id.tvLogin);
		imgError = (ImageView) emptyView.findViewById(R.id.imgError);
		tvEmpty.setText(emptyText);
		emptyView.setOnClickListener(listener);
		tvLogin.setOnClickListener(listener);
		// 透明度
		imgError.setAlpha((float) 0.6);
		if (cemtpyid != -1)
			customEmptyId = cemtpyid;
	}

	public CommonFooter(RefreshPlusListener plus, BaseActivity ctx, String emptyText) {
		this(plus, ctx, emptyText, R.drawable.ic_loadempty_common);
	}

	@Override
	public View getEmptyView() {
		return emptyView;
	}

	@Override
	public void showLoading() {
		emptyView.setVisibility(View.VISIBLE);
		tvEmpty.setVisibility(View.GONE);
		tvReload.setVisibility(View.GONE);
		tvLogin.setVisibility(View.GONE);
		imgError.setImageResource(R.drawable.ic_loading);
		imgError.setImageResource(R.anim.loading_style);
		// getDrawable must return an AnimationDrawable here, which holds only while the resource
		// set last is a frame animation; otherwise this cast throws.
		animationDrawable = (AnimationDrawable) imgError.getDrawable();
		animationDrawable.start();

		resetBottom();
	}

	private void stopAnimation() {
		if (animationDrawable != null) {
			if (animationDrawable.isRunning())
				animationDrawable.stop();
		}
	}

	/**
	 * Shows the loading icon and text only while the adapter has no rows, so a list that already
	 * shows data is not covered by the spinner. getAdapter() must not return null.
	 */
	public void resetBottom() {
		if (plus.getAdapter().getCount() > 0) {
			imgError.setVisibility(View.GONE);
			tvLoading.setVisibility(View.GONE);
		} else {
			imgError.setVisibility(View.VISIBLE);
			tvLoading.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showEmpty() {
		emptyView.setVisibility(View.VISIBLE);
		tvEmpty.setText(emptyText);
		tvLoading.setVisibility(View.GONE);
		tvReload.setVisibility(View.GONE);
		tvLogin.setVisibility(View.GONE);
		imgError.setVisibility(View.VISIBLE);
		// customEmptyId is the drawable chosen in the constructor.
		imgError.setImageResource(customEmptyId);

		// With rows present, the empty message and icon hide, leaving only the visible container.
		if (plus.getAdapter().getCount() > 0) {
			imgError.setVisibility(View.GONE);
			tvEmpty.setVisibility(View.GONE);
		} else {
			imgError.setVisibility(View.VISIBLE);
			tvEmpty.setVisibility(View.VISIBLE);
		}
		stopAnimation();
	}

	@Override
	public void showReload() {
		emptyView.setVisibility(View.VISIBLE);
		tvEmpty.setText(R.string.msg_label_footer_load_fail);
		tvReload.setText(R.string.msg_label_footer_click_reload);
		tvEmpty.setVisibility(View.VISIBLE);
		tvLoading.setVisibility(View.GONE);
		tvReload.setVisibility(View.VISIBLE);
		tvLogin.setVisibility(View.GONE);
		imgError.setVisibility(View.VISIBLE);
		imgError.setImageResource(R.drawable.ic_falseloading);

		// With rows present only the icon hides; the failure and reload texts stay visible so the
		// user can still tap to retry.
		if (plus.getAdapter().getCount() > 0) {
			imgError.setVisibility(View.GONE);
		} else {
			imgError.setVisibility(View.VISIBLE);
		}
		stopAnimation();
	}

	@Override
	public void showLogin() {
		emptyView.setVisibility(View.VISIBLE);
		tvEmpty.setVisibility(View.GONE);
		tvLoading.setVisibility(View.GONE);
		tvReload.setVisibility(View.GONE);
		tvLogin.setVisibility(View.VISIBLE);
		// The login prompt reuses the empty text given to the constructor.
		tvLogin.setText(emptyText);
		imgError.setVisibility(View.GONE);
		stopAnimation();
	}

	@Override
	public void hideAll() {
		// Hides the container so the list shows alone; each show method makes it visible again.
		emptyView.setVisibility(View.GONE);
		tvEmpty.setVisibility(View.GONE);
		tvLoading.setVisibility(View.GONE);
		tvReload.setVisibility(View.GONE);
		imgError.setVisibility(View.GONE);
		stopAnimation();
	}

	/**
	 * Attached to both the container and tvLogin. Any tap whose view id is not tvLogin starts a
	 * fresh load through the listener.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 用户登录
			case R.id.tvLogin:
				break;
			default:
				plus.load();
				break;
			}
		}
	};

	/**
	 * Declared after the constructor but run before its body, as all field initializers are, so
	 * the constructor's override wins.
	 */
	private int customEmptyId = R.drawable.ic_loadempty_common;
}
