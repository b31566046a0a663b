package com.jalsanor.ui.check.ing;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalsanor.R;
import com.jalsanor.bus.LiveEventBus;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.widget.toast.ToastUtils;
import com.torvovik.blecore.exception.BleException;
import com.torvovik.blecore.exception.GattResult;
import com.torvovik.device.TorvovikDevice;
import com.torvovik.device.callback.ConnectCallback;
import com.torvovik.device.callback.WriteCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A live check with a device: startCheck connects, switches the device's stream on and then
 * counts the seconds measured and reads the battery each second. A failed connection, a failed
 * start or a link lost during the check tell the user and the screen's callback. sendRecord is
 * the device's answer to a saved record (UN, UN+): the file's MD5 is written to it and what it
 * answers goes out Base64 on checking_receiver_Base64, after "writeSuccess" once it is written;
 * a failed write sends an empty answer, which the screens retry.
 */
public abstract class CheckViewModel extends AndroidViewModel {
    final TorvovikDevice device;
    final CheckItem checkItem;
    private final MutableLiveData<Integer> battery = new MutableLiveData<>();
    private final ObservableInt elapsedTime = new ObservableInt();
    private final List<LocalRecord> localRecords = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    CheckCallback callback;
    private Disposable ticker;
    private boolean checking;
    private boolean cancelled;
    boolean finished;

    CheckViewModel(@NonNull Application application, TorvovikDevice device, CheckItem checkItem) {
        super(application);
        this.device = device;
        this.checkItem = checkItem;
    }

    public TorvovikDevice getDevice() {
        return device;
    }

    public LiveData<Integer> getBattery() {
        return battery;
    }

    /** Seconds measured so far. */
    public ObservableInt getElapsedTime() {
        return elapsedTime;
    }

    public boolean isChecking() {
        return checking;
    }

    /** The records saved before, which the screen hands over. */
    public void setLocalRecords(List<LocalRecord> records) {
        localRecords.clear();
        localRecords.addAll(records);
    }

    public void setCallback(CheckCallback callback) {
        this.callback = callback;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void startCheck() {
        device.connect(new ConnectCallback() {
            @Override
            public void onConnected(TorvovikDevice d, BluetoothGatt gatt, int status) {
                main.post(() -> startMeasure());
            }

            @Override
            public void onDisconnected(boolean isActive, TorvovikDevice d, BluetoothGatt gatt, int status) {
                if (!isActive && checking && !cancelled && !finished) {
                    main.post(() -> fail(R.string.checking_device_disconnected));
                }
            }

            @Override
            public void onConnectFailed(TorvovikDevice d, GattResult result) {
                main.post(() -> fail(R.string.checking_connect_failure));
            }
        });
    }

    private void startMeasure() {
        checking = true;
        device.write(new WriteCallback() {
            @Override
            public void onFailure(BleException exception) {
                main.post(() -> fail(R.string.checking_start_failure));
            }

            @Override
            public void onData(byte[] data) {
            }
        }, true);
        ticker = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> onSecond());
    }

    void onSecond() {
        elapsedTime.set(elapsedTime.get() + 1);
        battery.setValue(device.getBatteryLevel());
    }

    /** Stops counting and the device's stream; the link stays for the record. */
    public void stopMeasure() {
        checking = false;
        if (ticker != null) ticker.dispose();
        device.stopReceiving();
    }

    /** The user left the check: nothing more is measured. */
    public void cancelCheck() {
        cancelled = true;
        stopMeasure();
    }

    void fail(@StringRes int message) {
        stopMeasure();
        ToastUtils.showError(getApplication(), message);
        if (callback != null) callback.onCheckFailed();
    }

    public void sendRecord(LocalRecord record) {
        device.writeString(record.getFileMd5(), new WriteCallback() {
            @Override
            public void onWritten() {
                LiveEventBus.get().with("checking_receiver_Base64", String.class).setValue("writeSuccess");
            }

            @Override
            public void onFailure(BleException exception) {
                answer(null);
            }

            @Override
            public void onData(byte[] data) {
                answer(Base64.encodeToString(data, Base64.NO_WRAP));
            }
        });
    }

    private void answer(String value) {
        LiveEventBus.get().with("checking_receiver_Base64", String.class).postValue(value);
    }

    @Override
    protected void onCleared() {
        if (ticker != null) ticker.dispose();
    }
}
