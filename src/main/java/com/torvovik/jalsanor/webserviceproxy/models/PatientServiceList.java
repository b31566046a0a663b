package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * A service the patient has bought: count uses left of total_count for device type type.
 */
public class PatientServiceList {
	private int type;
	private int count;
	private int total_count;
	private OrganizationModel organization;

	public PatientServiceList() {
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public OrganizationModel getOrganization() {
		return organization;
	}

	public void setOrganization(OrganizationModel organization) {
		this.organization = organization;
	}
}
