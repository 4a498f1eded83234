package com.lib.service.process;

import android.content.Context;
import android.content.Intent;

import com.tordatix.activity.MyFansActivity;
import com.tordatix.activity.MyReplyActivity;
import com.lib.bean.data.Article;
import com.lib.util.MessageCode;
import com.lib.util.SharePrefUtils;
import com.lib.util.ViewUtils;

public class MessageProcessFactory {

	/**
	 * Builds the processor for resultCode and runs it on msg. Unless it is an HX message, it then
	 * shows a notification when notifications are enabled and the processor has a title. Unknown
	 * codes return null.
	 */
	public static IMessageProcessor createMessageProcesser(Context ctx,
			int resultCode, String msg) {
		IMessageProcessor<Article> mIMProcessor = null;
		boolean custome = false;
		// The notification opens the fans screen by default; only a reply switches it to the reply
		// screen.
		Class cls = MyFansActivity.class;
		Intent intent = new Intent();

		switch (resultCode) {
		case MessageCode.RESULT_FANS:// 粉丝
			mIMProcessor = new FansProcessor();
			break;
		case MessageCode.RESULT_LOGIN:// 登陆
			mIMProcessor = new LoginProcessor();
			break;
		case MessageCode.RESULT_LOGOUT:// 登出
			mIMProcessor = new LogoutProcessor();
			break;
		case MessageCode.RESULT_REPLY:// 回复
			mIMProcessor = new ReplyProcessor();
			cls = MyReplyActivity.class;
			custome = false;
			break;
		case MessageCode.RESULT_HXMESSAGE:// 环信消息
			mIMProcessor = new HXMessageProcessor();
			break;
		default:
			break;
		}

		intent.setClass(ctx, cls);

		if (mIMProcessor != null) {

			mIMProcessor.process(msg);

			if (resultCode != MessageCode.RESULT_HXMESSAGE) {

				if (SharePrefUtils.getInstance().getShowNotification()
						&& mIMProcessor.getTitle() != null) {

					ViewUtils.showNoticationMessage(ctx,
							mIMProcessor.getTitle(), mIMProcessor.getContent(),
							intent, custome);
				}

			}

		}

		return mIMProcessor;
	}
}
