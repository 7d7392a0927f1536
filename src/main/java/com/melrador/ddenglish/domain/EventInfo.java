/*
 * Pairs an integer message type with an untyped content object; readers must cast the content by
 * the type, since nothing here ties the two together.
 */
package com.melrador.ddenglish.domain;

/**
 * 消息实体类
 */
public class EventInfo {

	/** 消息类型 */
	private int message_type;

	/** 消息内容 */
	private Object message_content;

	public Object getMessage_content() {
		return this.message_content;
	}

	public int getMessage_type() {
		return this.message_type;
	}

	public void setMessage_content(Object message_content) {
		this.message_content = message_content;
	}

	public void setMessage_type(int message_type) {
		this.message_type = message_type;
	}
}
