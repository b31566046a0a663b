/*
 * Makes BaseQuickAdapter inflate item layouts through data binding and stores the binding on the
 * root view, where BaseDataBindingViewHolder.getBinding finds it.
 */
package com.jalsanor.adapter.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsanor.R;

import java.util.List;

public abstract class BaseDataBindingQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseDataBindingQuickAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {

        // attachToParent is false because the RecyclerView adds the item view itself.
        ViewDataBinding dataBinding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent,
                false);

        // DataBindingUtil returns null for a layout without a data-binding root. Such rows are
        // inflated normally and carry no binding tag.
        if (dataBinding == null) {
            return super.getItemView(layoutResId, parent);
        }

        View view = dataBinding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, dataBinding);
        return view;
    }

    public BaseDataBindingQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    public BaseDataBindingQuickAdapter(int layoutResId) {
        super(layoutResId);
    }
}
