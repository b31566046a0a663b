/*
 * Applies the same data-binding inflation as BaseDataBindingQuickAdapter to lists split into
 * sections, built from an item layout, a section header layout and SectionEntity data.
 */
package com.jalsanor.adapter.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.jalsanor.R;

import java.util.List;

public abstract class BaseSectionDataBindingQuickAdapter<T extends SectionEntity, K extends BaseViewHolder> extends BaseSectionQuickAdapter<T, K> {

    public BaseSectionDataBindingQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {

        ViewDataBinding dataBinding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent,
                false);

        // Layouts without a data-binding root fall back to normal inflation and carry no binding.
        if (dataBinding == null) {
            return super.getItemView(layoutResId, parent);
        }

        View view = dataBinding.getRoot();
        // This is the same tag key that BaseDataBindingViewHolder.getBinding reads; without it the
        // holder cannot reach the binding.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, dataBinding);
        return view;
    }
}
