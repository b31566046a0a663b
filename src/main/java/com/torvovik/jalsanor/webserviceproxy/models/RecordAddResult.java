package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * Answer of record_add: the new record id, the report (PDF) address and the analysis as a JSON
 * text.
 */
public class RecordAddResult {
	private long id;
	private String file_report;
	private String ext;

	public RecordAddResult() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFile_report() {
		return file_report;
	}

	public void setFile_report(String file_report) {
		this.file_report = file_report;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
