package com.jalsanor.ui.me.reservation;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One cell of the doctor's schedule grid; its type (1 corner, 2 week day, 3 period, 4 slot) picks
 * the cell's layout in DoctorSchedulerAdapter.
 */
public class DoctorSchedulerItem implements MultiItemEntity {

    private final int itemType;

    public DoctorSchedulerItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
