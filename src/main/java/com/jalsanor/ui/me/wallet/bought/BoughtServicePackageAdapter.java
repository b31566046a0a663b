/*
 * Binds each bought-package order to a row of activity_bought_service_package_rv_item by passing
 * it to the generated row binding's setOrder, so the layout's data-binding expressions fill the
 * row.
 */
package com.jalsanor.ui.me.wallet.bought;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.ActivityBoughtServicePackageRvItemBinding;

import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingQuickAdapter;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;
import com.jalsanor.bean.MyPackagesResult;

import java.util.List;

public class BoughtServicePackageAdapter extends BaseDataBindingQuickAdapter<MyPackagesResult.OrdersBean, BaseDataBindingViewHolder> {

    public BoughtServicePackageAdapter(@Nullable List<MyPackagesResult.OrdersBean> data) {
        super(R.layout.activity_bought_service_package_rv_item, data);
    }

    /**
     * The cast depends on the holder's binding being generated from
     * activity_bought_service_package_rv_item.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void convert(BaseDataBindingViewHolder holder, MyPackagesResult.OrdersBean item) {
        ((ActivityBoughtServicePackageRvItemBinding)holder.getBinding()).setOrder(item);
    }
}
