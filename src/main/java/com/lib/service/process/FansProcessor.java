/*
 * Handles a fans message by decoding it with the shared Gson instance as a Result holding a list
 * of users; the tab host observable is notified before the general one.
 */
package com.lib.service.process;

import com.tordatix.Constant;
import com.lib.bean.common.Result;
import com.lib.bean.data.Article;
import com.lib.bean.data.UserInfo;
import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageDataFactory;
import com.lib.service.common.MessageObservable;
import com.lib.service.common.MessageTabHostObservable;

import java.util.List;

/**
 * Appends the received users to the fans list, then notifies both observables with RESULT_FANS.
 * Title and content are fixed.
 */
public class FansProcessor implements IMessageProcessor<Article> {

	private String title = "您有新粉丝";
	private String content = "点击查看";
	
	@Override
	public void process(String msg) {
		// msg must be a JSON object; a null or empty string decodes to null and the next line then
		// throws.
		Result<List<UserInfo>> data = Constant.gson.fromJson(msg, Constant.TYPE_LIST_USERINFO);
		MessageDataFactory.getInstance().getMessageFans().addList(data.getData());
		MessageTabHostObservable.getInstance().notifyMessage(MessageCode.RESULT_FANS, null);
		MessageObservable.getInstance().notifyMessage(MessageCode.RESULT_FANS, null);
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
