/*
 * Scans each PDU of an incoming SMS broadcast. When a body contains smsPre, both smsPre and smsEnd
 * are cut out, the remainder goes to the shared listener, and the ordered broadcast is aborted.
 */
package com.lib.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    /**
     * Static, so every instance shares one listener and whichever instance calls the setter last
     * wins; it must be set before a matching SMS arrives.
     */
    private static MessageListener mMessageListener;
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private static final String smsPre = "【芥末圈】您的验证码为";
    private static final String smsEnd = "，请于3分钟内正确输入验证码";
    @Override
    public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();
        if (action.equals(SMS_RECEIVED_ACTION)) {
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            for (Object pdu : pdus) {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                String text = sms.getDisplayMessageBody();
                if(text!=null&&text.indexOf(smsPre)!=-1){
                	// For a body of smsPre + "123456" + smsEnd, this leaves "123456".
                	text = text.replace(smsPre, "").replace(smsEnd, "");
                	mMessageListener.onReceived(text);
                	abortBroadcast();
                }
            }
        }
    }
    public void setOnReceivedMessageListener(MessageListener messageListener) {
        this.mMessageListener = messageListener;
    }
    public interface MessageListener {
        public void onReceived(String message);
    }
}
