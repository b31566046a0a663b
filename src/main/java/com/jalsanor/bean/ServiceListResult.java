package com.jalsanor.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of patient_service_list: the consultations the user has bought, per organisation and
 * device type, with how many are left.
 */
public class ServiceListResult {

    @SerializedName("PatientService")
    private List<ServiceBean> patientService;

    public List<ServiceBean> getPatientService() {
        return patientService == null ? new ArrayList<>() : patientService;
    }

    public static class ServiceBean {
        private int oid;
        private int type;
        private int count;
        private int total_count;
        private Organization organization;

        public int getOid() { return oid; }
        public int getType() { return type; }
        public int getCount() { return count; }
        public int getTotal_count() { return total_count; }
        public Organization getOrganization() { return organization; }
    }
}
