package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * A page of the patient's consultations and the doctors they name, keyed by user id.
 * Nothing reads its fields, so it keeps none.
 */
public class ConsultationPatientListResult {
    public ConsultationPatientListResult() {
    }
}
