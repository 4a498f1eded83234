/*
 * Decodes a version message and notifies both observables before replacing title and content with
 * the version's title and update text. An observer calling getTitle during that notification
 * therefore sees the previous text, the fixed defaults on the first message; the new text then
 * stays until the next message.
 */
package com.lib.service.process;

import com.tordatix.Constant;
import com.lib.bean.common.Result;
import com.lib.bean.data.Article;
import com.lib.bean.data.Version;
import com.lib.service.common.MessageCode;
import com.lib.service.common.MessageObservable;
import com.lib.service.common.MessageTabHostObservable;

public class VersionUpdateProcessor implements IMessageProcessor<Article> {

	private String title = "新版本更新";
	private String content = "点击查看";
	
	@Override
	public void process(String msg) {
		Result<Version> data = Constant.gson.fromJson(msg, Constant.TYPE_VERSION);
		MessageTabHostObservable.getInstance().notifyMessage(MessageCode.RESULT_UPDATE_VERSION, null);
		MessageObservable.getInstance().notifyMessage(MessageCode.RESULT_UPDATE_VERSION, null);
		title = data.getData().getTitle();
		content = data.getData().getUpdateContent();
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
