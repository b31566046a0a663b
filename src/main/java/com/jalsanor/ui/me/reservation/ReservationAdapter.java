/*
 * Shows each reservation row with one fixed layout. convert is empty, so the String items only
 * decide how many rows there are, and their values, null included, are never read.
 */
package com.jalsanor.ui.me.reservation;

import androidx.annotation.Nullable;

import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingQuickAdapter;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;

import java.util.List;

public class ReservationAdapter extends BaseDataBindingQuickAdapter<String, BaseDataBindingViewHolder> {

    public ReservationAdapter(@Nullable List<String> items) {
        super(R.layout.activity_reservation_rv_item, items);
    }

    @Override
    protected void convert(BaseDataBindingViewHolder helper, String item) {
    }
}
