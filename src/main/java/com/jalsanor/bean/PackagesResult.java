package com.jalsanor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of service_package: the packages on sale.
 */
public class PackagesResult {

    private List<PackageBean> packages;

    public List<PackageBean> getPackages() {
        return packages == null ? new ArrayList<>() : packages;
    }
}
