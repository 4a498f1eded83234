package com.lib.service.process;

import com.lib.bean.data.Article;
import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageObservable;
import com.lib.service.common.MessageTabHostObservable;

/**
 * Ignores the payload and sends RESULT_LOGOUT, the code UserManager uses on logout. Title and
 * content are null.
 */
public class LogoutProcessor implements IMessageProcessor<Article> {

	@Override
	public void process(String msg) {
		MessageTabHostObservable.getInstance().notifyMessage(MessageCode.RESULT_LOGOUT, null);
		MessageObservable.getInstance().notifyMessage(MessageCode.RESULT_LOGOUT, null);
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getContent() {
		return null;
	}
}
