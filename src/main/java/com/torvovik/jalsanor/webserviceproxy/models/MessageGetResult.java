package com.torvovik.jalsanor.webserviceproxy.models;

import com.data.MessagesModel;
import java.util.List;

/**
 * Messages for the user.
 */
public class MessageGetResult {
	private List<MessagesModel> messages;

	public MessageGetResult() {
	}

	public List<MessagesModel> getMessages() {
		return messages;
	}

	public void setMessages(List<MessagesModel> messages) {
		this.messages = messages;
	}
}
