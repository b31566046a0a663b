package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * An organization in the organization and collection lists. Its service (JSON key "service")
 * is reached through getOrganizationServiceModel.
 */
public class OrganizationsModel {
	private long id;
	private String name;
	private String intro;
	private String face_url;
	private String face_thumb;
	private OrganizationServiceModel service;

	public OrganizationsModel() {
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

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getFace_url() {
		return face_url;
	}

	public void setFace_url(String face_url) {
		this.face_url = face_url;
	}

	public String getFace_thumb() {
		return face_thumb;
	}

	public void setFace_thumb(String face_thumb) {
		this.face_thumb = face_thumb;
	}

	public OrganizationServiceModel getOrganizationServiceModel() {
		return service;
	}

	public void setOrganizationServiceModel(OrganizationServiceModel service) {
		this.service = service;
	}

	/**
	 * The organization's service as seen by the user: price per use and uses left.
	 */
	public static class OrganizationServiceModel {
		private String price;
		private int count;

		public OrganizationServiceModel() {
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}
}
