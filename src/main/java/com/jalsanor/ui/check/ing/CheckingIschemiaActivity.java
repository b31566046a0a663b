/*
 * Runs the multi-stage ischemia check, from live ECG display through saving and, for some devices,
 * uploading the record. The view model's stage value drives the screen: past stage 1, it either
 * shows a result fragment for that stage or, once the check is complete, saves the record. For
 * "JalsaNor UN" products, the saved file's MD5 is attached and the record is uploaded. The reply
 * then arrives on "checking_receiver_Base64", where "writeSuccess" arms a 5-second timeout and an
 * empty value triggers delayed retries. Other devices go straight to CheckFinishActivity. The
 * checkCompleted and recordSaved flags keep the save to a single run, and notifications report
 * progress while the app is backgrounded.
 */
package com.jalsanor.ui.check.ing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.utils.Md5Utils;

import com.torvovik.device.TorvovikDevice;
import com.torvovik.device.a.g_2;
import com.jalsanor.R;
import com.jalsanor.base.App;
import com.jalsanor.base.BaseBleActivity;
import com.jalsanor.bus.LiveEventBus;
import com.jalsanor.bus.RecordEventBus;
import com.jalsanor.databinding.ActivityCheckingIschemiaBinding;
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

public class CheckingIschemiaActivity extends BaseBleActivity<ActivityCheckingIschemiaBinding> {
    private static final String DEVICE_EXTRA = "TORVOVIK_DEVICE";
    private static final String CHECK_ITEM_EXTRA = "CHECK_ITEM";
    private final String TAG = "Ischemia";
    private long lastBackPressTime;
    private CheckItem checkItem;
    /**
     * Set on every call to finishCheck, even before the view model reports completion. Returning
     * to the foreground then retries finishCheck, and stopCheck leaves the device connected while
     * this is set.
     */
    private boolean checkCompleted;
    /**
     * Makes sure saveRecord runs only once per screen.
     */
    private boolean recordSaved;
    private NotificationManagerCompat notificationManager;
    private final int NOTIFICATION_ID = 999;
    private LocalRecord localRecord;
    /**
     * Set in onRenderFinish from the product name. It decides between uploading the record and
     * going straight to the finish screen.
     */
    private boolean isUnDevice = false;
    private final Observer<Boolean> bluetoothObserver = newValue -> {
        if (!newValue) {
            ToastUtils.showError(this, R.string.open_bluetooth_request_failure);
            stopCheck();
            finish();
        }
    };
    CheckingIschemiaViewModel viewModel;
    /**
     * Holds the pending 5-second reply timeout so that any later value on the receiver channel can
     * cancel it.
     */
    Timer timer = null;

    // "writeSuccess" starts a timeout that posts an empty value; an empty value triggers a limited number of retries
    private final Observer<String> receiverObserver = newValue -> {
        if (TextUtils.isEmpty(newValue)) {
            if (timer != null) {
                timer.cancel();
            }
            if (canRetry()) {
                scheduleSubmit();
            } else {
                ToastUtils.showWarning(this, R.string.report_incomplete);
                abortCheck();
                finish();
            }
        } else {
            // The write was accepted. If no real reply arrives within 5000 ms, ReceiverResetTask
            // posts null, which lands in the empty branch above.
            if ("writeSuccess".equals(newValue)) {
                timer = new Timer();
                timer.schedule(new ReceiverResetTask(), 5000);
            } else {
                if (timer != null) {
                    timer.cancel();
                }
                // Any other non-empty value is the reply. It is stored on the record before that
                // record is handed to the finish screen.
                setCallback(newValue);
                goToFinish();
                finish();
            }
        }
    };

    /**
     * Runs on the Timer's own thread, which is why it posts rather than setting the value
     * directly.
     */
    private class ReceiverResetTask extends TimerTask {
        @Override
        public void run() {
            LiveEventBus.get().with("checking_receiver_Base64", String.class).postValue(null);
        }
    }


    private void bindDevice(TorvovikDevice device) {
        binding.ecgView.setShowPassageNumbers(resolvePassageCount(device));
        // The lambda forwards each index and hex value straight to the ECG view.
        device.a((g_2) (index, hex) -> binding.ecgView.addData(index, hex));
        viewModel.getBattery().observe(this, battery -> {
            if (battery != null && battery > 0) {
                setSubtitle(getString(R.string.checking_subtitle_with_battery, device.getName(), battery));
            }
        });
        // Stages 0 and 1 are ignored. For a higher stage, a complete check is saved and finished;
        // otherwise the result fragment for that stage is shown.
        viewModel.getStage().observe(this, value -> {
            if (value != null && value > 1) {
                if (viewModel.isCheckComplete()) {
                    finishCheck();
                } else {
                    showFragment(value);
                }
            }
        });
        viewModel.setCallback(new IschemiaCallback(this));

        LiveEventBus.get().with("bluetooth_state", Boolean.class).observe(this, bluetoothObserver);
        LiveEventBus.get().with("checking_receiver_Base64", String.class).observe(this, receiverObserver);
    }

    private int retryCount = 0;
    private final int MAX_RETRY_COUNT = 5;

    /**
     * Incrementing first gives at most four delayed resubmissions: counts 1 to 4 pass and count 5
     * fails, which ends the check with a warning.
     */
    private boolean canRetry() {
        retryCount++;
        return retryCount < MAX_RETRY_COUNT;
    }


    /**
     * The record is created on the first call with its type and device type. On a reuse, only the
     * device type is refreshed. When the save returns status 200, a UN device gets the file's MD5
     * attached and an upload started, and its reply is handled by receiverObserver. Other devices
     * go directly to the finish screen. Any other status code warns, stops the device and closes
     * the screen.
     */
    private void saveRecord() {
        if (localRecord == null) {
            localRecord = new LocalRecord();
            localRecord.setType(RecordUtils.getRecordType(checkItem, viewModel.getDevice()).getValue());
            localRecord.setDevices_type(RecordUtils.getDeviceType(viewModel.getDevice().getName()));
        } else
            localRecord.setDevices_type(RecordUtils.getDeviceType(viewModel.getDevice().getName()));

        saveRecordToFile(localRecord, viewModel.getDevice(), checkItem, (statusCode, filename) -> {
            if (statusCode == 200) {
                if (isUnDevice) {
                    String fileMd5 = Md5Utils.getFileMd5(filename);
                    localRecord.setFileMd5(fileMd5);
                    viewModel.uploadRecord(localRecord);
                } else {
                    goToFinish();
                }
            } else {
                ToastUtils.showWarning(this, R.string.report_incomplete);
                stopCheck();
                finish();
            }
        });
    }

    private float baseValue = 0f;

    private void finishCheck() {
        checkCompleted = true;
        // checkCompleted is set before this guard so that onAppBackgroundChange can call again
        // later. The method returns early while the view model is incomplete or once the record
        // has been saved.
        if (!viewModel.isCheckComplete() || recordSaved) return;
        recordSaved = true;
        viewModel.stopMeasure();
        saveRecord();

        // Switches the background notification to its "finished" form if the user is not looking
        // at the screen.
        if (((App) getApplication()).isInBackground()) {
            showBackgroundNotification(true);
        }
    }

    private void scheduleSubmit() {
        // Waits 1000 ms before resubmitting, and registers the subscription through addDisposable.
        addDisposable(Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .doOnComplete(() -> {
                    Log.d("CheckDelay", "延迟操作");
                    submitRecord();
                })
                .subscribe());
    }

    /**
     * Passes the record, including any stored reply, to CheckFinishActivity before disconnecting
     * and closing this screen.
     */
    private void goToFinish() {
        CheckFinishActivity.start(this, viewModel.getDevice(), checkItem, localRecord);
        viewModel.getDevice().disconnect();
        finish();
    }

    /**
     * Creates the manager lazily, because cancelling may happen before any notification was
     * posted.
     */
    private void cancelNotification() {
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(this);
        }
        notificationManager.cancel(NOTIFICATION_ID);
    }

    private void submitRecord() {
        viewModel.uploadRecord(localRecord);
    }

    /**
     * Receiving always stops, but the device is disconnected only when no completed check is still
     * in progress.
     */
    public void stopCheck() {
        if (viewModel != null) {
            viewModel.getDevice().stopReceiving();
            if (!checkCompleted) {
                viewModel.getDevice().disconnect();
            }
        }
    }

    /**
     * Disconnects regardless of checkCompleted.
     */
    public void abortCheck() {
        viewModel.getDevice().stopReceiving();
        viewModel.getDevice().disconnect();
    }

    /**
     * Going to the background posts the in-progress notification. Coming back cancels it and
     * resumes a finishCheck that was reached but not yet satisfied.
     */
    @Override
    public void onAppBackgroundChange(boolean background) {
        if (background) {
            showBackgroundNotification(false);
        } else {
            cancelNotification();

            if (checkCompleted) {
                finishCheck();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (viewModel == null) return;

        // Past stage 1, back first steps to the previous stage, unless the result fragment is
        // currently showing.
        int state = viewModel.getStage().getValue();
        if (state > 1) {
            final Fragment localFragment = getSupportFragmentManager().findFragmentByTag(TAG);
            if (localFragment == null || localFragment.isHidden()) {
                viewModel.backToPreviousStage();
                return;
            }
        }
        // Back must be pressed twice within 2000 ms to leave. For example, a press at 0 ms shows a
        // toast and a press at 1500 ms exits, while a press at 2500 ms only shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showInfo(this, R.string.checking_back_twice_press);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Clearing the flag makes stopCheck disconnect the device.
            checkCompleted = false;
            viewModel.setCanceled(true);
            stopCheck();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_checking_ischemia);
    }

    @Override
    protected void onDestroy() {
        LiveEventBus.get().with("bluetooth_state", Boolean.class).removeObserver(bluetoothObserver);
        LiveEventBus.get().with("bluetooth_state", String.class).removeObserver(receiverObserver);
        stopCheck();
        cancelNotification();
        super.onDestroy();
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        if (getIntent() == null) {
            finish();
            return;
        }
        // The device and check item are both required; if either is missing, the screen closes
        // before any view model exists.
        final TorvovikDevice device = getIntent().getParcelableExtra(DEVICE_EXTRA);
        checkItem = getIntent().getParcelableExtra(CHECK_ITEM_EXTRA);
        if (checkItem == null || device == null) {
            finish();
            return;
        }

        setUpToolbar(binding.toolbarLayout.toolbar, FormatUtils.format(this, R.string.checking_title_with_checkitem, new int[]{checkItem.getNameRes()}));
        setSubtitle(device.getName());

        viewModel = ViewModelProviders.of(this, new CheckingIschemiaViewModel.ViewModelFactory(getApplication(), device, checkItem)).get(CheckingIschemiaViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        bindDevice(device);
        List<LocalRecord> localRecordList = RecordEventBus.get().getRecords();
        viewModel.setLocalRecords(localRecordList);
        // Only these two product names take the upload path in saveRecord.
        if (viewModel.getDevice().getProductName().equals("JalsaNor UN") || viewModel.getDevice().getProductName().equals("JalsaNor UN+")) {
            isUnDevice = true;
        }
    }

    /**
     * Does nothing while a result fragment is visible. Closing the fragment advances the stage,
     * which in turn leads the stage observer to the next fragment or to finishCheck. The TAG lets
     * onBackPressed find the fragment.
     */
    private void showFragment(int value) {
        final Fragment localFragment = getSupportFragmentManager().findFragmentByTag(TAG);
        if (localFragment != null && localFragment.isVisible()) {
            return;
        }
        IschemiaResultFragment result = IschemiaResultFragment.newInstance(value);
        result.setOnCloseListener(() -> {
            viewModel.nextStage();
            getSupportFragmentManager().beginTransaction().remove(result).commit();
        });
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, result, TAG)
                .commit();
    }

    private void setCallback(String callback) {
        localRecord.setCallBackBase(callback);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        viewModel.onPermissionsDenied();
    }

    public static void launch(Context context, TorvovikDevice device, CheckItem checkItem) {
        final Intent intent = new Intent(context, CheckingIschemiaActivity.class);
        intent.putExtra(DEVICE_EXTRA, device);
        intent.putExtra(CHECK_ITEM_EXTRA, checkItem);
        context.startActivity(intent);
    }

    /**
     * "JalsaNor LTS" shows one channel and "JalsaNor PLUS" shows two. Any other name uses the
     * device's own channel count.
     */
    private int resolvePassageCount(TorvovikDevice device) {
        String type = device.getName();
        switch (type) {
            case "JalsaNor LTS":
                return 1;
            case "JalsaNor PLUS":
                return 2;
            default:
                return device.getPassageNumbers();
        }
    }

    /**
     * With finishState false, the in-progress notification is always posted. With true, the
     * current notification is cancelled and the "finished" one is posted only if the app is still
     * in the background. Both forms use the same ID, so each replaces the other.
     */
    private void showBackgroundNotification(boolean finishState) {
        if (finishState) {
            cancelNotification();
        }
        if (!finishState || ((App) getApplication()).isInBackground()) {
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "CHECKING_CHANNEL");
            builder.setSmallIcon(R.drawable.ic_checking)
                    .setContentTitle(getText(finishState ? R.string.checking_finish_in_background_title : R.string.checking_in_background_title))
                    .setContentText(finishState ? getText(R.string.checking_finish_in_background_content) : FormatUtils.format(this, R.string.checking_in_background_content, new int[]{checkItem.getNameRes()}))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_round))
                    .setAutoCancel(true)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setOngoing(true);

            final Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Tapping the notification reopens the app through its launcher entry.
            notificationIntent.setComponent(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent());
            final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);

            if (notificationManager == null) {
                notificationManager = NotificationManagerCompat.from(this);
            }
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }
}
