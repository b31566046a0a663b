package com.jalsanor.ui.check;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jalsanor.R;
import com.jalsanor.base.BaseBleActivity;
import com.jalsanor.databinding.CheckDeviceResultBinding;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.utils.FormatUtils;
import com.torvovik.blecore.exception.BleException;
import com.torvovik.blecore.exception.GattResult;
import com.torvovik.blecore.utils.HexUtil;
import com.torvovik.device.TorvovikDevice;
import com.torvovik.device.callback.ConnectCallback;
import com.torvovik.device.callback.ResultCallback;

import java.util.List;

/**
 * A check with a measuring device of another maker (scale, glucose meter): the device the prepare
 * page found is connected and asked for its result (TorvovikDevice.readResult), which is shown as
 * the device sent it; the connection's state and a failure are shown too.
 */
public abstract class DeviceResultActivity extends BaseBleActivity<CheckDeviceResultBinding> {

    private static final String DEVICE_EXTRA = "TORVOVIK_DEVICE";
    private static final String CHECK_ITEM_EXTRA = "CHECK_ITEM";

    private TorvovikDevice device;

    protected static void start(Context context, Class<? extends DeviceResultActivity> screen, TorvovikDevice device,
            CheckItem checkItem) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(DEVICE_EXTRA, device);
        intent.putExtra(CHECK_ITEM_EXTRA, checkItem);
        context.startActivity(intent);
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        device = getIntent().getParcelableExtra(DEVICE_EXTRA);
        CheckItem checkItem = getIntent().getParcelableExtra(CHECK_ITEM_EXTRA);
        if (device == null || checkItem == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_check_device_result);
        setUpToolbar(binding.toolbarLayout.toolbar, FormatUtils.format(this, R.string.check_device_title, checkItem.getNameRes()));
        setSubtitle(device.getName());
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
    }

    /** The permissions settled: the device is connected, unless one was refused. */
    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        if (!perms.isEmpty()) {
            return;
        }
        binding.state.setText(R.string.check_device_connecting);
        device.connect(new ConnectCallback() {
            @Override
            public void onConnected(TorvovikDevice d, BluetoothGatt gatt, int status) {
                binding.state.setText(R.string.check_device_connected);
                device.readResult(new ResultCallback() {
                    @Override
                    public void onFailure(BleException exception) {
                        binding.result.setText(exception.getDescription());
                    }

                    @Override
                    public void onData(byte[] data) {
                        binding.result.setText(HexUtil.toHexString(data));
                    }
                });
            }

            @Override
            public void onDisconnected(boolean isActive, TorvovikDevice d, BluetoothGatt gatt, int status) {
                binding.state.setText(R.string.check_device_disconnected);
            }

            @Override
            public void onConnectFailed(TorvovikDevice d, GattResult result) {
                binding.state.setText(R.string.check_device_connect_failure);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (device != null) {
            device.onDisconnectRequest();
        }
        super.onDestroy();
    }
}
