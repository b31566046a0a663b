/*
 * Gives access to the binding that the data-binding adapters stored in the item view's tag.
 */
package com.jalsanor.adapter.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsanor.R;

public class BaseDataBindingViewHolder extends BaseViewHolder {

    public BaseDataBindingViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewDataBinding> T getBinding() {
        // Unchecked cast: the requested type must match the layout's binding class, and null comes
        // back when no binding was stored.
        return (T) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
    }
}
