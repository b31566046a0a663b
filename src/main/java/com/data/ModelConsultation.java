package com.data;

import com.torvovik.jalsanor.webserviceproxy.models.OrganizationModel;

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
	private RecordInfo record;
	private OrganizationModel organization;

	public ModelConsultation() {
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

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public String getDoctor_opinion() {
		return doctor_opinion;
	}

	public void setDoctor_opinion(String doctor_opinion) {
		this.doctor_opinion = doctor_opinion;
	}

	public String getReport_url() {
		return report_url;
	}

	public void setReport_url(String report_url) {
		this.report_url = report_url;
	}

	public RecordInfo getRecord() {
		return record;
	}

	public void setRecord(RecordInfo record) {
		this.record = record;
	}

	public OrganizationModel getOrganization() {
		return organization;
	}

	public void setOrganization(OrganizationModel organization) {
		this.organization = organization;
	}

	/**
	 * The record a consultation is about. stoplight is the traffic-light grade as text, tested is
	 * epoch seconds.
	 */
	public static class RecordInfo {
		private String stoplight;
		private int tested;
		private String file_url;

		public RecordInfo() {
		}

		public String getStoplight() {
			return stoplight;
		}

		public void setStoplight(String stoplight) {
			this.stoplight = stoplight;
		}

		public int getTested() {
			return tested;
		}

		public void setTested(int tested) {
			this.tested = tested;
		}

		public String getFile_url() {
			return file_url;
		}

		public void setFile_url(String file_url) {
			this.file_url = file_url;
		}
	}
}
