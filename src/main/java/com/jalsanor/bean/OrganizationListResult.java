package com.jalsanor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of organization_type: the organisations with a service for a device type.
 */
public class OrganizationListResult {

    private List<Organization> organizations;

    public List<Organization> getOrganizations() {
        return organizations == null ? new ArrayList<>() : organizations;
    }
}
