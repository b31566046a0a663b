package com.data;

/**
 * One activity diary entry; start_time and created are epoch seconds.
 */
public class ModelActivitys {
	private int id;
	private int start_time;
	private String detail;
	private int created;

	public ModelActivitys() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStart_time() {
		return start_time;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}
}
