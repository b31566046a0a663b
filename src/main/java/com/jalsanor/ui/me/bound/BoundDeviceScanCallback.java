package com.jalsanor.ui.me.bound;

import com.jalsanor.ui.check.prepare.DeviceScanCallback;

/**
 * Feeds the scan into the bound-device page's view model, as the check's preparation does.
 */
class BoundDeviceScanCallback extends DeviceScanCallback {

    BoundDeviceScanCallback(BoundDeviceViewModel viewModel) {
        super(viewModel.scanning, viewModel.devices);
    }
}
