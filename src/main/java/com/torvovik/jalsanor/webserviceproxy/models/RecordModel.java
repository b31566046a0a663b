package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * One uploaded record. tested and created are epoch seconds; ext is a JSON text (stop_light,
 * findings, avgbeats ...) kept as a String and parsed by the callers.
 */
public class RecordModel {
	private long id;
	private int type;
	private int tested;
	private int created;
	private String ext;
	private String file_url;
	private String file_report;
	private String condition;
	private int consultation_num;
	private int is_consultation;

	public RecordModel() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTested() {
		return tested;
	}

	public void setTested(int tested) {
		this.tested = tested;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getFile_report() {
		return file_report;
	}

	public void setFile_report(String file_report) {
		this.file_report = file_report;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public int getConsultation_num() {
		return consultation_num;
	}

	public void setConsultation_num(int consultation_num) {
		this.consultation_num = consultation_num;
	}

	public int getIs_consultation() {
		return is_consultation;
	}

	public void setIs_consultation(int is_consultation) {
		this.is_consultation = is_consultation;
	}
}
