package com.torvovik.jalsanor.webserviceproxy.models;

import com.jalsanor.bean.Organization;

/**
 * An organization as it is nested in packages, bought services and consultations.
 */
public class OrganizationModel extends Organization {
}
