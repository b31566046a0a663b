/*
 * Lets the user bind nearby BLE devices and unbind stored ones on one screen. The outer
 * RecyclerView lists scanned devices from the view model's LiveData. Its header view holds a
 * nested RecyclerView of bound devices, split into ECG and non-ECG sections and rebuilt whenever
 * the stored list changes. Both bind and unbind go through a confirmation dialog and then through
 * the view model. Scanning starts from the permission callback and stops on ON_STOP and in
 * onDestroy.
 */
package com.jalsanor.ui.me.bound;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalsanor.databinding.BoundDeviceBinding;
import com.jalsanor.databinding.BoundDeviceHeadBinding;

import com.torvovik.device.TorvovikDevice;
import com.jalsanor.R;
import com.jalsanor.adapter.DeviceSelectAdapter;
import com.jalsanor.base.BaseBleActivity;
import com.jalsanor.db.entity.AlreadyBoundDeviceEntity;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.utils.DensityUtils;
import com.jalsanor.utils.RecordUtils;
import com.jalsanor.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BoundDeviceActivity extends BaseBleActivity<BoundDeviceBinding> {

    private BoundDeviceHeadBinding headBinding;
    // 扫描到的设备列表
    private DeviceSelectAdapter deviceAdapter;
    // 已经绑定的设备列表
    private AlreadyBoundDeviceAdapter boundAdapter;

    private BoundDeviceViewModel viewModel;

    public static void start(Context context) {
        Intent starter = new Intent(context, BoundDeviceActivity.class);
        context.startActivity(starter);
    }

    /**
     * index is the position passed by the item click listener. If no item exists there, getItem
     * returns null and the dialog does nothing.
     */
    private void showBindDialog(int index) {
        new MaterialDialog.Builder(this).title(R.string.prompt)
                .content(R.string.me_bound_device_prompt)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive((dialog, which) -> {
                    TorvovikDevice device = deviceAdapter.getItem(index);
                    if (device == null) {
                        return;
                    }
                    viewModel.bind(device);
                }).build().show();
    }

    private void showUnbindDialog(int index) {
        new MaterialDialog.Builder(this).title(R.string.prompt)
                .content(R.string.me_bound_device_already_unbind_message)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive((dialog, which) -> {
                    BoundDeviceSection item = boundAdapter.getItem(index);
                    // Only a real device row is unbound; a missing item or a header row is
                    // ignored.
                    if (item == null || item.isHeader) {
                        return;
                    }
                    viewModel.unbind(item.t);
                }).build().show();
    }

    private View createEmptyView() {
        TextView textView = new TextView(this);
        // -1 is MATCH_PARENT, so the message spans the list width at a fixed 48dp height.
        textView.setLayoutParams(new RecyclerView.LayoutParams(-1, DensityUtils.dp2px(this, 48)));
        textView.setTextColor(ContextCompat.getColor(this, R.color.textColorLightBlack));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(R.string.me_bound_device_already_empty);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_bound_device);
        viewModel = ViewModelProviders.of(this).get(BoundDeviceViewModel.class);
        // Registering the view model as an observer makes its ON_STOP-annotated stopScan run
        // whenever the screen stops.
        getLifecycle().addObserver(viewModel);
        setUpToolbar(binding.toolbarLayout.toolbar, R.string.me_bound_device);
        // The cast picks the CheckItem overload of setCheckItem for the null argument.
        RecordUtils.setCheckItem((CheckItem) null);
    }

    @Override
    protected void onDestroy() {
        // 关闭蓝牙扫描
        viewModel.stopScan();
        super.onDestroy();
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        setupDeviceList();
    }

    private void setupDeviceList() {
        // The adapter is built on the list instance held in the LiveData. The observer below only
        // sends change notifications and never hands the adapter a new list, so new devices show
        // up only if they are added to this same instance.
        deviceAdapter = new DeviceSelectAdapter(viewModel.getDevices().getValue());
        deviceAdapter.openLoadAnimation(5);
        deviceAdapter.setOnItemClickListener((adapter, view, position) -> showBindDialog(position));

        binding.recyclerView.addItemDecoration(new DividerItemDecoration(DensityUtils.dp2px(this, 0.5f)));
        setupBoundList();
        // Must come after setupBoundList, because headBinding is created there and is null before
        // that call.
        deviceAdapter.addHeaderView(headBinding.getRoot());
        binding.recyclerView.setAdapter(deviceAdapter);
        viewModel.getDevices().observe(this, bluetoothDevices -> {
            // 第一项是header
            deviceAdapter.notifyItemRangeChanged(1, bluetoothDevices.size());
            // Scrolls toward the end so the latest scanned device comes into view.
            binding.recyclerView.smoothScrollToPosition(deviceAdapter.getItemCount());
        });
    }


    private void startScan() {
        viewModel.startScan();
    }

    /**
     * Null or empty input clears the list so the empty view appears. Otherwise rows are grouped
     * under an ECG header and then a non-ECG header, keeping their input order within each group.
     * Both headers are added even when a group is empty. Example: [A ecg, B other, C ecg] becomes
     * [ECG header, A, C, other header, B].
     */
    private void updateBoundList(@Nullable List<AlreadyBoundDeviceEntity> alreadyBoundDeviceBeans) {
        if (alreadyBoundDeviceBeans == null || alreadyBoundDeviceBeans.isEmpty()) {
            boundAdapter.setNewData(null);
        } else {
            List<BoundDeviceSection> sections = new ArrayList<>();
            List<BoundDeviceSection> ecgSections = new ArrayList<>();
            List<BoundDeviceSection> notEcgSections = new ArrayList<>();
            for (int i = 0; i < alreadyBoundDeviceBeans.size(); i++) {
                AlreadyBoundDeviceEntity alreadyBoundDeviceBean = alreadyBoundDeviceBeans.get(i);
                BoundDeviceSection section = new BoundDeviceSection(alreadyBoundDeviceBean);
                if (alreadyBoundDeviceBean.isEcgDevice()) {
                    ecgSections.add(section);
                } else {
                    notEcgSections.add(section);
                }
            }
            sections.add(new BoundDeviceSection(true, getString(R.string.me_bound_device_type_ecg)));
            sections.addAll(ecgSections);
            sections.add(new BoundDeviceSection(true, getString(R.string.me_bound_device_type_not_ecg)));
            sections.addAll(notEcgSections);
            boundAdapter.setNewData(sections);
        }

    }

    private void setupBoundList() {
        // Passing the RecyclerView with attach false gives the header correct layout params
        // without attaching it; the device adapter attaches it later as its header view.
        headBinding = DataBindingUtil.inflate(
                getLayoutInflater(),
                R.layout.activity_bound_device_rv_item_head,
                binding.recyclerView,
                false
        );
        headBinding.setViewModel(viewModel);
        // Without a lifecycle owner, LiveData expressions in the header layout would not update
        // the views.
        headBinding.setLifecycleOwner(this);
        boundAdapter = new AlreadyBoundDeviceAdapter(null);
        boundAdapter.setEmptyView(createEmptyView());
        boundAdapter.setOnItemChildClickListener((adapter, view, position) -> showUnbindDialog(position));

        // ObjectBox LiveData emits again whenever the stored bound devices change, so bind and
        // unbind refresh this list without an explicit reload.
        viewModel.getBoundDevices().observe(this, this::updateBoundList);

        headBinding.boundRecyclerView.addItemDecoration(new DividerItemDecoration(DensityUtils.dp2px(this, 0.5f)));
        headBinding.boundRecyclerView.setAdapter(boundAdapter);
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions) {
        // Scanning starts only when no permission was refused and while the screen is at least
        // STARTED, so a late callback does not scan in the background.
        if (permissions.isEmpty() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            startScan();
        }
    }


}
