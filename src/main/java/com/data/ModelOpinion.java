package com.data;

import com.torvovik.jalsanor.webserviceproxy.models.UserModel;

/**
 * One health opinion written by a doctor; created is epoch seconds; id is where the next page
 * of the list starts.
 */
public class ModelOpinion {
	private int id;
	private UserModel doctor;
	private String content;
	private int created;

	public ModelOpinion() {
	}

	public int getId() {
		return id;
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
