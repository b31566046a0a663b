package com.jalsanor.ui.check.ing;

import android.app.Application;

import androidx.annotation.NonNull;

import com.jalsanor.ui.check.CheckViewModelFactory;
import com.jalsanor.R;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.widget.toast.ToastUtils;
import com.torvovik.blecore.exception.BleException;
import com.torvovik.blecore.utils.HexUtil;
import com.torvovik.device.TorvovikDevice;
import com.torvovik.device.callback.WriteCallback;

import java.nio.charset.StandardCharsets;

/**
 * The ECG check (CheckingActivity) and the seat cover's (CheckingSeatCoverActivity): the check
 * starts once the permissions are settled; the live samples go to the screen's callback. A
 * two-part device then sends its second part (startTransfer).
 */
public class CheckingViewModel extends CheckViewModel {

    public CheckingViewModel(@NonNull Application application, TorvovikDevice device, CheckItem checkItem) {
        super(application, device, checkItem);
    }

    @Override
    public void startCheck() {
        device.a((index, data) -> {
            if (callback != null) callback.onData(index, data);
        });
        super.startCheck();
    }

    public void handlePermissionDenied() {
        startCheck();
    }

    public void setCheckCallback(CheckCallback callback) {
        setCallback(callback);
    }

    /** Asks a two-part device for its second part; its listener hears how it goes. */
    public void startTransfer() {
        device.connect();
    }

    /** The seat cover's setting: the server it is to send to, written to it as text. */
    public void applySetting(String server) {
        device.writeString(HexUtil.toHexString(server.getBytes(StandardCharsets.UTF_8)), new WriteCallback() {
            @Override
            public void onFailure(BleException exception) {
                ToastUtils.showError(getApplication(), R.string.checking_setting_failure);
            }

            @Override
            public void onData(byte[] data) {
            }
        });
    }

    public static class Factory extends CheckViewModelFactory {
        public Factory(Application application, TorvovikDevice device, CheckItem checkItem) {
            super(application, device, checkItem, CheckingViewModel::new);
        }
    }

    public static class CheckingViewModelFactory extends Factory {
        public CheckingViewModelFactory(Application application, TorvovikDevice device, CheckItem checkItem) {
            super(application, device, checkItem);
        }
    }
}
