/*
 * Drives the screen shown while a device records a check. onRenderFinish reads the device and
 * check item from the intent, builds the view model and, through setupDevice, subscribes to bus
 * events. An end_check event, or confirming the finish dialog, calls startChecking, which either
 * saves the record at once or first starts a transfer through TransferCallback. saveRecord writes
 * the record to a file; for JalsaNor UN and UN+ it then sends the record through the view model,
 * and values on checking_receiver_Base64 either finish the screen with the returned text or
 * trigger resends. The started flag, the shared LocalRecord and one notification id tie these
 * steps together, and onDestroy undoes the subscriptions.
 */
package com.jalsanor.ui.check.ing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalsanor.utils.Md5Utils;
import com.jalsanor.databinding.ActivityCheckingBinding;
import com.jalsanor.bus.LiveEventBus;
import com.jalsanor.bus.RecordEventBus;

import com.torvovik.device.TorvovikDevice;
import com.jalsanor.R;
import com.jalsanor.base.App;
import com.jalsanor.base.BaseBleActivity;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.ui.check.finish.CheckFinishActivity;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.utils.RecordUtils;
import com.jalsanor.utils.FormatUtils;
import com.jalsanor.widget.toast.ToastUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class CheckingActivity extends BaseBleActivity<ActivityCheckingBinding>  {
    CheckingViewModel viewModel;
    private boolean started;
    private long lastBackPressTime;
    private CheckItem checkItem;
    private NotificationManagerCompat notificationManager;
    /**
     * One id serves both the in-progress and the finished notification, so posting either replaces
     * the other and cancelNotification clears whichever is shown.
     */
    private final int notificationId = 999; // hardcode
    private LocalRecord localRecord;
    private final int MAX_RETRIES = 5;
    private int retryCount = 0;
    private boolean isUnDevice = false;

    /**
     * Pre-increments, so with MAX_RETRIES at 5 it returns true for counts 1 to 4: four resends,
     * and the fifth failed reply gives up.
     */
    private boolean shouldRetry() {
        return ++retryCount < MAX_RETRIES;
    }

    private static final String DEVICE_EXTRA = "TORVOVIK_DEVICE";
    private static final String CHECK_ITEM_EXTRA = "CHECK_ITEM";

    public static void start(Context context, TorvovikDevice device, CheckItem checkItem) {
        Intent intent = new Intent(context, CheckingActivity.class);
        intent.putExtra(DEVICE_EXTRA, device);
        intent.putExtra(CHECK_ITEM_EXTRA, checkItem);
        context.startActivity(intent);
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        if (getIntent() == null) {
            finish();
            return;
        }
        TorvovikDevice device = getIntent().getParcelableExtra(DEVICE_EXTRA);
        checkItem = getIntent().getParcelableExtra(CHECK_ITEM_EXTRA);

        // Without both extras no view model can be built, so the screen closes before any device
        // setup.
        if (checkItem == null || device == null) {
            finish();
            return;
        }
        setUpToolbar(binding.toolbarLayout.toolbar, FormatUtils.format(this, R.string.checking_title_with_checkitem, checkItem.getNameRes()));
        setSubtitle(device.getName());
        viewModel = ViewModelProviders.of(this, new CheckingViewModel.Factory(getApplication(), device, checkItem)).get(CheckingViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);

        setupDevice(device);
        List<LocalRecord> localRecords = RecordEventBus.getInstance().getRecords();
        viewModel.setLocalRecords(localRecords);
        // JalsaNor UN and UN+ take the upload path in saveRecord instead of going straight to the
        // finish page.
        if(viewModel.getDevice().getProductName().equals("JalsaNor UN")||viewModel.getDevice().getProductName().equals("JalsaNor UN+"))
        {
            isUnDevice = true;
        }
    }

    private void setupDevice(TorvovikDevice device) {
        // 配置设备信息
        binding.ecgView.setShowPassageNumbers(resolvePassageNumbers(device));
        // 终止测量
        binding.finishButton.setOnClickListener(v -> showBackDialog(false));
        // Feeds recording progress to the ECG view until startBleCheck replaces this listener with
        // a TransferCallback.
        device.setListener((progress, maxProgress) -> binding.ecgView.setProgress(progress, maxProgress));

        // observeForever is not tied to this activity's lifecycle, so onDestroy must remove this
        // observer explicitly; the other two stop with the activity.
        LiveEventBus.getInstance().with("end_check", Boolean.class).observeForever(endCheckObserver);
        LiveEventBus.getInstance().with("bluetooth_state", Boolean.class).observe(this, bluetoothObserver);
        LiveEventBus.getInstance().with("checking_receiver_Base64", String.class).observe(this, receiverObserver);

        viewModel.getBattery().observe(this, battery -> {
            // A null battery value, or one of zero or less, keeps the plain device-name subtitle.
            if (battery != null && battery > 0) {
                setSubtitle(getString(R.string.checking_subtitle_with_battery,
                        device.getName(),
                        battery));
            }
        });

        viewModel.setCallback(new CheckingCallback(this));
    }

    private final Observer<Boolean> endCheckObserver = end -> {
        if (end == null) return;
        // The started guard lets repeated end_check events start the save only once.
        if (end && !started) startChecking();
    };

    private final Observer<Boolean> bluetoothObserver = value -> {
        // A false Bluetooth state aborts the check: the device is stopped and disconnected and the
        // screen closes.
        if (value == false) {
            ToastUtils.showError(this, R.string.open_bluetooth_request_failure);
            stopAndFinish();
            finish();
        }
    };
    private Timer timer = null;
    /**
     * Three cases: writeSuccess arms a 5-second timeout; any other non-empty text is the result,
     * stored on the record before the finish page opens; an empty or null value, including the
     * null the timeout posts, counts as a failed reply and resends after 1 second until
     * shouldRetry runs out.
     */
    private final Observer<String> receiverObserver = value -> {
        if (!TextUtils.isEmpty(value)) {
            if ("writeSuccess".equals(value)) {
                // A new Timer is made for each writeSuccess; the field keeps the latest so a reply
                // can cancel it before it fires.
                timer = new Timer();
                timer.schedule(new ReceiveTimeoutTask(), 5000);
            } else {
                if (timer != null) {
                    timer.cancel();
                }
                setCallbackBase(value);
                finishWithResult();
                finish();
            }
        } else {
            if (timer != null) {
                timer.cancel();
            }
            if (shouldRetry()){
                scheduleRetry();
            } else {
                ToastUtils.showWarning(this, R.string.report_incomplete);
                stopAndFinish();
                finish();
            }
        }
    };

    private class ReceiveTimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Posting null on the same channel sends a missing reply down the receiver's
            // empty-value retry path.
            LiveEventBus.getInstance().with("checking_receiver_Base64", String.class).postValue(null);
        }
    }

    final void startChecking() {
        started = true;
        // Devices that need no transfer, or a check with confirmed set, go straight to saving;
        // otherwise the button shows loading and the transfer starts.
        if (!viewModel.getDevice().needsTransfer() || confirmed) {
            saveRecord(); // 文件名，类型，设备
            // If the user is away when saving starts, the in-progress notification is swapped for
            // the finish one.
            if (((App) getApplication()).isInBackground()) {
                showBackgroundNotification(true);
            }
            return;
        }
        binding.finishButton.showLoading();
        startBleCheck();
    }

    boolean confirmed;

    private void saveRecord() {
        // The record is created once, with its type and device type; later calls only refresh the
        // device type, so a repeated save reuses the same record.
        if (localRecord == null) {
            localRecord = new LocalRecord();
            localRecord.setType(RecordUtils.getRecordType(checkItem, viewModel.getDevice()).getValue());
            localRecord.setDevices_type(RecordUtils.getDeviceType(viewModel.getDevice().getName()));
        }else{
            localRecord.setDevices_type(RecordUtils.getDeviceType(viewModel.getDevice().getName()));
        }

        saveRecordToFile(localRecord, viewModel.getDevice(), checkItem, (code, uploadResult) ->  {
            // On code 200, UN devices store the file's MD5 and send the record, and the screen
            // stays open for the receiver reply; other devices go straight to the finish page.
            if (code == 200) {
                if (isUnDevice) {
                    String md5 = Md5Utils.getFileMd5(uploadResult);
                    localRecord.setFileMd5(md5);
                    viewModel.sendRecord(localRecord);
                    return;
                }
                finishWithResult();
            } else {
                ToastUtils.showWarning(this,R.string.report_incomplete);
                stopAndFinish();
                finish();
            }
        });
    }

    private void scheduleRetry() {
        // Waits 1000 ms on an Rx timer and then resends; the subscription is registered through
        // addDisposable.
        addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                .doOnComplete(this::uploadRecord)
                .subscribe());
    }

    private void finishWithResult() {
        // Opens the finish page with the saved record, then disconnects and closes this screen.
        CheckFinishActivity.start(this, viewModel.getDevice(), checkItem, localRecord);
        viewModel.getDevice().disconnect();
        finish();
    }

    private void cancelNotification() {
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(this);
        }
        notificationManager.cancel(notificationId);
    }

    private void uploadRecord() {
        viewModel.sendRecord(localRecord);
    }

    public void stopChecking() {
        if (viewModel != null) {
            viewModel.getDevice().stopReceiving(); // 停止接收数据
            // Before a check has started, the device is disconnected here; once started,
            // disconnecting is left to the finish and abort paths.
            if (!started) viewModel.getDevice().disconnect();
        }
    }

    public void stopAndFinish() {
        viewModel.getDevice().stopReceiving(); // 停止接收数据
        viewModel.getDevice().disconnect();
    }

    private void startBleCheck() {
        viewModel.getDevice().setListener(new TransferCallback(this)); // 设置回调
        viewModel.startTransfer();
    }
    
    @Override
    protected void onDestroy() {
        LiveEventBus.getInstance().with("end_check", Boolean.class).removeObserver(endCheckObserver);
        LiveEventBus.getInstance().with("bluetooth_state", Boolean.class).removeObserver(bluetoothObserver);
        LiveEventBus.getInstance().with("checking_receiver_Base64", String.class).removeObserver(receiverObserver);
        stopChecking();
        cancelNotification();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (viewModel == null) return;
        // While a check runs with an elapsed time of 5 or more, a back press asks for confirmation
        // instead of using the double-press rule.
        if (viewModel.isChecking() && viewModel.getElapsedTime().get() >= 5){
            showBackDialog(true);
            return;
        }
        // 防止手误退出
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            // Two presses within 2000 ms are needed: a press at 0 ms shows the hint, one at 1500
            // ms exits, and one at 2500 ms only shows the hint again.
            ToastUtils.showInfo(this, R.string.checking_back_twice_press);
            lastBackPressTime = System.currentTimeMillis();
            return;
        }
        // 清理资源
        started = false;
        // started is reset and the check flagged as cancelled, and the device is stopped and
        // disconnected here before the default back handling.
        viewModel.setCancelled(true);
        stopAndFinish();

        super.onBackPressed();
    }

    @Override
    public void onPermissionDenied(int _requestCode, List<String> _deniedPermissions) {
        viewModel.handlePermissionDenied();
    }

    // 根据设备名称确定显示的通道数
    private int resolvePassageNumbers(TorvovikDevice device) {
        // Two named models override the device's own channel count: JalsaNor PLUS shows 2 and
        // JalsaNor LTS shows 1.
        switch (device.getName()) {
            case "JalsaNor PLUS":
                return 2;
            case "JalsaNor LTS":
                return 1;
            default:
                return device.getPassageNumbers();
        }
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_checking);
    }

    @Override
    public void onAppBackgroundChange(boolean inBackground) {
        // Going to the background mid-check posts the in-progress notification; returning to the
        // foreground removes it.
        if (inBackground) {
            showBackgroundNotification(false);
        } else {
            cancelNotification();
        }
    }

    private void setCallbackBase(String value){
        localRecord.setCallBackBase(value);
    }

    private void showBackDialog(boolean isIntercept){
        // When isIntercept is true (a back press), negative leaves the screen and neutral only
        // closes the dialog; when false (the finish button), negative only closes it. Positive
        // calls startChecking in both cases.
        MaterialDialog.Builder b = new MaterialDialog.Builder(this)
                .title(R.string.prompt)
                .content(isIntercept ? R.string.checking_back_prompt : R.string.checking_finish_prompt)
                .positiveText(R.string.checking_back_confirm)
                .negativeText(isIntercept ? R.string.checking_back_cancel : R.string.cancel)
                .onPositive((dialog, which) -> startChecking())
                .onNegative((dialog, which) -> {
                    if (isIntercept) super.onBackPressed();
                });
        if (isIntercept) b.neutralText(R.string.cancel);
        b.show();
    }

    private void showBackgroundNotification(boolean isFinish) {
        // For the finish notice the in-progress one is removed first, and nothing new is posted if
        // the app is already in the foreground.
        if (isFinish) {
            cancelNotification();
        }
        if (isFinish && !((App) getApplication()).isInBackground()) return;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "CHECKING_CHANNEL")
                .setSmallIcon(R.drawable.ic_checking)
                .setContentTitle(getText(isFinish ?
                        R.string.checking_finish_in_background_title :
                        R.string.checking_in_background_title))
                .setContentText(isFinish ?
                        getText(R.string.checking_finish_in_background_content) :
                        FormatUtils.format(this, R.string.checking_in_background_content, checkItem.getNameRes()))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_round))
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true);
        // 设置返回应用的intent
        Intent notifyIntent = new Intent(Intent.ACTION_MAIN);
        notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping the notification launches the app's launcher component with the MAIN action and
        // LAUNCHER category.
        notifyIntent.setComponent(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent());
        // FLAG_UPDATE_CURRENT makes repeated posts update the same pending intent, which has
        // request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(this);
        }
        notificationManager.notify(notificationId, builder.build());
    }
}
