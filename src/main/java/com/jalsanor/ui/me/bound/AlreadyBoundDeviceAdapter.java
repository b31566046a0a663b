/*
 * Renders the bound-device list as sections using two layouts, one for device rows and one for
 * group headers. Device rows bind the section's wrapped entity and report taps on their unbind
 * button. Header rows bind only the header text.
 */
package com.jalsanor.ui.me.bound;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.AlreadyBoundDeviceHeadBinding;
import com.jalsanor.databinding.AlreadyBoundDeviceItemBinding;

import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;
import com.jalsanor.adapter.databinding.BaseSectionDataBindingQuickAdapter;

import java.util.List;

public class AlreadyBoundDeviceAdapter extends BaseSectionDataBindingQuickAdapter<BoundDeviceSection, BaseDataBindingViewHolder> {


    public AlreadyBoundDeviceAdapter(@Nullable List<BoundDeviceSection> data) {
        super(R.layout.alreay_bound_device_rv_item, R.layout.alreay_bound_device_rv_item_head, data);
    }

    @Override
    protected void convert(BaseDataBindingViewHolder helper, BoundDeviceSection item) {
        ((AlreadyBoundDeviceItemBinding) helper.getBinding()).setDevice(item.t);
        // The tap arrives in the activity through its item-child click listener with this row's
        // position. That position can also belong to a header, which is why the handler checks
        // isHeader.
        helper.addOnClickListener(R.id.unbind);
    }

    @Override
    protected void convertHead(BaseDataBindingViewHolder helper, BoundDeviceSection item) {
        ((AlreadyBoundDeviceHeadBinding) helper.getBinding()).setHeader(item.header);
    }


}
