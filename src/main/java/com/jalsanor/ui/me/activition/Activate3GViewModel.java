package com.jalsanor.ui.me.activition;

import androidx.lifecycle.ViewModel;

import com.jalsanor.bean.BoundDeviceListResult;
import com.jalsanor.bean.HttpResult;
import com.jalsanor.manager.ConfigManager;

import io.reactivex.Observable;

/**
 * The 3G activation of Activate3GActivity: the bound devices, and a device bound by its activation code.
 */
public class Activate3GViewModel extends ViewModel {

    public Observable<HttpResult<BoundDeviceListResult>> loadDevices() {
        return ConfigManager.getApi().getBoundDevices();
    }

    public Observable<HttpResult<BoundDeviceListResult>> activate(String code) {
        return ConfigManager.getApi().activateDevice(code);
    }
}
