package com.data;

import com.torvovik.jalsanor.webserviceproxy.models.UserModel;

/**
 * One health opinion written by a doctor; created is epoch seconds.
 */
public class ModelOpinion {
	private UserModel doctor;
	private String content;
	private int created;

	public ModelOpinion() {
	}

	public UserModel getDoctor() {
		return doctor;
	}

	public void setDoctor(UserModel doctor) {
		this.doctor = doctor;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}
}
