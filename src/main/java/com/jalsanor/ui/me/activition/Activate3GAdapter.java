/*
 * Renders each Device3GEntity row through data binding. convert casts the holder's binding to
 * Activate3gItemBinding, so the row layout must generate that binding class or the cast throws.
 */
package com.jalsanor.ui.me.activition;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.Activate3gItemBinding;

import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingQuickAdapter;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;

import java.util.List;

public class Activate3GAdapter extends BaseDataBindingQuickAdapter<Device3GEntity, BaseDataBindingViewHolder> {


    public Activate3GAdapter(@Nullable List<Device3GEntity> data) {
        super(R.layout.activity_activate_3g_rv_item, data);
    }

    @Override
    protected void convert(BaseDataBindingViewHolder helper, Device3GEntity item) {
        ((Activate3gItemBinding) helper.getBinding()).setEntity(item);
    }
}
