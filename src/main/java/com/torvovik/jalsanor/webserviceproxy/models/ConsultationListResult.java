package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * A page of consultations for a doctor.
 * Nothing reads its fields, so it keeps none.
 */
public class ConsultationListResult {
    public ConsultationListResult() {
    }
}
