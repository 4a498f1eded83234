/*
 * Receives WeChat SDK callbacks and, on a successful authorization, runs three steps: trade the
 * auth code for an access token, fetch the user profile with that token and openid, then bind the
 * profile to the app account. Each step starts the next from its success callback, so they run in
 * that order while the shared progress bar is relabelled. Failures and non-OK authorization
 * results go through loadFailed, which broadcasts the error and finishes the activity. A
 * successful bind broadcasts the result and also finishes it.
 */
package com.tordatix.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tordatix.Constant;
import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.bean.data.Request;
import com.lib.bean.data.UserInfo;
import com.lib.bean.data.WechatResult;
import com.lib.bean.data.WechatUserDetail;
import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageObservable;
import com.lib.service.http.HttpBind;
import com.lib.service.http.HttpString;
import com.lib.util.ShareUtils;
import com.lib.util.ViewUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands the launching intent to the SDK, which calls back onReq or onResp on this
		// activity.
		ShareUtils.getInstance(this).handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest launch before handling it.
		setIntent(intent);
		ShareUtils.getInstance(this).handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only authorization responses are handled; any other response type is ignored and leaves
		// the activity open.
		if (resp instanceof SendAuth.Resp){
			SendAuth.Resp r = (SendAuth.Resp)resp;
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				loadFailed(getString(R.string.msg_toast_wechat_grand_denied));
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				loadFailed(getString(R.string.msg_toast_wechat_grand_cancel));
				break;
			case BaseResp.ErrCode.ERR_OK:
				loadToken(r);
				break;
			default:
				loadFailed(getString(R.string.msg_toast_wechat_grand_default_error));
				break;
			}
		}
	}
	private void loadToken(SendAuth.Resp r){
		getProcessbar().show();
		Bundle bundle = new Bundle();
		// Writes the response into a Bundle so the auth code can be read under its SDK key.
		r.toBundle(bundle);
		Request req = new Request("");
		String getAssessToken = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" 
				+"YOUR_WECHAT_APP_ID"+"&secret="+"YOUR_WECHAT_APP_SECRET" + 
				"&code=" + bundle.getString("_wxapi_sendauth_resp_token")+"&grant_type=authorization_code";
		req.setBaseUrl(getAssessToken);
		HttpString<String> http = new HttpString<String>(){

			@Override
			protected void success() {
				// Parses the JSON body and goes straight on to the profile request, leaving the
				// progress bar showing.
				WechatResult wechat = Constant.gson.fromJson(result.getData(), WechatResult.class);
				loadUserDetail(wechat);
			}
			@Override
			protected void fail() {
				super.fail();
				getProcessbar().dismiss();
				showMsg(R.string.msg_toast_wechat_grand_get_token_fail);
				// The error is shown here and also broadcast by loadFailed, which then closes the
				// activity.
				loadFailed(getString(R.string.msg_toast_wechat_grand_get_token_fail));
			}
		};
		http.init(req, String.class);
		ViewUtils.getApp(this).getServiceManager().exeHttp(http);
	}
	
	private void loadUserDetail(WechatResult wechat){
		getProcessbar().setMessage(getString(R.string.msg_toast_wechat_grand_get_user_detail));
		Request req = new Request("");
		// Built from the access token and openid returned by the previous step.
		String getUserDetail = "https://api.weixin.qq.com/sns/userinfo?" +
				"access_token=" +wechat.getAccess_token()+
				"&openid=" + wechat.getOpenid();
		req.setBaseUrl(getUserDetail);
		HttpString<String> http = new HttpString<String>(){

			@Override
			protected void success() {
				WechatUserDetail w = Constant.gson.fromJson(result.getData(), WechatUserDetail.class);
				bindUser(w);
			}
			@Override
			protected void fail() {
				getProcessbar().dismiss();
				showMsg(R.string.msg_toast_wechat_grand_get_user_detail_faile);
				loadFailed(getString(R.string.msg_toast_wechat_grand_get_user_detail_faile));
			}
		};
		http.init(req, String.class);
		ViewUtils.getApp(this).getServiceManager().exeHttp(http);
	}
	
	
	private void bindUser(WechatUserDetail wechat){
		getProcessbar().setMessage(getString(R.string.msg_toast_wechat_grand_user_binding));
		// Built from the WeChat profile; the overridden load adds it to the request before
		// sending.
		final UserInfo userInfo = new UserInfo(wechat);
		HttpBind httpBind = new HttpBind(mApp){

			@Override
			protected void success() {
				context. getProcessbar().dismiss();
				super.success();
				// 9004: WeChat binding succeeded
				MessageObservable.getInstance().notifyMessage(MessageCode.UPDATE_USER_BIND, result.getData());
				// Finishes only after the broadcast, so listeners get the bind result before the
				// screen closes.
				finish();
			}
			@Override
			protected void fail() {
				context. getProcessbar().dismiss();
				showMsg(R.string.msg_toast_wechat_grand_user_binding_fail);
				loadFailed(getString(R.string.msg_toast_wechat_grand_user_binding_fail));
			}
			@Override
			public void load() {
				// The user record has to be added before super.load, so the request it sends
				// carries it.
				mRequest.addObject(userInfo);
				super.load();
			}
			
		};
		httpBind.load();
	}

	/**
	 * 微信登陆失败
	 */
	private void loadFailed(String msg){
		// 9005: WeChat authorization failed
		MessageObservable.getInstance().notifyMessage(MessageCode.UPDATE_USER_BIND_ERROR, msg);
		// Each failure path ends here, so the activity does not stay open after an error.
		finish();
	}
}
