package com.jalsanor.ui.check.prepare;

import com.jalsanor.widget.toast.ToastUtils;
import com.torvovik.blecore.exception.BleException;
import com.torvovik.device.callback.NotifyCallback;

/** The device's status notifications on the prepare page: a failure is told there. */
class DeviceStatusCallback implements NotifyCallback {

	private final CheckPrepareActivity activity;

	DeviceStatusCallback(CheckPrepareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(BleException exception) {
		ToastUtils.showError(activity, exception.getDescription());
	}

	@Override
	public void onData(byte[] data) {
	}
}
