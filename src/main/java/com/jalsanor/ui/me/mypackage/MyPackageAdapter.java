/*
 * Renders each service package row by setting the item on the row's generated
 * MyPackageItemBinding. The layout passed to the base adapter must produce that binding class, or
 * the cast in convert throws at runtime.
 */
package com.jalsanor.ui.me.mypackage;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.MyPackageItemBinding;

import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingQuickAdapter;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;
import com.jalsanor.bean.ServiceListResult;

import java.util.List;

public class MyPackageAdapter extends BaseDataBindingQuickAdapter<ServiceListResult.ServiceBean, BaseDataBindingViewHolder> {


    public MyPackageAdapter(@Nullable List<ServiceListResult.ServiceBean> data) {
        super(R.layout.activity_my_package_rv_item, data);
    }

    @Override
    protected void convert(BaseDataBindingViewHolder helper, ServiceListResult.ServiceBean item) {
        ((MyPackageItemBinding) helper.getBinding()).setService(item);
    }
}
