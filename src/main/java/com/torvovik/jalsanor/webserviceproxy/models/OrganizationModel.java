package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * An organization as it is nested in packages, bought services and consultations.
 */
public class OrganizationModel {
	private long id;
	private String name;
	private String face_url;

	public OrganizationModel() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFace_url() {
		return face_url;
	}

	public void setFace_url(String face_url) {
		this.face_url = face_url;
	}
}
