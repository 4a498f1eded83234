/*
 * Provides IFooter over one inflated empty view holding loading, empty, reload and login texts
 * plus a status image. Each show method sets the visibility of every part for its state. Several
 * of them check plus.getAdapter().getCount(), so that the big image and texts only show when the
 * list has no rows. A tap on tvLogin opens AddGroupActivity, and a tap anywhere else on the empty
 * view calls plus.load() to retry.
 */
package com.lib.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.AddGroupActivity;
import com.tordatix.activity.base.BaseActivity;
import com.lib.util.ViewUtils;

public class MyGroupFooter implements IFooter {
	private RefreshPlusListener plus;
	private View emptyView;
	private TextView tvLoading;
	private TextView tvEmpty;
	private TextView tvReload;
	private ImageView imgError;
	private String emptyText;
	private BaseActivity ctx;
	private TextView tvLogin;
	/**
	 * Used by showEmpty; the constructor replaces it unless it is given -1.
	 */
	private int customEmptyId = R.drawable.ic_loadempty_common;

	public void setPaddingTop() {
		// The padding is a fifth of the screen height, for example 384 px on a 1920 px high
		// screen.
		int paddingTop = (ViewUtils.getScreenHeight(ctx) / 5);
		emptyView.setPadding(0, paddingTop, 0, 0);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only emptyView and tvLogin use this listener, so the default branch is a tap on the
			// empty view, which reloads.
			switch(v.getId()){
			case R.id.tvLogin:
				Intent intent = new Intent(ctx,AddGroupActivity.class);
				ctx.startActivity(intent);
				break;
			default:plus.load();
			}
		}
	};

	public MyGroupFooter(RefreshPlusListener plus, BaseActivity ctx, String emptyText) {
		// Delegates with the common empty drawable as the custom image.
		this(plus, ctx, emptyText, R.drawable.ic_loadempty_common);
	}

	public MyGroupFooter(RefreshPlusListener plus, BaseActivity ctx, String emptyText, int cemtpyid) {
		this.ctx = ctx;
		this.plus = plus;
		this.emptyText = emptyText;
		emptyView = ctx.getLayoutInflater().inflate(R.layout.c_empty_my_group, null);
		tvEmpty = (TextView) emptyView.findViewById(R.id.tvEmpty);
		tvLoading = (TextView) emptyView.findViewById(R.id.tvLoading);
		tvReload = (TextView) emptyView.findViewById(R.id.tvReload);
		tvLogin = (TextView) emptyView.findViewById(R.id.tvLogin);
		imgError = (ImageView) emptyView.findViewById(R.id.imgError);
		tvEmpty.setText(emptyText);
		emptyView.setOnClickListener(listener);

		tvLogin.setOnClickListener(listener);
		imgError.setAlpha(0.6f);
		// A value of -1 keeps the default drawable.
		if (cemtpyid != -1)
			customEmptyId = cemtpyid;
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
		// The loading image is set here, but resetBottom decides whether it shows.
		imgError.setImageResource(R.drawable.ic_loading);
		resetBottom();
	}

	public void resetBottom() {
		// With rows present (count 5, say) the loading image and text hide so the list stays in
		// view; with count 0 they show.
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
		// In the empty state tvLogin stays visible as the link to AddGroupActivity.
		tvLogin.setVisibility(View.VISIBLE);
		imgError.setVisibility(View.GONE);
		imgError.setImageResource(customEmptyId);
		// Both branches leave imgError hidden; only tvEmpty depends on the row count.
		if (plus.getAdapter().getCount() > 0) {
			imgError.setVisibility(View.GONE);
			tvEmpty.setVisibility(View.GONE);
		} else {
			imgError.setVisibility(View.GONE);
			tvEmpty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showReload() {
		emptyView.setVisibility(View.VISIBLE);
		// The reload state uses fixed strings instead of emptyText.
		tvEmpty.setText(R.string.msg_label_footer_load_fail);
		tvReload.setText(R.string.msg_label_footer_click_reload);
		tvEmpty.setVisibility(View.VISIBLE);
		tvLoading.setVisibility(View.GONE);
		tvReload.setVisibility(View.VISIBLE);
		tvLogin.setVisibility(View.GONE);
		imgError.setVisibility(View.VISIBLE);
		imgError.setImageResource(R.drawable.ic_falseloading);
		// The failure image shows only while the list has no rows.
		if (plus.getAdapter().getCount() > 0) {
			imgError.setVisibility(View.GONE);
		} else {
			imgError.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showLogin() {
		emptyView.setVisibility(View.VISIBLE);
		tvEmpty.setVisibility(View.GONE);
		tvLoading.setVisibility(View.GONE);
		tvReload.setVisibility(View.GONE);
		tvLogin.setVisibility(View.VISIBLE);
		// The login state reuses emptyText as the text of tvLogin.
		tvLogin.setText(emptyText);
		imgError.setVisibility(View.GONE);
	}

	@Override
	public void hideAll() {
		// Hiding emptyView hides all its children, and tvLogin's own visibility is set again by
		// the next show method.
		emptyView.setVisibility(View.GONE);
		tvEmpty.setVisibility(View.GONE);
		tvLoading.setVisibility(View.GONE);
		tvReload.setVisibility(View.GONE);
		imgError.setVisibility(View.GONE);
	}
}
