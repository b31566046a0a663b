/*
 * Applies the same data-binding inflation as BaseDataBindingQuickAdapter to multi-type lists,
 * where the layout id passed to getItemView varies with each item's type.
 */
package com.jalsanor.adapter.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalsanor.R;

import java.util.List;

public abstract class BaseMultiItemDataBindingQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    public BaseMultiItemDataBindingQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {

        ViewDataBinding dataBinding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent,
                false);

        // A layout without a data-binding root falls back to normal inflation and gets no tag, so
        // getBinding returns null for views of that layout.
        if (dataBinding == null) {
            return super.getItemView(layoutResId, parent);
        }

        View view = dataBinding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, dataBinding);
        return view;
    }
}
