/*
 * A button that asks the server for an SMS captcha for the phone number in a linked field, then
 * counts down before it can be tapped again. Before use the host must call setBaseActivity and
 * setPhoneNum. It may also call setAreaCode, a type setter and setEtVerifyCode; the last registers
 * an SMS receiver that copies incoming text into the code field, and onDestory must unregister it
 * later. A tap checks the number and sends an HttpCapcha request. On success the handler countdown
 * starts, and while count is above zero no new request is sent.
 */
package com.lib.view;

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
import com.lib.service.http.HttpCapcha;
import com.lib.util.StringUtils;
import com.lib.util.ViewUtils;

/**
 * Button that requests an SMS captcha and counts down until it may be sent again.
 */
public class CaptchaButton extends Button {
    /**
     * Remaining seconds of the countdown.
     */
    private int count = 0;
    /**
     * Countdown start value in seconds.
     */
    private int maxcount = 60;

    /**
     * Ticks the countdown once per second.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the seconds left. Example: success sends 60, so this sets count to
            // 60, posts 59 for one second later and shows 59. The chain runs down to a label of 0,
            // and then the message with 0 restores the send text.
            count = msg.what;
            if (count > 0) {
                // The pre-decrement makes count equal to the pending message's value, which keeps
                // the click guard active until the final 0 arrives.
                handler.sendEmptyMessageDelayed(--count, 1000);
                CaptchaButton.this.setText(count + context.getString(R.string.msg_label_get_captcha_button_text));
            } else {
                CaptchaButton.this.setText(R.string.msg_label_send_captcha);
            }
        }
    };

    public CaptchaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setText(R.string.msg_label_send_captcha);
        this.setOnClickListener(listener);
    }

    private View areaCode;

    public void setAreaCode(View areacode) {
        this.areaCode = areacode;
    }

    private BaseActivity context;

    public void setBaseActivity(BaseActivity act) {
        context = act;
    }

    private EditText etPhoneNum;
    private EditText etVerifyCode;

    public void setPhoneNum(EditText phone) {
        this.etPhoneNum = phone;
    }

    public void setEtVerifyCode(EditText etVerifyCode) {
        this.etVerifyCode = etVerifyCode;
        // listen for incoming SMS to fill in the code
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority, so this receiver hears the SMS broadcast before receivers with lower
        // priority.
        intentFilter.setPriority(Integer.MAX_VALUE);
        // Each call registers a new receiver and replaces the field, so onDestory unregisters only
        // the latest one; call this once per button.
        this.getContext().registerReceiver(mSMSBroadcastReceiver, intentFilter);
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {

            @Override
            public void onReceived(String message) {
                CaptchaButton.this.etVerifyCode.setText(message);

            }
        });
    }

    private SMSBroadcastReceiver mSMSBroadcastReceiver;

    /**
     * Captcha type: 1 register, 2 find password.
     */
    private int mType = -1;
    private boolean success = false;
    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // No new captcha while the countdown runs.
            if (count > 0) {
                return;
            }
            // Read at tap time and captured by the request below.
            final String username = etPhoneNum.getText().toString();
            String errorMsg = StringUtils.verifyPhoneNum(username);
            if (!TextUtils.isEmpty(errorMsg)) {
                ViewUtils.showMessage(context, errorMsg);
            } else {

                HttpCapcha httpCapcha = new HttpCapcha(context.mApp) {
                    @Override
                    protected void success() {
                        super.success();
                        CaptchaButton.this.success = true;
                        context.getProcessbar().dismiss();
                        context.showMsg(context.getString(R.string.msg_toast_captch_has_send));
                        // Starts the countdown only when none is running; a count from 1 to 59
                        // means one is already ticking and is left alone.
                        if (count <= 0 || count >= maxcount) {
                            CaptchaButton.this.handler.sendEmptyMessage(maxcount);
                        }
                    }

                    @Override
                    protected void fail() {
                        context.getProcessbar().dismiss();
                        CaptchaButton.this.success = false;
                        ViewUtils.showMessage(context, StringUtils.getErrorMessage(result));
                    }

                    @Override
                    protected void prepare() {
                        context.getProcessbar().setMessage(R.string.msg_toast_captch_send_ing);
                        context.getProcessbar().show();
                        super.prepare();
                    }

                    @Override
                    public void load() {
                        mRequest.addAreaCodeParam(ViewUtils.getItemString(areaCode));
                        mRequest.addPhoneNumParam(username);
                        // mType stays -1 when neither type setter was called, and that value is
                        // sent as it is.
                        mRequest.addTypeParam(mType);
                        switch (mType) {
                            case 2:
                                // Find-password requests also carry the user id from the user
                                // manager.
                                mRequest.addUserIdParamNotLogin(mApp.getUserManager().getUserId());
                                break;
                            default:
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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Unregisters the SMS receiver.
     */
    public void onDestory() {
        this.getContext().unregisterReceiver(mSMSBroadcastReceiver);
    }

    public void setTypeRegister() {
        mType = 1;
    }

    public void setTypeFindPass() {
        mType = 2;
    }

}
