package com.torvovik.jalsanor.webserviceproxy.models;

import java.util.List;

/**
 * A page of consultations for a doctor.
 */
public class ConsultationListResult {
	private List<ConsultationModel> consultations;

	public ConsultationListResult() {
	}

	public List<ConsultationModel> getConsultations() {
		return consultations;
	}

	public void setConsultations(List<ConsultationModel> consultations) {
		this.consultations = consultations;
	}
}
