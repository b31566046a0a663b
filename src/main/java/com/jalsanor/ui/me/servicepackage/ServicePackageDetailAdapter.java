/*
 * Lists the types of one package on the detail screen, receiving packageBean.getTypes() from
 * ServicePackageDetailActivity. Each TypesBean is passed straight to the row's generated binding,
 * which the layout reads from, and convert does nothing else. The cast depends on the row layout
 * generating ActivityServicePackageDetailRvItemBinding.
 */
package com.jalsanor.ui.me.servicepackage;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.ActivityServicePackageDetailRvItemBinding;

import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingQuickAdapter;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;
import com.jalsanor.bean.PackageBean;

import java.util.List;

public class ServicePackageDetailAdapter
        extends BaseDataBindingQuickAdapter<PackageBean.TypesBean, BaseDataBindingViewHolder> {

    public ServicePackageDetailAdapter(@Nullable List<PackageBean.TypesBean> data) {
        super(R.layout.activity_service_package_detail_rv_item, data);
    }

    @Override
    protected void convert(BaseDataBindingViewHolder helper, PackageBean.TypesBean item) {
        ((ActivityServicePackageDetailRvItemBinding) helper.getBinding()).setItem(item);
    }
}
