/*
 * Registers four cell layouts, keyed by the type numbers 1 to 4 that DoctorActivity gives each
 * DoctorSchedulerItem: 1 is the corner, 2 the week header, 3 the period column and 4 a scheduler
 * cell. The numbers used there must match these keys. convert binds nothing, so each cell shows
 * only its layout's static content.
 */
package com.jalsanor.ui.me.reservation;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;

import java.util.List;

public class DoctorSchedulerAdapter extends BaseMultiItemQuickAdapter<DoctorSchedulerItem, BaseDataBindingViewHolder> {

    public DoctorSchedulerAdapter(List<DoctorSchedulerItem> data) {
        super(data);
        addItemType(1, R.layout.activity_doctor_rv_item_none);
        addItemType(2, R.layout.activity_doctor_rv_item_week);
        addItemType(3, R.layout.activity_doctor_rv_item_period);
        addItemType(4, R.layout.activity_doctor_rv_item_scheduler);
    }

    @Override
    protected void convert(BaseDataBindingViewHolder helper, DoctorSchedulerItem item) {

    }
}
