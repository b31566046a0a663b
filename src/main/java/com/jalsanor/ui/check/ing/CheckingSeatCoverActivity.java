/*
 * Runs one live check against a connected device for a given check item, from the wave display
 * through to the saved report. start packs the device and the item as extras. onRenderFinish reads
 * them back, builds CheckingViewModel through its factory and calls bindDevice, which sends wave
 * samples to the wave view and battery levels to the subtitle. The back key and the finish button
 * both go through showExitDialog. Confirming calls confirmFinish, which sets mFinishConsumed and
 * calls saveRecord, whose callback opens CheckFinishActivity on status 200. mViewModel is only set
 * in onRenderFinish, so every device and dialog path depends on that having run first.
 */
package com.jalsanor.ui.check.ing;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ViewModelProviders;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalsanor.utils.Md5Utils;
import com.jalsanor.databinding.ActivityCheckingSeatCoverBinding;

import com.torvovik.device.TorvovikDevice;
import com.torvovik.device.listener.WaveListener;
import com.jalsanor.R;
import com.jalsanor.base.App;
import com.jalsanor.base.BaseBleActivity;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.ui.check.finish.CheckFinishActivity;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.utils.RecordUtils;
import com.jalsanor.utils.FormatUtils;
import com.jalsanor.widget.toast.ToastUtils;

import java.util.List;

public class CheckingSeatCoverActivity extends BaseBleActivity<ActivityCheckingSeatCoverBinding> {
    private static final String CHECK_ITEM_KEY = "CHECK_ITEM";
    private static final String CHECK_DEVICE_KEY = "CHECK_DEVICE";

    //notification
    private final int NOTIFICATION_ID = 999;
    private NotificationManagerCompat mNotificationManager;

    private CheckItem mCheckItem;
    private LocalRecord mLocalRecord;

    CheckingViewModel mViewModel;
    /**
     * Set once the user confirms finishing; after that, stopCheckingIfNotFinished no longer
     * disconnects the device.
     */
    private boolean mFinishConsumed;
    // when set, the saved file only gets its MD5 stored instead of opening the finish page
    private boolean needMd5 = false;


    /**
     * Builds one dialog for two cases. With isExitPage true (the back key) it has three buttons:
     * positive saves and finishes, negative cancels the check and leaves the page, and neutral
     * only closes the dialog. With false (the finish button), the negative button only closes the
     * dialog.
     */
    private void showExitDialog(boolean isExitPage) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.prompt)
                .content(isExitPage ? R.string.checking_back_prompt : R.string.checking_finish_prompt)
                .positiveText(R.string.checking_back_confirm)
                .negativeText(isExitPage ? R.string.checking_back_cancel : R.string.cancel)
                .onPositive((dialog, which) -> confirmFinish())
                .onNegative((dialog, which) -> {
                    if (isExitPage) {
                        mViewModel.cancelCheck();
                        stopCheckingIfNotFinished();
                        // Calls the base implementation directly, because this class's
                        // onBackPressed would just show the dialog again.
                        CheckingSeatCoverActivity.super.onBackPressed();//back
                    }
                });
        if (isExitPage) {
            builder.neutralText(R.string.cancel);
        }
        builder.show();
    }

    /**
     * The record is created on the first call with its type and device type. Later calls only
     * refresh the device type, so the type stays as first computed.
     */
    private void saveRecord() {
        if (mLocalRecord == null) {
            mLocalRecord = new LocalRecord();
            mLocalRecord.setType(RecordUtils.getRecordType(mCheckItem, mViewModel.getDevice()).getValue());
            mLocalRecord.setDevices_type(RecordUtils.getDeviceType(mViewModel.getDevice().getName()));

        } else {
            mLocalRecord.setDevices_type(RecordUtils.getDeviceType(mViewModel.getDevice().getName()));
        }

        saveRecordToFile(
                mLocalRecord,
                mViewModel.getDevice(),
                mCheckItem,
                (status, result) -> {
                    // Status 200 counts as success. Any other status shows a toast, stops
                    // receiving, disconnects and closes the page without opening the finish page.
                    if (status == 200) {
                        if (needMd5) {
                            // No finish page is opened on this path, so the user stays on this
                            // page after the save.
                            String md5Json = Md5Utils.md5(result);
                            mLocalRecord.setFileMd5(md5Json);
                        } else {
                            openFinishPage();
                        }
                    } else {
                        ToastUtils.show(CheckingSeatCoverActivity.this, R.string.report_incomplete);
                        stopAndRelease();
                        finish();
                    }
                }
        );

    }

    /**
     * Marks the finish as consumed before saving, so a later stopCheckingIfNotFinished keeps the
     * connection. If the app is in the background, the finished notification then replaces the
     * in-progress one.
     */
    private void confirmFinish() {
        mFinishConsumed = true;
        saveRecord();
        if (((App) getApplication()).isInBackground()) {
            showBackgroundNotification(true);
        }

    }

    /**
     * Starts the finish page with the record and device first, then disconnects and closes this
     * page.
     */
    private void openFinishPage() {
        Log.d("CheckFlow", "mLocalRecord: " + mLocalRecord);
        CheckFinishActivity.start(CheckingSeatCoverActivity.this, mViewModel.getDevice(), mCheckItem, mLocalRecord);
        mViewModel.getDevice().disconnect();
        this.finish();
    }

    private void cancelNotification() {
        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(this);
        }
        mNotificationManager.cancel(NOTIFICATION_ID);
    }


    /**
     * Receiving always stops. The device is disconnected only when no finish was confirmed, since
     * the finish path disconnects in openFinishPage or stopAndRelease.
     */
    public void stopCheckingIfNotFinished() {
        mViewModel.getDevice().stopReceiving();//Stop

        if (!mFinishConsumed) {
            mViewModel.getDevice().disconnect();//ECG close
        }

    }

    /**
     * Stops and disconnects unconditionally; it is used when saving the record fails.
     */
    public void stopAndRelease() {
        mViewModel.getDevice().stopReceiving();//Stop
        mViewModel.getDevice().disconnect();
    }

    @Override
    public void onBackPressed() {
        showExitDialog(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.seat_cover_menu, menu);
        return true;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_checking_seat_cover);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Log.d("CheckFlow", "onO`ptionsItemSelected");
        int id = item.getItemId();
        Log.d("CheckFlow", "id:  " + id);
        // Only the settings item is acted on, and every item, handled or not, is still passed to
        // super.
        if (id == R.id.setting_menu) {
            mViewModel.applySetting("www.baidu.com");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        Log.d("CheckFlow", "onRenderFinish");
        // A missing intent or either missing extra closes the page before mViewModel is created.
        if (getIntent() == null) {
            finish();
            return;
        }
        mCheckItem = getIntent().getParcelableExtra(CHECK_ITEM_KEY);
        TorvovikDevice torvovikDevice = getIntent().getParcelableExtra(CHECK_DEVICE_KEY);

        if (mCheckItem == null || torvovikDevice == null) {
            finish();
            return;
        }

        setUpToolbar(binding.toolbarLayout.toolbar, FormatUtils.format(this, R.string.checking_title_with_checkitem, new int[]{mCheckItem.getDescriptionRes()}));
        setSubtitle(torvovikDevice.getName());
        CheckingViewModel.CheckingViewModelFactory factory = new CheckingViewModel.CheckingViewModelFactory(getApplication(), torvovikDevice, mCheckItem);
        // ViewModelProviders returns the model that already exists for this activity if one
        // survived a configuration change; the factory is used only to create a new one.
        mViewModel = ViewModelProviders.of(this, factory).get(CheckingViewModel.class);
        binding.setViewModel(mViewModel);
        binding.setLifecycleOwner(this);

        bindDevice(torvovikDevice);
    }

    public static void start(Context context, TorvovikDevice torvovikDevice, CheckItem checkItem) {
        Log.d("CheckFlow", "start.checkItem:  " + checkItem);

        // The extra keys must match the ones read back in onRenderFinish.
        Intent intent = new Intent(context, CheckingSeatCoverActivity.class);
        intent.putExtra(CHECK_DEVICE_KEY, torvovikDevice);
        intent.putExtra(CHECK_ITEM_KEY, checkItem);
        context.startActivity(intent);
    }

    private void bindDevice(TorvovikDevice torvovikDevice) {
        binding.finishButton.setOnClickListener(v -> showExitDialog(false));
        //装配
        torvovikDevice.setWaveListener((WaveListener) (wave, isLight) -> {
            binding.waveView.drawWave(wave, isLight);

        });
        mViewModel.setCheckCallback(new SeatCoverCheckCallback(CheckingSeatCoverActivity.this));
        mViewModel.getBattery().observe(CheckingSeatCoverActivity.this, battery -> {
            // A null or non-positive battery shows just the device name. A level of 80 shows the
            // name together with 80, formatted through checking_subtitle_with_battery.
            if (battery == null || battery <= 0) {
                setSubtitle(torvovikDevice.getName());
            } else {
                setSubtitle(getString(R.string.checking_subtitle_with_battery, torvovikDevice.getName(), battery));
            }
        });
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        Log.d("CheckFlow", "onPermissionGranted");
        // Starts the check whatever permissions are listed in perms.
        mViewModel.startCheck();
    }

    /**
     * With finished true, any earlier notification is cancelled first, and nothing new is posted
     * unless the app is in the background. With false, an in-progress notification naming the
     * check item is posted.
     */
    private void showBackgroundNotification(boolean finished) {
        if (finished) {
            cancelNotification();
        }
        if (finished && !((App) getApplication()).isInBackground()) {
            return;
        }

        // On Android 8.0 and later, the notification appears only if a channel with this id has
        // been registered.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "CHECKING_CHANNEL");
        builder.setSmallIcon(R.drawable.ic_checking)
                .setContentTitle(getText(finished ? R.string.checking_finish_in_background_title : R.string.checking_in_background_title))
                .setContentText(finished ? getText(R.string.checking_finish_in_background_content) :
                        FormatUtils.format(this, R.string.checking_in_background_content, new int[]{mCheckItem.getDescriptionRes()}))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_round))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setPriority(Notification.PRIORITY_HIGH)
                .setOngoing(true);

        // Tapping the notification opens the app's launcher activity. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent and updates it in place.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(this);
        }
        Notification notification = builder.build();

        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }




}
