/*
 * Shows TorvovikDevice items in a list, handing each one to the generated binding of
 * device_select_rv_item so that the layout's binding expressions fill its views.
 */
package com.jalsanor.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvovik.device.TorvovikDevice;
import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingQuickAdapter;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;
import com.jalsanor.databinding.DeviceSelectRvItemBinding;

import java.util.List;

/**
 * Binds each TorvovikDevice to the item layout through data binding instead of setting views one by
 * one.
 */
public class DeviceSelectAdapter extends BaseDataBindingQuickAdapter<TorvovikDevice, BaseDataBindingViewHolder> {

    public DeviceSelectAdapter(@Nullable List<TorvovikDevice> data) {
        super(R.layout.device_select_rv_item, data);
    }

    @Override
    protected void convert(@NonNull BaseDataBindingViewHolder helper, TorvovikDevice deviceEntity) {
        // The binding is read from the tag that BaseDataBindingQuickAdapter.getItemView sets. If
        // the layout had no data-binding root, that tag was never set and this is null.
        DeviceSelectRvItemBinding binding = helper.getBinding();
        binding.setDevice(deviceEntity);
    }
}
