/*
 * Binds each bill to a row of activity_bill_rv_item by handing it to the generated row binding's
 * setBill, so the layout's data-binding expressions fill the views.
 */
package com.jalsanor.ui.me.wallet.bill;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.ActivityBillRvItemBinding;

import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingQuickAdapter;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;
import com.jalsanor.bean.BillResult;

import java.util.List;

public class BillAdapter extends BaseDataBindingQuickAdapter<BillResult.BillBean, BaseDataBindingViewHolder> {

    public BillAdapter(@Nullable List<BillResult.BillBean> data) {
        super(R.layout.activity_bill_rv_item, data);
    }

    /**
     * The cast depends on the holder's binding being generated from activity_bill_rv_item.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void convert(BaseDataBindingViewHolder holder, BillResult.BillBean item) {
        ((ActivityBillRvItemBinding)holder.getBinding()).setBill(item);
    }
}
