package com.jalsanor.ui.check.ing;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalsanor.ui.check.CheckViewModelFactory;
import com.jalsanor.ui.home.check.CheckItem;
import com.torvovik.device.TorvovikDevice;
import com.torvovik.device.request.SettingsRequest;

/**
 * The multi-lead check (8L): it starts once the permissions are settled; the device's heart rate
 * is shown; the settings popup chooses the recorder's mode (0 check, 1 guardianship), which is
 * kept with the time it was chosen and handed to the device.
 */
public class NLeadCheckingViewModel extends CheckViewModel {
    private final MutableLiveData<Integer> heartRate = new MutableLiveData<>();
    private Integer settings = 0;
    private long settingTime;

    public NLeadCheckingViewModel(@NonNull Application application, TorvovikDevice device, CheckItem checkItem) {
        super(application, device, checkItem);
    }

    public void handlePermissionDenied() {
        startCheck();
    }

    public LiveData<Integer> getHeartRate() {
        return heartRate;
    }

    public void onHeartRate(int rate) {
        heartRate.postValue(rate);
    }

    public Integer getSettings() {
        return settings;
    }

    public long getSettingTime() {
        return settingTime;
    }

    public void onSettingChanged(Integer setting, long time) {
        settings = setting;
        settingTime = time;
        device.setSettings(new SettingsRequest());
    }

    public static class Factory extends CheckViewModelFactory {
        public Factory(Application application, TorvovikDevice device, CheckItem checkItem) {
            super(application, device, checkItem, NLeadCheckingViewModel::new);
        }
    }
}
