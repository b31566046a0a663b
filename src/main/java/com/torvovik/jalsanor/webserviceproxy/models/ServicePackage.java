package com.torvovik.jalsanor.webserviceproxy.models;

import java.util.List;

/**
 * A service package on sale. created is epoch seconds, expired_day the validity in days.
 */
public class ServicePackage {
    private int id;
    private String title;
    private String price;
    private int created;
    private int expired_day;
    private List<ServicePackModel> types;
    private OrganizationModel organization;

    public ServicePackage() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getCreated() {
        return created;
    }

    public int getExpired_day() {
        return expired_day;
    }

    public List<ServicePackModel> getTypes() {
        return types;
    }

    public OrganizationModel getOrganization() {
        return organization;
    }
}
