package com.torvovik.blecore;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.torvovik.blecore.callback.BleGattCallback;
import com.torvovik.blecore.callback.BleNotifyCallback;
import com.torvovik.blecore.callback.BleWriteCallback;
import com.torvovik.blecore.data.BleDevice;
import com.torvovik.blecore.exception.BleException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The BLE SDK's one entry point (the project's own fork of FastBle): connects to a scanned device
 * and runs GATT notify and write on its characteristics over android.bluetooth. Every
 * callback is handed on on the main thread, keyed by the device's address and the characteristic.
 */
public class BleManager {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void connect(BleDevice device, BleGattCallback callback) {
        Link link = new Link(device, callback);
        synchronized (links) {
            links.put(device.getMac(), link);
        }
        // connectGatt does not use its context.
        link.gatt = device.getDevice().connectGatt(null, false, link);
    }

    /** Closes the connection; its callback hears of it as an active disconnect. */
    public void disconnect(BleDevice device) {
        Link link = link(device);
        if (link != null && link.gatt != null) {
            link.active = true;
            link.gatt.disconnect();
            link.gatt.close();
            synchronized (links) {
                links.remove(device.getMac());
            }
            if (link.connected) {
                link.connected = false;
                main.post(() -> link.callback.onDisConnected(true, device, link.gatt, BluetoothGatt.GATT_SUCCESS));
            }
        }
    }

    /** Forgets the notify and write callbacks of the device's connection. */
    public void clearCallbacks(BleDevice device) {
        Link link = link(device);
        if (link != null) {
            link.notifies.clear();
            link.writes.clear();
        }
    }

    public void notify(BleDevice device, String service, String characteristic, BleNotifyCallback callback) {
        Link link = link(device);
        BluetoothGattCharacteristic c = characteristic(link, service, characteristic);
        BluetoothGattDescriptor config = c == null ? null : c.getDescriptor(CLIENT_CONFIG);
        if (config == null || !link.gatt.setCharacteristicNotification(c, true)) {
            main.post(() -> callback.onNotifyFailure(new BleException("this characteristic not support notify!")));
            return;
        }
        link.notifies.put(c.getUuid(), callback);
        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!link.gatt.writeDescriptor(config)) {
            link.notifies.remove(c.getUuid());
            main.post(() -> callback.onNotifyFailure(new BleException("gatt writeDescriptor fail")));
        }
    }

    public void write(BleDevice device, String service, String characteristic, byte[] data, BleWriteCallback callback) {
        Link link = link(device);
        BluetoothGattCharacteristic c = characteristic(link, service, characteristic);
        if (c == null) {
            main.post(() -> callback.onWriteFailure(new BleException("this characteristic not support write!")));
            return;
        }
        link.writes.put(c.getUuid(), callback);
        c.setValue(data);
        if (!link.gatt.writeCharacteristic(c)) {
            link.writes.remove(c.getUuid());
            main.post(() -> callback.onWriteFailure(new BleException("gatt writeCharacteristic fail")));
        }
    }

    private Link link(BleDevice device) {
        synchronized (links) {
            return links.get(device.getMac());
        }
    }

    /** The characteristic of a connected device's service, or null. */
    private static BluetoothGattCharacteristic characteristic(Link link, String service, String characteristic) {
        if (link == null || !link.connected) {
            return null;
        }
        BluetoothGattService s = link.gatt.getService(UUID.fromString(service));
        return s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
    }

    /** One connection: the framework's callbacks handed on to the SDK's. */
    private class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifies = new HashMap<>();
        final Map<UUID, BleWriteCallback> writes = new HashMap<>();
        BluetoothGatt gatt;
        boolean connected;
        boolean active;

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && !active) {
                synchronized (links) {
                    links.remove(device.getMac());
                }
                gatt.close();
                boolean was = connected;
                connected = false;
                main.post(() -> {
                    if (was) {
                        callback.onDisConnected(false, device, gatt, status);
                    } else {
                        callback.onConnectFail(device, new BleException("connect fail, gatt status " + status));
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            main.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    callback.onConnectSuccess(device, gatt, status);
                } else {
                    gatt.close();
                    callback.onConnectFail(device, new BleException("discover services fail, gatt status " + status));
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            BleNotifyCallback notify = notifies.get(descriptor.getCharacteristic().getUuid());
            if (notify != null) {
                main.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        notify.onNotifySuccess();
                    } else {
                        notify.onNotifyFailure(new BleException("gatt writeDescriptor fail, status " + status));
                    }
                });
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value) {
            BleNotifyCallback notify = notifies.get(c.getUuid());
            if (notify != null) {
                byte[] data = value.clone();
                main.post(() -> notify.onCharacteristicChanged(data));
            }
        }

        /** Android 12 and older call this form alone, with the value on the characteristic. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            onCharacteristicChanged(gatt, c, c.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            BleWriteCallback write = writes.remove(c.getUuid());
            if (write != null) {
                byte[] data = c.getValue();
                main.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        write.onWriteSuccess(1, 1, data);
                    } else {
                        write.onWriteFailure(new BleException("gatt writeCharacteristic fail, status " + status));
                    }
                });
            }
        }
    }
}
