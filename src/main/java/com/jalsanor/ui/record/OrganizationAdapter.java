/*
 * Binds each Organization in a list to a data-binding row: the base adapter inflates the row
 * layout, and convert only sets the item on the row binding, which it casts to
 * OrganizationRvItemBinding.
 */
package com.jalsanor.ui.record;

import androidx.annotation.Nullable;

import com.jalsanor.databinding.OrganizationRvItemBinding;

import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingQuickAdapter;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;
import com.jalsanor.bean.Organization;

import java.util.List;

public class OrganizationAdapter extends BaseDataBindingQuickAdapter<Organization,BaseDataBindingViewHolder>{
    public OrganizationAdapter(@Nullable List<Organization> data) {
        super(R.layout.activity_organization_rv_item, data);
    }

    @Override
    protected void convert(final BaseDataBindingViewHolder helper, Organization item) {
        ((OrganizationRvItemBinding)helper.getBinding()).setOrganization(item);
    }
}
