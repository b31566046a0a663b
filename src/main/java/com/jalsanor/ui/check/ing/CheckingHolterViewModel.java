package com.jalsanor.ui.check.ing;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.Observer;

import com.jalsanor.ui.check.CheckViewModelFactory;
import com.jalsanor.R;
import com.jalsanor.bus.LiveEventBus;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.ui.check.finish.CheckFinishActivity;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.utils.Md5Utils;
import com.jalsanor.utils.RecordUtils;
import com.jalsanor.widget.toast.ToastUtils;
import com.torvovik.device.TorvovikDevice;

/**
 * The Holter check (UN, UN+): it starts as the screen opens and runs until the user ends it.
 * finishCheck saves the record, has the device answer to it (uploadRecord) and with its answer
 * opens the finish page.
 */
public class CheckingHolterViewModel extends CheckViewModel {
    private LocalRecord localRecord;
    private CheckingHolterActivity activity;
    private final Observer<String> answerObserver = value -> {
        if (!TextUtils.isEmpty(value) && !"writeSuccess".equals(value) && activity != null) {
            localRecord.setCallBackBase(value);
            CheckFinishActivity.start(activity, device, checkItem, localRecord);
            device.disconnect();
            activity.finish();
        }
    };

    public CheckingHolterViewModel(@NonNull Application application, TorvovikDevice device, CheckItem checkItem) {
        super(application, device, checkItem);
        LiveEventBus.get().with("checking_receiver_Base64", String.class).observeForever(answerObserver);
        startCheck();
    }

    public ObservableInt getCheckSeconds() {
        return getElapsedTime();
    }

    public LocalRecord getLocalRecord() {
        return localRecord;
    }

    public void setCanceled(boolean canceled) {
        setCancelled(canceled);
    }

    public void onPermissionsDenied() {
        fail(R.string.checking_permission_denied);
    }

    public void uploadRecord(LocalRecord record) {
        sendRecord(record);
    }

    public void finishCheck(CheckingHolterActivity activity) {
        this.activity = activity;
        stopMeasure();
        if (localRecord == null) {
            localRecord = new LocalRecord();
            localRecord.setType(RecordUtils.getRecordType(checkItem, device).getValue());
            localRecord.setDevices_type(RecordUtils.getDeviceType(device.getName()));
        }
        activity.saveRecordToFile(localRecord, device, checkItem, (code, path) -> {
            if (code == 200) {
                localRecord.setFileMd5(Md5Utils.getFileMd5(path));
                uploadRecord(localRecord);
            } else {
                ToastUtils.showWarning(activity, R.string.report_incomplete);
                activity.stopCheck();
                activity.finish();
            }
        });
    }

    @Override
    protected void onCleared() {
        LiveEventBus.get().with("checking_receiver_Base64", String.class).removeObserver(answerObserver);
        activity = null;
        super.onCleared();
    }

    public static class ViewModelFactory extends CheckViewModelFactory {
        public ViewModelFactory(Application application, TorvovikDevice device, CheckItem checkItem) {
            super(application, device, checkItem, CheckingHolterViewModel::new);
        }
    }
}
