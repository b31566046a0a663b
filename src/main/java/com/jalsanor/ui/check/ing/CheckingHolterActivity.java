/*
 * Runs the Holter check screen and keeps it alive while the app is in the background. The screen
 * reads the device and check item from its launch intent, builds the view model, and forwards
 * device samples to the ECG view. It then listens on three event-bus channels: "end_check" to
 * finish the check, "bluetooth_state" to abort, and "checking_receiver_Base64" to resubmit the
 * record when a reply comes back empty. While the app is backgrounded, CheckingHolterSevice shows
 * a foreground notification. The started flag makes sure finishCheck runs only once.
 */
package com.jalsanor.ui.check.ing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.afollestad.materialdialogs.MaterialDialog;

import com.torvovik.device.TorvovikDevice;
import com.torvovik.device.a.g_2;
import com.jalsanor.R;
import com.jalsanor.base.BaseBleActivity;
import com.jalsanor.bus.LiveEventBus;
import com.jalsanor.bus.RecordEventBus;
import com.jalsanor.databinding.ActivityCheckingHolterBinding;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.utils.FormatUtils;
import com.jalsanor.widget.toast.ToastUtils;

import java.util.List;

public class CheckingHolterActivity extends BaseBleActivity<ActivityCheckingHolterBinding> {
    private static final String DEVICE_EXTRA = "TORVOVIK_DEVICE";
    private static final String CHECK_ITEM_EXTRA = "CHECK_ITEM";
    private CheckItem checkItem;
    CheckingHolterViewModel viewModel;
    /**
     * Set when the end-check event first hands the check to finishCheck. After that, further end
     * events are ignored and stopCheck leaves the device connected.
     */
    private boolean started;

    /**
     * Registered with observeForever, so it is not tied to the activity lifecycle and must be
     * removed by hand in onDestroy. Null values are ignored.
     */
    private final Observer<Boolean> endCheckObserver = newValue -> {
        if (newValue == null) {
            return;
        }
        if (newValue && !started) {
            started = true;
            viewModel.finishCheck(this);
        }
    };

    /**
     * A false value means Bluetooth is off, so the check is cancelled, the device and service are
     * stopped, and the screen closes.
     */
    private final Observer<Boolean> bluetoothObserver = newValue -> {
        if (!newValue) {
            ToastUtils.showError(this, R.string.open_bluetooth_request_failure);
            viewModel.cancelCheck();
            stopCheck();
            finish();
        }
    };
    /**
     * Because canRetry increments before it compares, empty replies 1 to 4 trigger a resubmission
     * and the fifth does not, which gives at most four retries.
     */
    private final int maxRetries = 5;
    private int retryCount = 0;
    // An empty value means no answer was received; the record is submitted again a limited number of times
    private final Observer<String> receiverObserver = newValue -> {
        if (TextUtils.isEmpty(newValue)) {
            if (canRetry()) {
                submitRecord();
            }
        }
    };

    private boolean canRetry() {
        retryCount++;
        return retryCount < maxRetries;
    }

    private void startCheckingService() {
        CheckingHolterSevice.startChecking(this, checkItem);
    }

    private void stopCheckingService() {
        final Intent intent = new Intent(this, CheckingHolterSevice.class);
        stopService(intent);
    }

    /**
     * Uploads the record the view model currently holds. Any reply comes back through
     * receiverObserver.
     */
    private void submitRecord() {
        viewModel.uploadRecord(viewModel.getLocalRecord());
    }

    /**
     * Tolerates a null view model, which happens when onRenderFinish closed the screen early but
     * onDestroy still calls this method. Receiving always stops, but the device is disconnected
     * only if finishCheck has not taken over. The service is stopped in every case.
     */
    public void stopCheck() {
        if (viewModel != null) {
            viewModel.getDevice().stopReceiving();
            if (!started)
                viewModel.getDevice().disconnect();
        }
        stopCheckingService();
    }

    /**
     * Unlike stopCheck, this disconnects even after started is set.
     */
    public void abortCheck() {
        viewModel.setFinished(true);
        viewModel.getDevice().disconnect();
    }

    @Override
    public void onAppBackgroundChange(boolean background) {
        if (background) {
            startCheckingService();
        } else {
            stopCheckingService();
        }
    }

    @Override
    public void onBackPressed() {
        if (viewModel == null) return;

        // The 30-second threshold decides what back does. At 29 seconds it cancels and leaves at
        // once; at 30 or more it asks through a dialog that can be dismissed.
        if (viewModel.getCheckSeconds().get() < 30) {
            viewModel.cancelCheck();
            viewModel.setCanceled(true);
            stopCheck();
            super.onBackPressed();
        } else {
            showExitDialog(true);
        }
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_checking_holter);
    }

    @Override
    protected void onDestroy() {
        // Only the "end_check" observer is unbound from the lifecycle; the other two are removed
        // as well to detach them explicitly.
        LiveEventBus.get().with("end_check", Boolean.class).removeObserver(endCheckObserver);
        LiveEventBus.get().with("bluetooth_state", Boolean.class).removeObserver(bluetoothObserver);
        LiveEventBus.get().with("checking_receiver_Base64", String.class).removeObserver(receiverObserver);
        stopCheck();
        super.onDestroy();
    }

    /**
     * The view model must exist before bindDevice, because bindDevice registers observers on it
     * and sets its callback.
     */
    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        if (getIntent() == null) {
            finish();
            return;
        }
        final TorvovikDevice device = getIntent().getParcelableExtra(DEVICE_EXTRA);
        checkItem = getIntent().getParcelableExtra(CHECK_ITEM_EXTRA);
        if (checkItem == null || device == null) {
            finish();
            return;
        }
        // The toolbar title embeds the check item's name resource, and the subtitle starts as the
        // device name until a battery value arrives.
        setUpToolbar(binding.toolbarLayout.toolbar, FormatUtils.format(this, R.string.checking_title_with_checkitem, new int[]{checkItem.getNameRes()}));
        setSubtitle(device.getName());
        viewModel = ViewModelProviders.of(this, new CheckingHolterViewModel.ViewModelFactory(getApplication(), device, checkItem))
                .get(CheckingHolterViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        bindDevice(device);
        // Gives the view model the records currently held by RecordEventBus.
        List<LocalRecord> localRecordList = RecordEventBus.get().getRecords();
        viewModel.setLocalRecords(localRecordList);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        viewModel.onPermissionsDenied();
    }

    public static void launch(Context context, TorvovikDevice device, CheckItem checkItem) {
        final Intent intent = new Intent(context, CheckingHolterActivity.class);
        intent.putExtra(DEVICE_EXTRA, device);
        intent.putExtra(CHECK_ITEM_EXTRA, checkItem);
        context.startActivity(intent);
    }

    private void bindDevice(TorvovikDevice device) {
        binding.finishButton.setOnClickListener(v -> showExitDialog(false));
        device.setDeviceCodeEnabled(false);
        // The lambda forwards each index and hex value it receives straight to the ECG view.
        device.a((g_2) (index, hex) -> binding.ecgView.addData(index, hex));

        LiveEventBus.get().with("end_check", Boolean.class).observeForever(endCheckObserver);
        LiveEventBus.get().with("bluetooth_state", Boolean.class).observe(this, bluetoothObserver);
        LiveEventBus.get().with("checking_receiver_Base64", String.class).observe(this, receiverObserver);
        // Shows the battery level only when it is positive. A null or zero value falls back to the
        // bare device name.
        viewModel.getBattery().observe(this, battery -> {
            if (battery != null && battery > 0) {
                setSubtitle(getString(R.string.checking_subtitle_with_battery, device.getName(), battery));
            } else {
                setSubtitle(device.getName());
            }
        });
        viewModel.setCallback(new HolterCallback(this));
    }

    /**
     * Called with canContinue true from back and false from the finish button. Confirming always
     * aborts the check and then finishes it. With canContinue true, the negative button cancels
     * the check and leaves without finishing, and the neutral button just closes the dialog. With
     * canContinue false, the negative button only closes the dialog.
     */
    private void showExitDialog(boolean canContinue) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.prompt)
                .content(canContinue ? R.string.checking_back_prompt : R.string.checking_finish_prompt_holter)
                .positiveText(R.string.checking_back_confirm)
                .negativeText(canContinue ? R.string.checking_back_cancel : R.string.cancel)
                .onPositive((dialog, which) -> {
                    abortCheck();
                    viewModel.finishCheck(this);
                })
                .onNegative((dialog, which) -> {
                    if (canContinue) {
                        viewModel.cancelCheck();
                        stopCheck();
                        super.onBackPressed();
                    }
                });
        if (canContinue) {
            builder.neutralText(R.string.cancel);
        }
        builder.show();
    }
}
