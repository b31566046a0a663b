package com.torvovik.jalsanor.webserviceproxy.models;

import com.jalsanor.bean.Organization;

/**
 * An organization in the organization and collection lists. Its service (JSON key "service",
 * price per use and uses left) is reached through getOrganizationServiceModel.
 */
public class OrganizationsModel extends OrganizationModel {

    public Organization.ServicesBean getOrganizationServiceModel() {
        return getService();
    }
}
