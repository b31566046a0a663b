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

	public String getContent() {
		return content;
	}

	public int getCreated() {
		return created;
	}
}
