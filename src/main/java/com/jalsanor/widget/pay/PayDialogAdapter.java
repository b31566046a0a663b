/*
 * Lists PayItem rows through data binding and keeps a single selection. Tapping a row or its
 * checked view unchecks every item, checks the tapped one and rebinds all rows. getCheckedItem
 * then reports the choice.
 */
package com.jalsanor.widget.pay;

import android.view.View;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.DialogPayRvItemBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingQuickAdapter;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;

import java.util.List;

public class PayDialogAdapter extends BaseDataBindingQuickAdapter<PayItem, BaseDataBindingViewHolder> {

    public PayDialogAdapter(@Nullable List<PayItem> data) {
        super(R.layout.dialog_pay_rv_item, data);
        setOnItemClickListener(this::onItemClick);
        // Row taps and child taps, which convert enables for R.id.checked, both go to the same
        // handler.
        setOnItemChildClickListener(this::onItemClick);

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        for (PayItem item : mData) {
            item.setChecked(false);
        }
        PayItem item = getItem(position);
        // Every item is cleared before the check, so after any tap at most one item is checked; a
        // null item leaves none checked.
        if (item != null) item.setChecked(true);
        // Rebinds every row so each binding shows the new checked state.
        notifyDataSetChanged();
    }

    @Nullable
    public PayItem getCheckedItem() {
        for (PayItem item : mData) {
            if (item.isChecked()) return item;
        }
        return null;
    }

    @Override
    protected void convert(BaseDataBindingViewHolder helper, PayItem item) {
        DialogPayRvItemBinding db = (DialogPayRvItemBinding) helper.getBinding();
        db.setItem(item);
        // Registers the checked view for child clicks, so tapping it also selects the row.
        helper.addOnClickListener(R.id.checked);
    }
}
