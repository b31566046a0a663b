package com.torvovik.jalsanor.webserviceproxy.models;

import java.util.List;

/**
 * A service package on sale. created is epoch seconds, expired_day the validity in days.
 */
public class ServicePackage {
	private int id;
	private String title;
	private String price;
	private int created;
	private int expired_day;
	private List<ServicePackModel> types;
	private OrganizationModel organization;

	public ServicePackage() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public int getExpired_day() {
		return expired_day;
	}

	public void setExpired_day(int expired_day) {
		this.expired_day = expired_day;
	}

	public List<ServicePackModel> getTypes() {
		return types;
	}

	public void setTypes(List<ServicePackModel> types) {
		this.types = types;
	}

	public OrganizationModel getOrganization() {
		return organization;
	}

	public void setOrganization(OrganizationModel organization) {
		this.organization = organization;
	}
}
