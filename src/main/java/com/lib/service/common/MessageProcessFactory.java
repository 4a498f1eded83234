/*
 * Routes a push payload to a processor chosen by its numeric result field, lets that processor
 * handle the payload, and may show a notification that opens a chosen activity. The processor is
 * returned so callers can inspect it.
 */
package com.lib.service.common;

import android.content.Context;
import android.content.Intent;

import com.tordatix.activity.MyFansActivity;
import com.tordatix.activity.MyReplyActivity;
import com.tordatix.activity.SplashActivity;
import com.lib.bean.data.Article;
import com.lib.service.process.FansProcessor;
import com.lib.service.process.HXMessageProcessor;
import com.lib.service.process.IMessageProcessor;
import com.lib.service.process.LoginProcessor;
import com.lib.service.process.LogoutProcessor;
import com.lib.service.process.ReplyProcessor;
import com.lib.service.process.VersionUpdateProcessor;
import com.lib.util.SharePrefUtils;
import com.lib.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageProcessFactory {
	
	public static IMessageProcessor  dispatchMessage(Context ctx, String msg){
		IMessageProcessor<Article>  processer = null;
		int  resultCode = 0;
		try {
			// If msg is not JSON or lacks result, resultCode stays 0, no case matches, and null is
			// returned without any notification.
			resultCode = new JSONObject(msg).getInt("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		boolean  custome = false;
		// Notifications open MyFansActivity unless the code is RESULT_REPLY or
		// RESULT_UPDATE_VERSION.
		Class  cls = MyFansActivity.class;
		Intent   intent = new Intent();
		switch(resultCode){
		   case MessageCode.RESULT_REPLY:
			   processer = new ReplyProcessor();
			   cls = MyReplyActivity.class;
			   // custome stays false on every path, so showNoticationMessage always receives
			   // false.
			   custome = false;
			   break;
		   case MessageCode.RESULT_LOGIN:			 
			   processer = new LoginProcessor();
			   break;
		   case MessageCode.RESULT_LOGOUT:
			   processer = new LogoutProcessor();
			   break;
		   case MessageCode.RESULT_HXMESSAGE:
			   processer = new HXMessageProcessor();
			   break;
		   case MessageCode.RESULT_FANS:
			   processer = new FansProcessor();
			   break;
		   case MessageCode.RESULT_UPDATE_VERSION:
			   cls       = SplashActivity.class;
			   processer = new VersionUpdateProcessor();
			   break;
		}
		// The target class is set even when no processor exists; in that case the intent goes
		// unused.
		intent.setClass(ctx, cls);
		if(processer!=null){
			processer.process(msg);
			// HX messages, and login and logout (no title), are processed without a notification.
			// Other messages notify only when the user setting allows it. The notification opens cls.
			if(resultCode!=MessageCode.RESULT_HXMESSAGE&&SharePrefUtils.getInstance().getShowNotification()&&processer.getTitle()!=null){
				ViewUtils.showNoticationMessage(ctx, processer.getTitle(), processer.getContent(), intent, custome);
			}
		}		
		// Null for any code without a case.
		return processer;
	}
}
