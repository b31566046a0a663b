package com.torvovik.jalsanor.webserviceproxy.models;

import com.jalsanor.bean.Organization;

/**
 * A service the patient has bought: count uses left of total_count for device type type, with
 * the organization that gives it.
 */
public class PatientServiceList extends Organization.ServicesBean {
    private OrganizationModel organization;

    public OrganizationModel getOrganization() {
        return organization;
    }
}
