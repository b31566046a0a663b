package com.torvovik.jalsanor.webserviceproxy.models;

import java.util.List;
import java.util.Map;

/**
 * A page of the patient's consultations and the doctors they name, keyed by user id.
 */
public class ConsultationPatientListResult {
	private List<ConsultationModel> consultations;
	private Map<Long, UserModel> users;

	public ConsultationPatientListResult() {
	}

	public List<ConsultationModel> getConsultations() {
		return consultations;
	}

	public void setConsultations(List<ConsultationModel> consultations) {
		this.consultations = consultations;
	}

	public Map<Long, UserModel> getUsers() {
		return users;
	}

	public void setUsers(Map<Long, UserModel> users) {
		this.users = users;
	}
}
