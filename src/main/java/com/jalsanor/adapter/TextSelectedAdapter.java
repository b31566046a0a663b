/*
 * Shows TextSelectedEntity rows as a title from a string resource plus a selection mark whose
 * visibility follows the entity's selected flag.
 */
package com.jalsanor.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalsanor.R;

import java.util.List;

public class TextSelectedAdapter extends BaseQuickAdapter<TextSelectedEntity, BaseViewHolder> {

    public TextSelectedAdapter(@Nullable List<TextSelectedEntity> data) {
        super(R.layout.text_select_rv_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TextSelectedEntity item) {
        // The selected flag goes straight into setGone, so each bind sets the mark again for
        // recycled views.
        helper.setText(R.id.title, item.getTextRes())
                .setGone(R.id.selected, item.getSelected());
    }
}
