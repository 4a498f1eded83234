/*
 * Password-reset screen that ends in a sign-in. initBody wires the CaptchaButton to the phone and
 * code fields in find-password mode with the chosen area code. clickConfrim sends nothing until
 * btnGetCaptcha reports success, then checks the phone, password and code locally. A passing form
 * becomes a UserInfo with the device id and area code, sent together with the code by an
 * HttpModifyPass whose prepare, success and fail hooks drive the activity's progress dialog. On
 * success the returned data is handed to the activity as a login-success message.
 */
package com.tordatix.activity.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tordatix.R;
import com.tordatix.activity.base.TopFragment;
import com.lib.bean.data.UserInfo;
import com.lib.service.http.HttpModifyPass;
import com.lib.util.DeviceUtils;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;
import com.lib.view.CaptchaButton;

public class FindPassFragment extends TopFragment {

	private EditText etPhoneNum;
	private EditText etCapcha;
	private EditText etPass;
	private CaptchaButton btnGetCaptcha;
	private Button btnRegister;

	@Override
	public void initBody(View view) {
		addBody(R.layout.f_find_pass_layout);
		etPhoneNum = (EditText) view.findViewById(R.id.etPhoneNum1);
		etCapcha = (EditText) view.findViewById(R.id.etCapcha1);
		btnGetCaptcha = (CaptchaButton) view.findViewById(R.id.btnGetCaptcha1);
		etPass = (EditText) view.findViewById(R.id.etPass1);
		btnRegister = (Button) view.findViewById(R.id.btnRegister1);
		btnRegister.setOnClickListener(listener);
		btnGetCaptcha.setPhoneNum(etPhoneNum);
		btnGetCaptcha.setEtVerifyCode(etCapcha);
		btnGetCaptcha.setBaseActivity(context);
		btnGetCaptcha.setTypeFindPass();
		setTitle(R.string.msg_label_findpass);
		ViewUtils.initNationView(view);
		btnGetCaptcha.setAreaCode(view);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnRegister1:
				clickConfrim(v);
				break;
			default:
				break;
			}
		}
	};

	public void clickConfrim(View view) {
		final String phoneNum = etPhoneNum.getText().toString();
		final String captcha = etCapcha.getText().toString();
		final String password = etPass.getText().toString();
		// This check comes before field validation, so a user who never requested a code sees the
		// get-captcha hint rather than a field error.
		if (!btnGetCaptcha.isSuccess()) {
			ViewUtils.showMessage(context, R.string.msg_toast_get_captcha);
			return;
		}
		String errorMsg = StringUtils.verifyPhoneAndPassAndCap(phoneNum,
				password, captcha);
		if (!TextUtils.isEmpty(errorMsg)) {
			ViewUtils.showMessage(context, errorMsg);
			return;
		}
		final UserInfo userInfo = new UserInfo(phoneNum, password,
				DeviceUtils.getDeviceId());
		// The area code is read from the nation view that initBody set up, so it matches what the
		// captcha was requested for.
		userInfo.setAreaCode(ViewUtils.getItemString(getView()));
		HttpModifyPass httpModifyPass = new HttpModifyPass(mApp) {
			@Override
			protected void success() {
				super.success();
				context.getProcessbar().dismiss();
				context.showMsg(context
						.getString(R.string.msg_toast_password_modify_success));
				// Success hands the activity the same kind of message that a login builds through
				// createLoginSuccessMessage, carrying the returned data.
				context.fragmentCallBack(ViewUtils
						.createLoginSuccessMessage(result.getData()));
			}

			@Override
			protected void fail() {
				context.getProcessbar().dismiss();
				String msg = StringUtils.getErrorMessage(result);
				// When the result carries no error message, the generic find-fail text is shown
				// instead.
				if(TextUtils.isEmpty(msg)){
					msg=getString(R.string.msg_toast_find_fail);
				}
				context.showMsg(msg);
			}

			@Override
			protected void prepare() {
				// The dialog is shown before super.prepare, and both success and fail dismiss it.
				context.getProcessbar().setMessage(
						context.getString(R.string.msg_toast_password_modify_ing));
				context.getProcessbar().show();
				super.prepare();
			}

			@Override
			public void load() {
				// The user info and the captcha are attached before super.load, so they travel
				// with this request.
				mRequest.addObject(userInfo);
				mRequest.addCaptchaParam(captcha);
				super.load();
			}
		};
		httpModifyPass.load();
	}

	public void onDestroy() {
		// The captcha button is torn down before the fragment's own destruction.
		btnGetCaptcha.onDestory();
		super.onDestroy();
	}
}
