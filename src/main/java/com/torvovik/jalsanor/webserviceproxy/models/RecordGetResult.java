package com.torvovik.jalsanor.webserviceproxy.models;

import java.util.List;

/**
 * Records fetched by id.
 */
public class RecordGetResult {
	private List<RecordModel> records;

	public RecordGetResult() {
	}

	public List<RecordModel> getRecords() {
		return records;
	}

	public void setRecords(List<RecordModel> records) {
		this.records = records;
	}
}
