package com.data;

import com.torvovik.jalsanor.webserviceproxy.models.OrganizationModel;
import com.torvovik.jalsanor.webserviceproxy.models.RecordModel;

/**
 * One consultation the patient applied for. state 2 = finished (report_url then holds the
 * report); created is epoch seconds.
 */
public class ModelConsultation {
	private int id;
	private int type;
	private int state;
	private int created;
	private String doctor_opinion;
	private String report_url;
	private RecordModel record;
	private OrganizationModel organization;

	public ModelConsultation() {
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	public int getCreated() {
		return created;
	}

	public String getDoctor_opinion() {
		return doctor_opinion;
	}

	public String getReport_url() {
		return report_url;
	}

	public RecordModel getRecord() {
		return record;
	}

	public OrganizationModel getOrganization() {
		return organization;
	}
}
