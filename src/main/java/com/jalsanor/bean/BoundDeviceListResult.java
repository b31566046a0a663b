package com.jalsanor.bean;

import com.jalsanor.ui.me.activition.Device3GEntity;

import java.util.List;

/**
 * The 3G (GPRS) devices bound to the user, as patient_gprs_list and patient_bind_gprs answer them.
 */
public class BoundDeviceListResult {

    private List<Device3GEntity> list;

    public List<Device3GEntity> getList() {
        return list;
    }
}
