/*
 * Button that requests an SMS verification code for the number in a linked phone field, then shows
 * a countdown before it reads as sendable again. Callers must first give it the activity, the
 * phone field and the area code view, and pick a type with setTypeRegister or setTypeFindPass. A
 * tap validates the number, then HttpCapcha sends the area code, phone, type and device id, and
 * success starts the handler countdown from maxcount. setEtVerifyCode registers an SMS receiver
 * that writes received messages into the code field, and onDestory unregisters it.
 */
package com.tordatix.view;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tordatix.R;
import com.tordatix.activity.base.BaseActivity;
import com.lib.recevier.SMSBroadcastReceiver;
import com.lib.service.HttpCapcha;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

public class CaptchaButton extends Button {
	private EditText etPhoneNum;
	private EditText etVerifyCode;
	private int count = 0;
	private int maxcount = 60;
	private BaseActivity context;
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	/**
	 * Stays -1 until one of the type setters runs, and is sent as it stands in the request.
	 */
	private int mType = -1;
	private View areaCode;

	public void setAreaCode(View areacode) {
		this.areaCode = areacode;
	}

	private boolean success = false;

	public void setBaseActivity(BaseActivity act) {
		this.context = act;
	}

	public void setPhoneNum(EditText phone) {
		this.etPhoneNum = phone;
	}

	public CaptchaButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setText(R.string.msg_label_send_captcha);
		this.setOnClickListener(listener);
	}

	/**
	 * Each message carries the remaining seconds in what. A positive value schedules the next tick
	 * one second later with one less. Starting from 60, the text shows 59 down to 0, and the send
	 * label returns on the following tick.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			count = msg.what;
			if (count > 0) {
				handler.sendEmptyMessageDelayed(--count, 1000);
				setText(new StringBuilder(count + "") 
						.append(context
								.getString(R.string.msg_label_get_captcha_button_text)).toString());
			} else {
				setText(R.string.msg_label_send_captcha);
			}
		}
	};
	private android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final String username = etPhoneNum.getText().toString();
			final String errorMsg = StringUtils.verifyPhoneNum(username);
			if (!TextUtils.isEmpty(errorMsg)) {
				ViewUtils.showMessage(context, errorMsg);
				return;
			} else {
				HttpCapcha httpCapcha = new HttpCapcha(context.mApp) {
					@Override
					protected void success() {
						super.success();
						success = true;
						context.getProcessbar().dismiss();
						context.showMsg(context
								.getString(R.string.msg_toast_captch_has_send));
						// A countdown starts only when count is 0 or not below maxcount, so a
						// success in mid-countdown does not post a second chain of delayed
						// messages.
						if (count <= 0 || count >= maxcount) {
							handler.sendEmptyMessage(maxcount);
						}
					}

					@Override
					protected void fail() {
						context.getProcessbar().dismiss();
						success = false;
						ViewUtils.showMessage(context,
								StringUtils.getErrorMessage(result));
					}

					@Override
					protected void prepare() {
						context.getProcessbar().setMessage(R.string.msg_toast_captch_send_ing);
						context.getProcessbar().show();
						super.prepare();
					}

					@Override
					public void load() {
						// The parameters are added before super.load. For the find-password type,
						// the user id is also sent.
						mRequest.addAreaCodeParam(ViewUtils
								.getItemString(areaCode));
						mRequest.addPhoneNumParam(username);
						mRequest.addTypeParam(mType);
						switch (mType) {
						case 2:
							mRequest.addUserIdParamNotLogin(mApp
									.getUserId_2());
							break;

						}
						mRequest.addDeviceIdParam();
						super.load();
					}
				};
				httpCapcha.load();
			}
		}
	};

	public void setEtVerifyCode(EditText etVerifyCode) {
		this.etVerifyCode = etVerifyCode;
		// Each call creates and registers a new receiver, and onDestory unregisters only the one
		// held last.
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// IntentFilter对象的优先级应该尽量设到最高(int最大值为MAX_VALUE),这样对应的广播接收才能在第一时间拦截到信息
		intentFilter.setPriority(Integer.MAX_VALUE);
		// 注册广播接收器
		getContext().registerReceiver(mSMSBroadcastReceiver, intentFilter);

		mSMSBroadcastReceiver
				.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
					// 具体对验证码进行操作
					@Override
					public void onReceived(String message) {
						// The whole text handed over by the receiver is placed in the code field.
						CaptchaButton.this.etVerifyCode.setText(message);
					}
				});
	}

	public void setTypeRegister() {
		mType = 1;
	}

	public void setTypeFindPass() {
		mType = 2;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void onDestory() {
		getContext().unregisterReceiver(mSMSBroadcastReceiver);
	}

}
