/*
 * Login screen that signs in with phone and password and then logs into chat. clickLogin validates
 * the fields and sends an HttpLogin carrying a UserInfo with the device id. On success it
 * broadcasts UPDATE_USER_BIND with the returned data through MessageObservable and also gives the
 * activity a login-success message. update() reacts to that code by setting the chat user name and
 * starting HXUtils.loginHx, keeping the progress dialog up; the bind-error and bind-finish codes
 * close it, and bind-finish also finishes the activity. Other taps open password recovery or
 * registration through fragmentCallBack, start a WeChat login, or fill the form from a test
 * account list.
 */
package com.tordatix.activity.fragments;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoApplication;
import com.tordatix.R;
import com.tordatix.activity.base.TopFragment;
import com.lib.bean.data.UserInfo;
import com.lib.service.common.BaseRunnable;
import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageObservable;
import com.lib.service.http.HttpLogin;
import com.lib.util.DeviceUtils;
import com.lib.util.DialogUtils;
import com.lib.util.HXUtils;
import com.lib.util.ShareUtils;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

public class LoginFragment extends TopFragment {

	private EditText mEtPhone;
	private EditText mEtPass;
	private TextView mTvForgetPass;
	private TextView mTvRegister;
	private Button mBtnLogin;
	private View	loginWechat;

	@Override
	public void initBody(View view) {
		addBody(R.layout.f_login);
		mEtPhone = (EditText) view.findViewById(R.id.etPhoneNum);
		mEtPass = (EditText) view.findViewById(R.id.etPass);
		mTvForgetPass = (TextView) view.findViewById(R.id.tvForgetPass);
		mTvRegister = (TextView) view.findViewById(R.id.tvRegister);
		loginWechat = view.findViewById(R.id.loginWechat);
		mBtnLogin = (Button) view.findViewById(R.id.btnLogin);

		loginWechat.setOnClickListener(listener);
		mTvForgetPass.setOnClickListener(listener);
		mTvRegister.setOnClickListener(listener);
		mBtnLogin.setOnClickListener(listener);
		setTitle(R.string.msg_label_login_text);
		view.findViewById(R.id.imgSwitchLogin).setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tvForgetPass:
				clickFindPass(v);
				break;
			case R.id.btnLogin:
				clickLogin(v);
				break;
			case R.id.tvRegister:
				clickRegister(v);
				break;
			case R.id.imgSwitchLogin:
				// Picking an entry from the testusername array fills the phone. The password is
				// not built in: it is the setting "tordatix.testpassword" (empty when unset).
				final String[] usernames = context.getResources().getStringArray(R.array.testusername);
				 AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> av, View v,
							int pos, long id) {
						mEtPhone.setText(usernames[pos]);
						mEtPass.setText(System.getProperty("tordatix.testpassword", ""));
						}
				 };
				 DialogUtils.showAccountDialog(context, itemlistener, usernames);
				break;
			case R.id.loginWechat:
				ShareUtils.getInstance(context).loginWechat(context);
				break;
			default:
				break;
			}
		}
	};

	public void clickLogin(View view) {
		final String phoneNum = mEtPhone.getText().toString();
		final String password = mEtPass.getText().toString();
		String errorMsg = StringUtils
				.verifyPhoneAndPass(phoneNum, password);
		// A non-empty message means the phone or password failed the local check, and nothing is
		// sent.
		if (!TextUtils.isEmpty(errorMsg)) {
			ViewUtils.showMessage(context, errorMsg);
			return;
		}
		final UserInfo userInfo = new UserInfo(phoneNum, password,
				DeviceUtils.getDeviceId());
		HttpLogin httpLogin = new HttpLogin(mApp) {
			@Override
			protected void success() {
				super.success();
				// The broadcast carries the same result data that is handed to the activity below;
				// update() casts it to UserInfo.
				MessageObservable.getInstance().notifyMessage(MessageCode.UPDATE_USER_BIND, result.getData());
				context.getProcessbar().dismiss();
				context.showMsg(context
						.getString(R.string.msg_toast_login_success));
				context.fragmentCallBack(ViewUtils
						.createLoginSuccessMessage(result.getData()));
			}

			@Override
			protected void fail() {
				context.getProcessbar().dismiss();
				// Falls back to the generic login-fail text when the result has no error message.
				String msg = StringUtils.getErrorMessage(result);
				if(TextUtils.isEmpty(msg)){
					msg=getString(R.string.msg_toast_login_fail);
				}
				context.showMsg(msg);

			}

			@Override
			protected void prepare() {
				// The dialog is shown before super.prepare; success or fail dismisses it, and
				// success later reuses it for the chat login.
				context.getProcessbar().setMessage(
						context.getString(R.string.msg_toast_login_ing));
				context.getProcessbar().show();
				super.prepare();
			}

			@Override
			public void load() {
				// The UserInfo is attached before super.load so it travels with this request.
				mRequest.addObject(userInfo);
				super.load();
			}
		};
		httpLogin.load();
	}

	public void clickFindPass(View view) {
		// Only the what code is set; no data travels with the message.
		Message msg = new Message();
		msg.what = MessageCode.FRAGMENT_FINDPASS;
		context.fragmentCallBack(msg);
	}

	public void clickRegister(View view) {
		Message msg = new Message();
		msg.what = MessageCode.FRAGMENT_REGISTER;
		context.fragmentCallBack(msg);
	}

	@Override
	public void update(int msg, Object args) {
		super.update(msg, args);
		switch (msg) {
		case MessageCode.UPDATE_USER_BIND:
			// The dialog stays open with a chat-loading text and closes only in the bind-error or
			// bind-finish case.
			context.getProcessbar().setMessage("正在加载聊天信息...");
			UserInfo user = (UserInfo) args;
			//设置环信用户名
			DemoApplication.getInstance().setUserName(user.getUserId() + "");
			HXUtils.loginHx(user, mApp);
			break;
		case MessageCode.UPDATE_USER_BIND_ERROR:
			context.getProcessbar().dismiss();
			// In this case args is the error text itself, shown as is.
			ViewUtils.showMessage(context, (String) args);
			break;
		case MessageCode.UPDATE_USER_BIND_FINISH:
			// The closing steps run as a BaseRunnable posted to the service manager rather than
			// directly inside update().
			mApp.getServiceManager().post(new BaseRunnable(){
				@Override
				public void run() {
					context.getProcessbar().dismiss();
					ViewUtils.showMessage(context, R.string.msg_toast_wechat_grand_user_binding_success);
					context.finish();
				}
			});
			break;
		default:
			break;
		}
	}

	Handler	handler	= new Handler() {
		@Override
		public void handleMessage(Message msg) {
		
		}
	};


}
