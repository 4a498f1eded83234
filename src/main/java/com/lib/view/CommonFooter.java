/*
 * Holds a list's empty-view states (loading, empty, load failed, login and hidden), and each state
 * sets visibility on one inflated layout. Loading, empty and load-failed check the adapter of the
 * RefreshPlusListener. With items in the list the image and labels are hidden so only a slim
 * footer remains; with none they are shown. A tap anywhere on the view except the login label
 * calls plus.load to fetch again, and the states that end loading stop the spinner animation.
 */
package com.lib.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.util.ViewUtils;

public class CommonFooter implements IFooter {
    private View emptyView;
    private TextView tvEmpty;
    /**
     * The loading animation started by showLoading; null until then.
     */
    AnimationDrawable animationDrawable;
    private String emptyText;
    private ImageView imgError;
    private TextView tvLoading;
    private RefreshPlusListener plus;
    private BaseActivity ctx;
    private TextView tvReload;
    private TextView tvLogin;

    /**
     * Default empty-state image, replaced by the constructor's id unless that id is -1.
     */
    private int customEmptyId = R.drawable.ic_loadempty_common;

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
        imgError.setAlpha(0.6f);
        if (cemtpyid != -1) {
            customEmptyId = cemtpyid;
        }
    }

    public void setPaddingTop() {
        // A fifth of the screen height; for example, 1920 px gives 384 px of top padding.
        int paddingTop = ViewUtils.getScreenHeight(ctx) / 5;
        emptyView.setPadding(0, paddingTop, 0, 0);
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
        this.tvReload.setVisibility(View.GONE);
        this.tvLogin.setVisibility(View.GONE);
        imgError.setImageResource(R.drawable.ic_loading);
        // The drawable set last wins, and the animation resource must be an animation-list or the
        // cast below fails.
        imgError.setImageResource(R.anim.loading_style);
        animationDrawable = (AnimationDrawable) imgError.getDrawable();
        animationDrawable.start();
        // Decides from the list's item count whether the image and loading label show.
        resetBottom();

    }

    private void stopAnimation() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    public void resetBottom() {
        // A non-empty list keeps only the footer strip: the image and loading label are hidden.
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
        this.tvReload.setVisibility(View.GONE);
        this.tvLogin.setVisibility(View.GONE);
        imgError.setVisibility(View.VISIBLE);
        // Set before the count check, which may hide it again at once.
        imgError.setImageResource(customEmptyId);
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
        this.tvReload.setVisibility(View.VISIBLE);
        this.tvLogin.setVisibility(View.GONE);
        imgError.setVisibility(View.VISIBLE);
        imgError.setImageResource(R.drawable.ic_falseloading);
        // When items are already shown, only the failure and reload text appear, without the error
        // image.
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
        this.tvReload.setVisibility(View.GONE);
        this.tvLogin.setVisibility(View.VISIBLE);
        // The login label reuses the empty text passed to the constructor.
        tvLogin.setText(emptyText);
        imgError.setVisibility(View.GONE);

        stopAnimation();
    }

    @Override
    public void hideAll() {
        // tvLogin keeps its visibility here, but every show method sets it again, so this does not
        // carry over into other states.
        emptyView.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        tvLoading.setVisibility(View.GONE);
        this.tvReload.setVisibility(View.GONE);
        imgError.setVisibility(View.GONE);
        stopAnimation();
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // Taps on the login label do nothing; every other click, including one on the empty
            // view itself, reloads.
            case R.id.tvLogin:
                break;
            default:
                plus.load();
                break;
            }

        }
    };
}
