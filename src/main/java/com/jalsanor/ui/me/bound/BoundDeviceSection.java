package com.jalsanor.ui.me.bound;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.jalsanor.db.entity.AlreadyBoundDeviceEntity;

/**
 * One row of the bound list: a group title or one bound device.
 */
public class BoundDeviceSection extends SectionEntity<AlreadyBoundDeviceEntity> {

    public BoundDeviceSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public BoundDeviceSection(AlreadyBoundDeviceEntity device) {
        super(device);
    }
}
