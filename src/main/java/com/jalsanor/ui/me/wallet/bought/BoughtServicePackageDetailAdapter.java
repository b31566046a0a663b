/*
 * Binds each type within a bought order to a row of activity_bought_service_package_detail_rv_item
 * by passing it to the generated row binding's setType, so the layout's data-binding expressions
 * fill the row.
 */
package com.jalsanor.ui.me.wallet.bought;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.ActivityBoughtServicePackageDetailRvItemBinding;

import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingQuickAdapter;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;
import com.jalsanor.bean.MyPackagesResult;

import java.util.List;

public class BoughtServicePackageDetailAdapter extends BaseDataBindingQuickAdapter<MyPackagesResult.OrdersBean.TypesBean, BaseDataBindingViewHolder> {

    public BoughtServicePackageDetailAdapter(@Nullable List<MyPackagesResult.OrdersBean.TypesBean> data) {
        super(R.layout.activity_bought_service_package_detail_rv_item, data);
    }

    /**
     * The cast depends on the holder's binding being generated from
     * activity_bought_service_package_detail_rv_item.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void convert(BaseDataBindingViewHolder holder, MyPackagesResult.OrdersBean.TypesBean item) {
        ((ActivityBoughtServicePackageDetailRvItemBinding)holder.getBinding()).setType(item);
    }
}
