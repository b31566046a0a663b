package com.jalsanor.ui.check.ing;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalsanor.ui.check.CheckViewModelFactory;
import com.jalsanor.R;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.ui.home.check.CheckItem;
import com.torvovik.device.TorvovikDevice;

/**
 * The staged ischemia check: it starts as the screen opens and measures STAGES segments of
 * SEGMENT_SECONDS each. The stage is the segment being measured (from 1); when one is measured
 * the stage goes up and measuring pauses until nextStage (the screen shows the segment's result
 * between them); backToPreviousStage measures the last segment again. After the last one the
 * check is complete.
 */
public class CheckingIschemiaViewModel extends CheckViewModel {
    /** The six segments of the ischemia ECG (the older screens' style 1.6). */
    static final int STAGES = 6;
    static final int SEGMENT_SECONDS = 30;
    private final MutableLiveData<Integer> stage = new MutableLiveData<>(1);
    private int segmentSeconds;
    private boolean paused;

    public CheckingIschemiaViewModel(@NonNull Application application, TorvovikDevice device, CheckItem checkItem) {
        super(application, device, checkItem);
        startCheck();
    }

    public LiveData<Integer> getStage() {
        return stage;
    }

    public boolean isCheckComplete() {
        return stage.getValue() > STAGES;
    }

    @Override
    void onSecond() {
        super.onSecond();
        if (paused) return;
        if (++segmentSeconds >= SEGMENT_SECONDS) {
            paused = true;
            stage.setValue(stage.getValue() + 1);
        }
    }

    public void nextStage() {
        segmentSeconds = 0;
        paused = false;
    }

    public void backToPreviousStage() {
        segmentSeconds = 0;
        paused = false;
        stage.setValue(stage.getValue() - 1);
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

    public static class ViewModelFactory extends CheckViewModelFactory {
        public ViewModelFactory(Application application, TorvovikDevice device, CheckItem checkItem) {
            super(application, device, checkItem, CheckingIschemiaViewModel::new);
        }
    }
}
