package com.torvovik.jalsanor.webserviceproxy.models;

import java.util.List;

/**
 * A page of services.
 */
public class ServiceListResult {
	private List<ServiceModel> services;

	public ServiceListResult() {
	}

	public List<ServiceModel> getServices() {
		return services;
	}

	public void setServices(List<ServiceModel> services) {
		this.services = services;
	}
}
