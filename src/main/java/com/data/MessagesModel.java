package com.data;

/**
 * One message to the user. type tells the kind (3 = invitation), content is a template key,
 * iDeal 1 = already answered. created is epoch seconds.
 */
public class MessagesModel {
	private int id;
	private int type;
	private String content;
	private String from_name;
	private int created;
	private int iDeal;

	public MessagesModel() {
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getFrom_name() {
		return from_name;
	}

	public int getCreated() {
		return created;
	}

	public int getiDeal() {
		return iDeal;
	}
}
