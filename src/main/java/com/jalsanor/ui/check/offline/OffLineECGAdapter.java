/*
 * Binds each LocalRecord to one offline ECG row through data binding; the cast in convert to
 * ActivityOffLineEcgRvItemBinding holds only because the constructor passes that row layout to the
 * base adapter.
 */
package com.jalsanor.ui.check.offline;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.ActivityOffLineEcgRvItemBinding;

import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingQuickAdapter;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;
import com.jalsanor.db.entity.LocalRecord;

import java.util.List;

public class OffLineECGAdapter extends BaseDataBindingQuickAdapter<LocalRecord, BaseDataBindingViewHolder> {
    public OffLineECGAdapter(@Nullable List<LocalRecord> data) {
        super(R.layout.activity_offline_ecg_rv_item, data);
    }

    @Override
    protected void convert(BaseDataBindingViewHolder helper, LocalRecord item) {
        ActivityOffLineEcgRvItemBinding binding = (ActivityOffLineEcgRvItemBinding) helper.getBinding();
        binding.setRecord(item);
    }
}
