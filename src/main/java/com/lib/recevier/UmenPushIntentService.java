package com.lib.recevier;

import android.content.Context;
import android.content.Intent;

import com.lib.service.common.MessageProcessFactory;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Push entry point. The JSON "body" extra is parsed, its extra "data" value is dispatched, and a
 * click is tracked.
 */
public class UmenPushIntentService extends UmengBaseIntentService {
	@Override
    protected void onMessage(Context context, Intent intent) {		
        super.onMessage(context, intent);
        // Any parse or dispatch exception is swallowed, which also skips click tracking.
        try {
			String message = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(message));
			if(msg.extra!=null){
				MessageProcessFactory.dispatchMessage(context, msg.extra.get("data"));
			}
			UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
		} catch (Exception e) {
		}
    }
}
