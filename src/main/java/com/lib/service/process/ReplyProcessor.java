/*
 * Handles a reply message by decoding it as a Result holding a list of articles, adding them to
 * the shared reply list, and notifying the tab host observable and then the general one. Title and
 * content never change, and the title equals HXMessageProcessor's.
 */
package com.lib.service.process;

import com.tordatix.Constant;
import com.lib.bean.common.Result;
import com.lib.bean.data.Article;
import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageDataFactory;
import com.lib.service.common.MessageObservable;
import com.lib.service.common.MessageTabHostObservable;

import java.util.List;

public class ReplyProcessor implements IMessageProcessor<Article> {

	private String title = "您有新回复";
	private String content = "点击查看";
	
	@Override
	public void process(String msg) {
		// The articles are appended to the reply list before notifying with RESULT_REPLY, so
		// observers can already read them.
		Result<List<Article>> data = Constant.gson.fromJson(msg, Constant.TYPE_LIST_ARTICLE);
		MessageDataFactory.getInstance().getMessageReply().addList(data.getData());
		MessageTabHostObservable.getInstance().notifyMessage(MessageCode.RESULT_REPLY, null);
		MessageObservable.getInstance().notifyMessage(MessageCode.RESULT_REPLY, null);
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
