/*
 * Adapter that shows each MedicalOrder by passing it to the data binding of the
 * fragment_medical_order_rv_item row. Which fields appear, and how, is therefore decided by the
 * layout's bindings, not here.
 */
package com.jalsanor.ui.message;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.MedicalOrderItemBinding;

import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingQuickAdapter;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;
import com.jalsanor.bean.MedicalOrder;

import java.util.List;

public class MedicalOrderAdapter extends BaseDataBindingQuickAdapter<MedicalOrder, BaseDataBindingViewHolder> {

  public MedicalOrderAdapter(@Nullable List<MedicalOrder> data) {
    super(R.layout.fragment_medical_order_rv_item, data);
  }

  @Override
  protected void convert(BaseDataBindingViewHolder helper, MedicalOrder item) {
    // The cast holds only while the row's binding is generated from that layout.
    MedicalOrderItemBinding binding = (MedicalOrderItemBinding) helper.getBinding();
    binding.setOrder( item);

  }
}
