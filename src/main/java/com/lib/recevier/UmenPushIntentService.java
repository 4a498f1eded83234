package com.lib.recevier;

import android.content.Context;
import android.content.Intent;

import com.lib.service.common.MessageProcessFactory;
import com.lib.util.ViewUtils;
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
        // Any parse or dispatch exception is swallowed; a parse exception also skips click tracking.
        try {
			String message = intent.getStringExtra("body");
			final UMessage msg = new UMessage(new JSONObject(message));
			if(msg.extra!=null){
				// Dispatched on the main thread, since the listeners of the processors' messages touch views.
				ViewUtils.getApp(context).getServiceManager().post(new Runnable() {
					public void run() {
						try {
							MessageProcessFactory.dispatchMessage(getApplicationContext(), msg.extra.get("data"));
						} catch (Exception e) {
						}
					}
				}, 0);
			}
			UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
		} catch (Exception e) {
		}
    }
}
