package com.lib.service.process;

import com.lib.bean.data.Article;
import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageObservable;
import com.lib.service.common.MessageTabHostObservable;

/**
 * The payload is ignored; only RESULT_HXMESSAGE goes to both observables. It uses the same
 * title as ReplyProcessor, but under a different code.
 */
public class HXMessageProcessor implements IMessageProcessor<Article> {

	private String title = "您有新回复";
	private String content = "点击查看";
	
	@Override
	public void process(String msg) {
		MessageTabHostObservable.getInstance().notifyMessage(MessageCode.RESULT_HXMESSAGE, null);
		MessageObservable.getInstance().notifyMessage(MessageCode.RESULT_HXMESSAGE, null);
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getContent() {
		return content;
	}
}
