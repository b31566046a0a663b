/*
 * Drives the check screen built on NLeadCheckingViewModel, with an enlarged ECG view that labels
 * its channels and a settings popup. onRenderFinish reads the device and check item from the
 * intent and binds the view model. setupDevice then attaches NLeadDataListener for device data,
 * routes heart rate to the view model, and wires three bus channels into the popup's progress and
 * guardianship display. Confirming the finish dialog runs finishCheck, which saves the record to a
 * file and then either sends it with its MD5 or opens the finish page. A back press stops the
 * device and leaves at once.
 */
package com.jalsanor.ui.check.ing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalsanor.utils.Md5Utils;
import com.jalsanor.databinding.ActivityCheckingNleadBinding;
import lib.app.popup.SettingPopup;
import com.jalsanor.bus.LiveEventBus;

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

import java.util.List;

public class CheckingActivityNLead extends BaseBleActivity<ActivityCheckingNleadBinding> {
    private NLeadCheckingViewModel viewModel;
    private NotificationManagerCompat notificationManager;
    private final int notificationId = 999; // hardcode

    private static final String DEVICE_EXTRA = "TORVOVIK_DEVICE";
    private static final String CHECK_ITEM_EXTRA = "CHECK_ITEM";

    /**
     * When true, a successful save stores the file's MD5 and sends the record instead of opening
     * the finish page.
     */
    private boolean md5Required = false; // 是否需要计算 md5
    private LocalRecord record; // 文件名，类型，设备
    private boolean finishRequested; // 是否请求结束
    private CheckItem checkItem;
    private SettingPopup progressPopup = null;

    public static void start(Context context, TorvovikDevice device, CheckItem checkItem) {
        Intent intent = new Intent(context, CheckingActivityNLead.class);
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

        if (checkItem == null || device == null) {
            finish();
            return;
        }
        setUpToolbar(binding.toolbarLayout.toolbar, FormatUtils.format(this, R.string.checking_title_with_checkitem, checkItem.getNameRes()));
        setSubtitle(device.getName());
        viewModel = ViewModelProviders.of(this, new NLeadCheckingViewModel.Factory(getApplication(), device, checkItem)).get(NLeadCheckingViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);

        setupDevice(device);
    }

    private void setupDevice(TorvovikDevice device) {
        ViewGroup.LayoutParams lp = binding.ecgView.getLayoutParams();
        // The height becomes three times the view's current height, for example 300 px becomes 900
        // px.
        lp.height = binding.ecgView.getHeight() * 3;
        binding.ecgView.setLayoutParams(lp);
        binding.ecgView.setShowPassageName(true);
        device.setListener(new NLeadDataListener(this));

        // All three observers call progressPopup, so it is created at the end of this method.
        LiveEventBus.getInstance().with("dialog_progress", Float.class).observe(this, progressObserver);
        LiveEventBus.getInstance().with("dialog_progress_complete", Boolean.class).observe(this, completeObserver);
        LiveEventBus.getInstance().with("dialog_guardianship_complete", Integer.class).observe(this, guardianshipObserver);

        viewModel.getDevice().setHeartRateListener(viewModel::onHeartRate);

        if (progressPopup == null) createPopup();
    }

    private void saveRecord() {
        // The record is created once, with its type and device type; later calls only refresh the
        // device type, so a repeated save reuses it.
        if (record == null) {
            record = new LocalRecord();
            record.setType(RecordUtils.getRecordType(checkItem, viewModel.getDevice()).getValue());
            record.setDevices_type(RecordUtils.getDeviceType(viewModel.getDevice().getName()));
        }else{
            record.setDevices_type(RecordUtils.getDeviceType(viewModel.getDevice().getName()));
        }

        saveRecordToFile(record, viewModel.getDevice(), checkItem,(fnc, uploadResult) -> {
            // 200 means the file was written; any other code shows a warning, stops the device and
            // closes the screen.
            if (fnc == 200) {
                if (md5Required) {
                    String md5 = Md5Utils.getFileMd5(uploadResult);
                    record.setFileMd5(md5);
                    viewModel.sendRecord(record);
                    return;
                }
                openFinishPage();
            } else {
                ToastUtils.showWarning(this,R.string.report_incomplete);
                stopAndCleanup();
                finish();
            }
        });
    }

    private void finishCheck() {
        // Sets the finish flag, starts the save and, if the user is away, swaps in the finish
        // notification.
        finishRequested = true;
        saveRecord();
        if (((App) getApplication()).isInBackground()) {
            showBackgroundNotification(true);
        }
    }

    private void openFinishPage() {
        // Opens the finish page with the saved record, then disconnects and closes this screen.
        CheckFinishActivity.start(this, viewModel.getDevice(), checkItem, record);
        viewModel.getDevice().disconnect();
        finish();
    }

    private void cancelNotification() {
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(this);
        }
        notificationManager.cancel(notificationId);
    }

    public void createPopup(){
        // Setting changes reach the view model stamped with the current time in milliseconds.
        progressPopup = new SettingPopup.Builder(this)
                .setViewModel(viewModel)
                .setOnSettingChangeListener(v -> viewModel.onSettingChanged(v, System.currentTimeMillis()))
                .build();
    }

    public void stopAndCleanup() {
        viewModel.getDevice().stopReceiving(); // 停止接收数据
        viewModel.getDevice().disconnect();
    }

    @Override
    public void onBackPressed() {
        // Stops and disconnects the device before the default back handling closes the screen,
        // with no confirmation step.
        stopAndCleanup();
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
        setContentView(R.layout.activity_checking_nlead);
    }

    @Override
    protected void onDestroy() {
        // Detaches the three bus observers added in setupDevice.
        LiveEventBus.getInstance().with("dialog_progress", Float.class).removeObserver(progressObserver);
        LiveEventBus.getInstance().with("dialog_progress_complete", Boolean.class).removeObserver(completeObserver);
        LiveEventBus.getInstance().with("dialog_guardianship_complete", Integer.class).removeObserver(guardianshipObserver);
        super.onDestroy();
    }

    /**
     * Passes each progress value straight to the popup.
     */
    private final Observer<Float> progressObserver = v -> progressPopup.setProgress(v);

    private final Observer<Boolean> completeObserver = v -> {
        // Completion is applied only while the popup is visible; a true value with the popup
        // hidden is dropped.
        if (v && progressPopup.isShowing()) {
            progressPopup.onProgressComplete();
        }
    };

    private final Observer<Integer> guardianshipObserver = v -> {
        // A value of 1 marks guardianship complete and any other value does not; the popup is then
        // redrawn from the view model's current settings.
        progressPopup.setGuardianshipComplete(v == 1);
        progressPopup.refresh(viewModel.getSettings(), false);
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.seat_cover_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The settings item opens the popup, creating it first if it does not exist yet.
        if (item.getItemId() == R.id.setting_menu) {
            if (progressPopup == null) createPopup();
            progressPopup.show();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showBackgroundNotification(boolean isFinish) {
        if (isFinish) {
            cancelNotification();
        }
        // For the finish notice the in-progress one is removed first, and nothing new is posted if
        // the app is already in the foreground.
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
        notifyIntent.setComponent(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(this);
        }
        notificationManager.notify(notificationId, builder.build());
    }

    private void showBackDialog(boolean isIntercept){
        // Positive runs finishCheck; when isIntercept is true, negative leaves through the default
        // back handling and neutral only closes the dialog.
        MaterialDialog.Builder b = new MaterialDialog.Builder(this)
                .title(R.string.prompt)
                .content(isIntercept ? R.string.checking_back_prompt : R.string.checking_finish_prompt)
                .positiveText(R.string.checking_back_confirm)
                .negativeText(isIntercept ? R.string.checking_back_cancel : R.string.cancel)
                .onPositive((dialog, which) -> finishCheck())
                .onNegative((dialog, which) -> {
                    if (isIntercept) super.onBackPressed();
                });
        if (isIntercept) b.neutralText(R.string.cancel);
        b.show();
    }
}
