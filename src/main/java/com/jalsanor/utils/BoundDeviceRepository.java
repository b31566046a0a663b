package com.jalsanor.utils;

import android.app.Application;

import com.torvovik.device.TorvovikDevice;
import com.jalsanor.base.App;
import com.jalsanor.db.entity.AlreadyBoundDeviceEntity;
import com.jalsanor.db.entity.AlreadyBoundDeviceEntity_;

import io.objectbox.Box;
import io.objectbox.android.ObjectBoxLiveData;

/**
 * The bound devices kept in ObjectBox, one entity per device address.
 */
public class BoundDeviceRepository {

    private final Application application;

    public BoundDeviceRepository(Application application) {
        this.application = application;
    }

    // The store opens on first use only.
    private Box<AlreadyBoundDeviceEntity> box() {
        return ((App) application).getBoxStore().boxFor(AlreadyBoundDeviceEntity.class);
    }

    public void bind(TorvovikDevice device) {
        saveDevice(device);
    }

    public void saveDevice(TorvovikDevice device) {
        saveBoundDevice(AlreadyBoundDeviceEntity.get(device));
    }

    // A device bound again replaces its earlier entity, keeping its alias.
    public void saveBoundDevice(AlreadyBoundDeviceEntity device) {
        AlreadyBoundDeviceEntity old = box().query().equal(AlreadyBoundDeviceEntity_.address, device.getAddress(),
                io.objectbox.query.QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
        if (old != null) {
            device.setId(old.getId());
            if (device.getAlias() == null) {
                device.setAlias(old.getAlias());
            }
        }
        box().put(device);
    }

    public void unbind(AlreadyBoundDeviceEntity device) {
        box().remove(device.getId());
    }

    public ObjectBoxLiveData<AlreadyBoundDeviceEntity> getBoundDevices() {
        return new ObjectBoxLiveData<>(box().query().build());
    }
}
