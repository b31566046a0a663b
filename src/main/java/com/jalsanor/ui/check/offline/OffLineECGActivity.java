/*
 * Shows the offline ECG records for one device and check item. start packs both as extras, and
 * onRenderFinish checks them and builds OffLineECGViewModel through its factory. Each record that
 * the model's LiveData emits is then appended to OffLineECGAdapter. Loading begins when
 * onPermissionDenied calls loadRecords.
 */
package com.jalsanor.ui.check.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.databinding.ActivityOffLineEcgBinding;

import com.torvovik.device.TorvovikDevice;
import com.jalsanor.R;
import com.jalsanor.base.BaseBleActivity;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.utils.DensityUtils;
import com.jalsanor.widget.DividerItemDecoration;

import java.util.List;

/**
 * Offline ECG details
 */
public class OffLineECGActivity extends BaseBleActivity<ActivityOffLineEcgBinding> {
    private static final String DEVICE_KEY = "TORVOVIK_DEVICE";
    private static final String CHECK_ITEM_KEY = "CHECK_ITEM";

    private OffLineECGViewModel viewModel;

    private OffLineECGAdapter mAdapter;

    public static void start(Context context, TorvovikDevice torvovikDevice, CheckItem checkItem) {
        Intent intent = new Intent(context, OffLineECGActivity.class);
        intent.putExtra(DEVICE_KEY, torvovikDevice);
        intent.putExtra(CHECK_ITEM_KEY, checkItem);
        context.startActivity(intent);
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        // Loads the records whatever permissions are listed in perms; the results arrive through
        // getRecord.
        viewModel.loadRecords();
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_offline_ecg);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.check_offline_ecg);

    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        if (getIntent() == null) {
            finish();
            return;
        }

        TorvovikDevice torvovikDevice = getIntent().getParcelableExtra(DEVICE_KEY);
        CheckItem checkItem = getIntent().getParcelableExtra(CHECK_ITEM_KEY);
        // If either extra is missing, the page closes before viewModel is set.
        if (checkItem == null || torvovikDevice == null) {
            finish();
            return;
        }

        OffLineECGViewModel.OffLineECGViewModelFactory factory = new OffLineECGViewModel.OffLineECGViewModelFactory(getApplication(), torvovikDevice, checkItem);
        viewModel = ViewModelProviders.of(this, factory).get(OffLineECGViewModel.class);

        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        // The adapter starts empty and only grows. Each non-null emission is appended as a new row
        // and never replaces an earlier one, so emitting the same record twice shows it twice.
        mAdapter = new OffLineECGAdapter(null);
        viewModel.getRecord().observe(this, localRecord -> {
            if (localRecord != null) mAdapter.addData(localRecord);
        });
        binding.recyclerView.setAdapter(mAdapter);
        // Draws 0.5 dp dividers, converted to pixels for the current screen.
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(DensityUtils.dp2px(this, 0.5f)));

    }
}
