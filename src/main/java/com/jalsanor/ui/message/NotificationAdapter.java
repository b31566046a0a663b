/*
 * Adapter that shows each Message by passing it to the data binding of the
 * fragment_notification_rv_item row. Which fields appear, and how, is therefore decided by the
 * layout's bindings, not here.
 */
package com.jalsanor.ui.message;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.NotificationItemBinding;

import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingQuickAdapter;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;
import com.jalsanor.bean.Message;

import java.util.List;

public class NotificationAdapter extends BaseDataBindingQuickAdapter<Message, BaseDataBindingViewHolder> {

  public NotificationAdapter(@Nullable List<Message> data) {
    super(R.layout.fragment_notification_rv_item, data);
  }

  @Override
  protected void convert(BaseDataBindingViewHolder helper, Message item) {
    // The cast holds only while the row's binding is generated from that layout.
    NotificationItemBinding binding = (NotificationItemBinding) helper.getBinding();
    binding.setMessage( item);
  }
}
