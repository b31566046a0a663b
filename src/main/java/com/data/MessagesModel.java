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

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrom_name() {
		return from_name;
	}

	public void setFrom_name(String from_name) {
		this.from_name = from_name;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public int getiDeal() {
		return iDeal;
	}

	public void setiDeal(int iDeal) {
		this.iDeal = iDeal;
	}
}
