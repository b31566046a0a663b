/*
 * Shows each PackageBean in its row by passing it to the row's generated binding, so the layout's
 * expressions read its fields. No other view work is done here. The cast depends on the row layout
 * generating ActivityServicePackageRvItemBinding.
 */
package com.jalsanor.ui.me.servicepackage;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.ActivityServicePackageRvItemBinding;

import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingQuickAdapter;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;
import com.jalsanor.bean.PackageBean;

import java.util.List;

public class ServicePackageAdapter extends BaseDataBindingQuickAdapter<PackageBean, BaseDataBindingViewHolder> {

    public ServicePackageAdapter(@Nullable List<PackageBean> data) {
        super(R.layout.activity_service_package_rv_item, data);
    }

    @Override
    protected void convert(BaseDataBindingViewHolder helper, PackageBean item) {
        ((ActivityServicePackageRvItemBinding) helper.getBinding()).setItem(item);
    }
}
