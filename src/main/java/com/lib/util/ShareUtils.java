/*
 * Wraps social sharing and WeChat login behind one lazily created shared instance. The first
 * construction registers the WeChat API and sets up the Umeng social service with a Sina SSO
 * handler. Every getInstance call then rebinds the static activity and progress bar. Tencent Weibo
 * shares check authorisation first, and the auth listener resumes the pending share chosen by
 * shareFlag. WeChat shares build a webpage request and show a confirmation dialog whose positive
 * button sends it, while QQ shares pass a parameter bundle to the Tencent SDK. Content, title, url
 * and isSetImage are kept in fields so later callbacks can read them.
 */
package com.lib.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.view.CustomDialog;
import com.lib.view.MyProgressBar;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.utils.OauthHelper;

public class ShareUtils {

    /**
     * Static and replaced on every getInstance call, so toasts, dialogs and resource lookups all
     * use the activity that asked most recently.
     */
    private static Activity context;
    private static UMSocialService mController;
    private static IWXAPI wxapi;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ShareUtils shareUtils = null;
    /**
     * Replaced with a new instance on every shareToQQ call.
     */
    public static Tencent mTencent = null;
    private String content;
    private Boolean isSetImage;
    /**
     * 1 means a pending Tencent Weibo share and 2 a Sina share. umAuthListener.onComplete reads it
     * to decide which share to resume once authorisation succeeds.
     */
    private int shareFlag = 0;
    /**
     * Drawable decoded into the thumbnail bytes of both WeChat messages.
     */
    private int shareicon_res = R.drawable.ic_shares;
    private String url = null;
    private String title;
    /**
     * Assigned only when the bound activity is a BaseActivity. Both listeners show it when an
     * operation starts and dismiss it when it ends.
     */
    public static MyProgressBar mpb;

    /**
     * Authorisation runs asynchronously, so this listener carries the share forward. For example,
     * shareToTencent stores content and sets shareFlag to 1, then onComplete calls
     * execShareToTencent(content) with that stored text.
     */
    private SocializeListeners.UMAuthListener umAuthListener = new SocializeListeners.UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            mpb.show();
        }

        @Override
        public void onError(SocializeException e, SHARE_MEDIA platform) {
            Toast.makeText(context, context.getString(R.string.msg_toast_grand_fail),
                    Toast.LENGTH_SHORT).show();
            mpb.dismiss();
        }

        @Override
        public void onComplete(Bundle value, SHARE_MEDIA platform) {
            Toast.makeText(context, context.getString(R.string.msg_toast_grand_success),
                    Toast.LENGTH_SHORT).show();
            value.getString("uid");
            mpb.dismiss();
            if (1 == shareFlag)
                execShareToTencent(content);
            else if (2 == shareFlag)
                execShareToSina();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, context.getString(R.string.msg_toast_grand_cancel),
                    Toast.LENGTH_SHORT).show();
            mpb.dismiss();
        }
    };

    /**
     * A response code of 200 counts as success and any other code as failure. The progress bar is
     * dismissed in both cases.
     */
    private SocializeListeners.SnsPostListener snsPostListenner = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
            mpb.show();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            if (eCode == 200) {
                Toast.makeText(context, context.getString(R.string.msg_toast_share_success),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.msg_toast_share_fail),
                        Toast.LENGTH_SHORT).show();
            }
            mpb.dismiss();
        }
    };

    /**
     * Private, so the only way to construct it is the first getInstance call.
     */
    private ShareUtils(Activity inContext) {
        super();
        context = inContext;
        wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        // The descriptor string selects the Umeng service instance. Registering the Sina SSO
        // handler lets Sina authorisation use single sign-on.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
        mController.getConfig().setSsoHandler(sinaSsoHandler);

        if (context instanceof BaseActivity) {
            mpb = ((BaseActivity)context).getProcessbar();
        }
    }

    public static IWXAPI getWxapi() {
        return wxapi;
    }

    public UMSocialService getmController() {
        return mController;
    }

    /**
     * Only the first call runs the constructor, but every call rebinds context and mpb. For
     * example, if activity A calls first and activity B second, the instance built for A is kept,
     * yet toasts now go to B.
     */
    public static ShareUtils getInstance(Activity inContext) {
        if (null == shareUtils) {
            shareUtils = new ShareUtils(inContext);
        }
        context = inContext;
        if (context instanceof BaseActivity) {
            mpb = ((BaseActivity)context).getProcessbar();
        }
        return shareUtils;

    }

    /**
     * Fields are stored before the auth check because, when authorisation is needed, the share
     * runs later from umAuthListener.
     */
    public void shareToTencent(String content, Boolean isSetImage) {
        this.content = content;
        this.isSetImage = isSetImage;
        shareFlag = 1;
        boolean isAuthen = OauthHelper.isAuthenticated(context, SHARE_MEDIA.TENCENT);
        if (!isAuthen) {
            mController.doOauthVerify(context, SHARE_MEDIA.TENCENT, umAuthListener);
        } else {
            execShareToTencent(content);
        }
    }

    /**
     * Unlike the Tencent path, this shares at once without an auth check. shareFlag 2 lets a later
     * auth completion rerun execShareToSina.
     */
    public void shareToSina(String title, String content, String url, Boolean isSetImage) {
        this.title = title;
        this.content = content;
        this.isSetImage = isSetImage;
        this.url = url;
        shareFlag = 2;
        execShareToSina();
    }

    public void shareToFriendCircle(String title, String content, String url, Boolean isSetImage) {
        this.content = content;
        this.isSetImage = isSetImage;
        // Final so the positive-button listener can capture it. The rest of this method fills it
        // in, and the button sends whatever the request holds when it is clicked.
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        new CustomDialog.Builder(context).setTitle(R.string.msg_dialog_title_share_2_group)
                .setMessage(content)
                .setNegativeButton(R.string.msg_label_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(context.getString(R.string.msg_label_share),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Whether WeChat is installed is checked at click time, not when
                                // the dialog opens.
                                if (!wxapi.isWXAppInstalled()) {
                                    Toast.makeText(
                                            context,
                                            context.getString(R.string.msg_toast_can_not_install_weixin),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    wxapi.sendReq(req);
                                }
                                dialog.dismiss();
                            }
                        }).create().show();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = context.getString(R.string.msg_label_share);
        // A failed thumbnail decode or conversion is swallowed, so the message is still built,
        // just without thumbData.
        try {
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), shareicon_res);
            msg.thumbData = BitmapDrawableUtils.bmpToByteArray(thumb, true);
        } catch (Exception e) {
        }

        // For example, a clock reading of 1234 ms gives the transaction id "webpage1234".
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Timeline posts to WeChat Moments. shareToFriend sends the same kind of page to a chat
        // through WXSceneSession. The dialog's share button sends it.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
    }

    /**
     * Builds the same webpage request as shareToFriendCircle. It differs only in the dialog title,
     * the description string and the chat scene.
     */
    public void shareToFriend(String title, String content, String url, Boolean isSetImage) {
        this.content = content;
        this.isSetImage = isSetImage;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();

        new CustomDialog.Builder(context).setTitle(R.string.msg_dialog_title_share_2_wexin_friend)
                .setMessage(content)
                .setNegativeButton(context.getString(R.string.msg_label_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(context.getString(R.string.msg_label_share),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (!wxapi.isWXAppInstalled()) {
                                    Toast.makeText(context, R.string.msg_toast_can_not_install_weixin,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    wxapi.sendReq(req);
                                }
                                dialog.dismiss();
                            }
                        }).create().show();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        try {
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), shareicon_res);
            msg.thumbData = BitmapDrawableUtils.bmpToByteArray(thumb, true);
        } catch (Exception e) {
        }

        msg.title = title;
        // The description comes from a different string resource than in the Moments share.
        msg.description = context.getString(R.string.msg_dialog_videoshare_content);
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
    }

    /**
     * "+" binds tighter than "?:", so a non-null type gets the current millisecond time appended,
     * while a null type returns the bare time. The time suffix makes ids from successive calls
     * differ.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * The Sina post uses the stored title as its text, not content, and always attaches the image.
     */
    private void execShareToSina() {
        mController.setShareContent(title);
        // The website is set only for a non-empty url.
        if (!TextUtils.isEmpty(url)) {
            mController.setAppWebSite(url);
        }
        mController.setShareMedia(new UMImage(context, "http://share.example/app/icons/ic_shares.png"));
        mController.directShare(context, SHARE_MEDIA.SINA, snsPostListenner);
    }

    private void execShareToTencent(String content) {
        mController.setShareContent(content);
        // The image is attached only when the caller passed isSetImage as true.
        if (isSetImage) {
            mController.setShareMedia(new UMImage(context, "http://share.example/app/icons/ic_shares.png"));
        }
        mController.directShare(context, SHARE_MEDIA.TENCENT, snsPostListenner);
    }

    /**
     * 分享链接到QQ好友
     */
    public static void shareToQQ(String title, String content, String url) {
        // Static, but it relies on the static context, so getInstance must have run first to bind
        // an activity.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);// 标题
        params.putString("summary", content);// 摘要
        params.putString("targetUrl", url);// 内容地址
        params.putString("imageUrl", "http://share.example/app/icons/ic_shares.png");// 网络图片地址
        params.putString("appName", context.getString(R.string.msg_label_app_name));// 应用名称
        // Each outcome of the QQ share (success, failure or cancel) is reported to the user
        // through ViewUtils.showMessage.
        mTencent.shareToQQ(context, params, new IUiListener() {

            @Override
            public void onError(UiError error) {
                ViewUtils.showMessage(context, R.string.msg_toast_share_fail);
            }

            @Override
            public void onComplete(Object response) {
                ViewUtils.showMessage(context, R.string.msg_toast_share_success);
            }

            @Override
            public void onCancel() {
                ViewUtils.showMessage(context, R.string.msg_toast_share_cancel);
            }
        });
    }

    /**
     * 微信登陆认证
     */
    public void loginWechat(BaseActivity ctx) {
        // Uses the progress bar of the given activity rather than mpb. Nothing here dismisses it
        // once the request is sent.
        if (wxapi.isWXAppInstalled()) {
            ctx.getProcessbar().setMessage("正在登录微信...");
            ctx.getProcessbar().show();
            final SendAuth.Req req = new SendAuth.Req();
            // This scope asks WeChat for user-info authorisation, and WeChat echoes the state
            // value back in its response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxapi.sendReq(req);
        } else {
            ViewUtils.showMessage(ctx, R.string.msg_toast_uninstall_wechat);
        }

    }

    /**
     * Handles an intent from Weixin.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler listener) {
        // Passes an intent delivered by WeChat to the SDK, which calls the listener with the
        // request or response. wxapi exists only after getInstance has constructed the instance.
        wxapi.handleIntent(intent, listener);
    }

}
