/*
 * Adapts a Xiaomi push message to the app's Message model so the click handlers can report it and
 * open it. Title and description are copied unchanged, while the id and link come from the JSON
 * body when it parses. Type, group, read state and creation time are fixed values because a push
 * carries none of them.
 */
package com.netease.edu.study.message.pushmessage;

import com.netease.edu.study.message.constant.MessageTypeGroup;
import com.netease.edu.study.message.model.Message;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.LegalModelParser;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class MIMessageImpl implements Message
{
	private long messageId;//消息id
	private String title;//消息标题
	private String description;
	private String linkUrl;//消息链接

	public MIMessageImpl(MiPushMessage miPushMessage)
	{
		title = miPushMessage.getTitle();
		description = miPushMessage.getDescription();
		// If the content parses into MiContentDto, the id and link come from mid and lc. Otherwise the id
		// stays 0, so click reporting skips it, and the raw content becomes the link.
		MiContentDto contentDto = new LegalModelParser().fromJson(miPushMessage.getContent(),MiContentDto.class);
		if(contentDto != null) {
			messageId = contentDto.getMid();
			linkUrl = contentDto.getLc();
		} else {
			messageId = 0;
			linkUrl = miPushMessage.getContent();
		}
	}

	@Override
	public long getId()
	{
		return messageId;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public String getContent()
	{
		// The push description, not its content body, is returned as the Message content.
		return description;
	}

	@Override
	public String getLinkUrl()
	{
		return linkUrl;
	}

	@Override
	public int getType()
	{
		return MessageTypeGroup.UNKNOWN.getValue();
	}

	@Override
	public MessageTypeGroup getMsgGroup()
	{
		return MessageTypeGroup.UNKNOWN;
	}

	@Override
	public boolean isRead()
	{
		return false;
	}

	@Override
	public String getCreateTime()
	{
		return "";
	}

	/**
	 * Target type for parsing the push body. Its check always returns true, so any object the
	 * parser produces is accepted and supplies mid and lc.
	 */
	private static class MiContentDto implements LegalModel {
		private long mid;
		private String lc;

		public long getMid() {
			return mid;
		}

		public String getLc() {
			return lc;
		}

		@Override
		public boolean check() {
			return true;
		}
	}
}
