/*
 * Registration page. initBody builds the form and ties the captcha button to the phone and code
 * fields. clickRegister checks that a captcha was obtained and that the inputs pass validation,
 * then builds a UserInfo and sends it through an HttpRegister request. On success the page passes
 * a login-success message to the host through fragmentCallBack, stores the user id in
 * DemoApplication and calls HXUtils.loginHx. On failure it shows the server's error text or a
 * generic message. The login link also goes through fragmentCallBack, with the FRAGMENT_LOGIN
 * code.
 */
package com.tordatix.activity.fragments;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoApplication;
import com.tordatix.R;
import com.tordatix.activity.base.TopFragment;
import com.lib.bean.data.UserInfo;
import com.lib.service.common.MessageCode;
import com.lib.service.http.HttpRegister;
import com.lib.util.DeviceUtils;
import com.lib.util.HXUtils;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;
import com.lib.view.CaptchaButton;

public class RegisterFragment extends TopFragment{
	private EditText edtPhone,etPass,etCapcha;
	private CaptchaButton btnGetCaptcha;
	private Button btnRegister;
	private TextView btnLogin;
	
	@Override
	public void initBody(View view) {
		addBody(R.layout.f_register);
		
		edtPhone = (EditText) view.findViewById(R.id.etPhoneNum);
		etPass = (EditText) view.findViewById(R.id.etPass);
		etCapcha = (EditText) view.findViewById(R.id.etCapcha);
		btnGetCaptcha = (CaptchaButton) view.findViewById(R.id.btnGetCaptcha);
		btnRegister = (Button) view.findViewById(R.id.btnRegister);
		btnLogin = (TextView) view.findViewById(R.id.btnLogin);
		
		//设置组件
		btnGetCaptcha.setPhoneNum(edtPhone);
		// The captcha button is given both the phone field and the code field, so it works with
		// the entered number and the code box itself.
		btnGetCaptcha.setEtVerifyCode(etCapcha);
		btnGetCaptcha.setTypeRegister();
		btnGetCaptcha.setBaseActivity(context);		
		
		btnRegister.setOnClickListener(listener);
		btnLogin.setOnClickListener(listener);
		setTitle(R.string.msg_label_register);
		
		// The nation selector is set up from the same root view that setAreaCode reads here and
		// that getItemString(getView()) reads at click time.
		ViewUtils.initNationView(view);	
		btnGetCaptcha.setAreaCode(view);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the register and login ids are handled; clicks from any other view do nothing.
			switch (v.getId()) {
			case R.id.btnRegister:
				clickRegister(v);
				break;
			case R.id.btnLogin:
				clickLogin(v);
			}
		}
	};
	
	/*****************************************************************************
	 *************************************页面监听********************************
	 *****************************************************************************/
	public void clickLogin(View v) {
		Message msg = new Message();
		msg.what = MessageCode.FRAGMENT_LOGIN;
		context.fragmentCallBack(msg);
	}


	public void clickRegister(View v) {
		String phone = edtPhone.getText().toString();
		String pass = etPass.getText().toString();
		final String captcha = etCapcha.getText().toString();
		
		// The captcha check runs before field validation. Until a captcha request has succeeded,
		// the user sees only the get-captcha prompt, even if other fields are also invalid.
		if (!btnGetCaptcha.isSuccess()) {
			ViewUtils.showMessage(context, R.string.msg_toast_get_captcha);
			return;
		}
		
		String errmsg = StringUtils.verifyPhoneAndPassAndCap(phone, pass, captcha);
		
		// A non-empty string means a rule failed; TextUtils.isEmpty treats both null and "" as
		// passing.
		if(!TextUtils.isEmpty(errmsg)){
			ViewUtils.showMessage(context, errmsg);
			return;
		}
		
		final UserInfo userInfo = new UserInfo(phone, pass,
				DeviceUtils.getDeviceId());
		
		// The area code is read from the selector in the fragment's view when the button is
		// clicked, not when the form is set up.
		userInfo.setAreaCode(ViewUtils.getItemString(getView()));
		// The anonymous subclass pairs the progress dialog with the request: prepare shows it, and
		// both success and fail dismiss it.
		HttpRegister httpRegister = new HttpRegister(mApp){
			@Override
			protected void prepare() {
				context.getProcessbar().setMessage(context.getString(R.string.msg_toast_register_ing));
				context.getProcessbar().show();
				super.prepare();
			}
			@Override
			protected void success() {
				super.success();
				context.getProcessbar().dismiss();
				context.showMsg(context.getString(R.string.msg_toast_register_success));
				// The returned UserInfo is passed to the host as a login-success message and is
				// then read again for the user id.
				context.fragmentCallBack(ViewUtils.createLoginSuccessMessage(result.getData()));
				
				
				UserInfo user = result.getData();
				// Adding "" turns the numeric user id into the string user name.
				DemoApplication.getInstance().setUserName(user.getUserId()+"");
				//登陆环信
				HXUtils.loginHx(user,mApp);
			}
			@Override
			protected void fail() {
				context.getProcessbar().dismiss();
				// If the result carries no error text, the generic register-failed message is
				// shown instead.
				String msg = StringUtils.getErrorMessage(result);
				if(!TextUtils.isEmpty(msg)){
					ViewUtils.showMessage(context,msg);
				}else{
					ViewUtils.showMessage(context, R.string.msg_toast_register_fail);
				}
			}
			@Override
			public void load() {
				// The type parameter, the captcha and the user object are added before super.load,
				// so they are in place before the base class sends the request.
				mRequest.addTypeParam(1);
				mRequest.addCaptchaParam(captcha);
				mRequest.addObject(userInfo);
				super.load();
			}
		};
		
		httpRegister.load();
	}
	
	@Override
	public void onDestroy() {
		// The captcha button is cleaned up before the base fragment is destroyed.
		btnGetCaptcha.onDestory();
		super.onDestroy();
	}
	
	
	
}
