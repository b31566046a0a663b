/*
 * Feeds the settings list with the SetupEntity items built by AppLaunchHelper.getSetupItems. Each
 * row binds its entity into the activity_setup_rv_item layout. refreshData rebuilds the list and
 * replaces the adapter's data with it.
 */
package com.jalsanor.ui.me.setup;

import android.content.Context;

import com.jalsanor.databinding.SetupRvItemBinding;
import com.jalsanor.manager.AppLaunchHelper;

import com.jalsanor.R;
import com.jalsanor.adapter.databinding.BaseDataBindingQuickAdapter;
import com.jalsanor.adapter.databinding.BaseDataBindingViewHolder;

public class SetupAdapter extends BaseDataBindingQuickAdapter<SetupEntity, BaseDataBindingViewHolder> {

    public SetupAdapter(Context context) {
        super(R.layout.activity_setup_rv_item, AppLaunchHelper.getSetupItems(context));
    }

    /**
     * Calls getSetupItems again instead of changing existing items, so entries that depend on
     * current state are rebuilt.
     */
    public void refreshData(Context context) {
        setNewData(AppLaunchHelper.getSetupItems(context));
    }

    @Override
    protected void convert(BaseDataBindingViewHolder helper, SetupEntity item) {
        SetupRvItemBinding rvItemBinding = helper.getBinding();
        rvItemBinding.setEntity(item);
    }
}
