package com.torvovik.pdf;

import android.content.Context;

/**
 * The Holter report of a locally stored record: as the ECG report, with the recording's start and
 * end and its length, and the trace of its first minute (a Holter record runs for hours).
 */
public class HolterPdfGenerator extends EcgPdfGenerator {

	private static final float TRACE_SECONDS = 60f;

	public HolterPdfGenerator(Context context, String path) {
		super(context, path);
	}

	@Override
	public HolterPdfGenerator setData(byte[] data, int sampling, int adUnit, int passageNumbers, int baseline) {
		super.setData(data, sampling, adUnit, passageNumbers, baseline);
		return this;
	}

	@Override
	public HolterPdfGenerator setReportName(String reportName) {
		super.setReportName(reportName);
		return this;
	}

	public HolterPdfGenerator setPatientInfo(String name, String birthday, String sex, String idCard, String address,
			String contact, String deviceName, String organization, long startTime, long endTime) {
		super.setPatientInfo(name, birthday, sex, idCard, address, contact, deviceName, organization, startTime);
		addLine("End", format(endTime));
		long minutes = Math.max(0, endTime - startTime) / 60000;
		addLine("Duration", minutes / 60 + " h " + minutes % 60 + " min");
		return this;
	}

	@Override
	protected float seconds() {
		return TRACE_SECONDS;
	}
}
