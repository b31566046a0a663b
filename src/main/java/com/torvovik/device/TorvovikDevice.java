/*
 * Wraps one BleDevice with the model implementation picked from its name and forwards most calls
 * to it, passing the BleDevice along. Command data, requests and listeners live in the SampleSink
 * that DeviceManager returns for this wrapper, looked up anew on each call. With device codes
 * enabled, the first disconnect request or disconnect writes the code instead and returns;
 * onCodeResult later repeats the deferred call, which then passes because isDone is set. Equality
 * and hashing use the implementation name and the MAC address, and only the BleDevice and the
 * implementation are parcelled.
 */
package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvovik.blecore.data.BleDevice;
import com.torvovik.device.request.FileRequest;
import com.torvovik.device.request.ModeRequest;
import com.torvovik.device.request.OfflineRequest;
import com.torvovik.device.request.PacketRequest;
import com.torvovik.device.request.ReadRequest;
import com.torvovik.device.request.SettingsRequest;
import com.torvovik.device.request.TimeRequest;
import com.torvovik.jni.util.HeartBeatCounter;

import com.torvovik.blecore.exception.BleException;
import com.torvovik.blecore.exception.BleTimeoutException;
import com.torvovik.blecore.exception.GattResult;
import com.torvovik.device.callback.CommandCallback;
import com.torvovik.device.callback.ConnectCallback;
import com.torvovik.device.callback.DataCallback;
import com.torvovik.device.callback.NotifyCallback;
import com.torvovik.device.callback.ResultCallback;
import com.torvovik.device.callback.WriteCallback;
import com.torvovik.device.a.g_2;
import com.torvovik.device.listener.HeartRateListener;
import com.torvovik.device.listener.LeadListener;
import com.torvovik.device.listener.OfflineListener;
import com.torvovik.device.listener.ProgressListener;
import com.torvovik.device.listener.TransferListener;
import com.torvovik.device.listener.WaveListener;
import com.torvovik.blecore.BleManager;
import com.jalsanor.db.entity.AccountInfo;
import com.torvovik.blecore.utils.HexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wraps a BleDevice together with the model-specific ITorvovikDevice chosen from its name; most
 * calls forward to that implementation. Identity is the implementation name plus the MAC address.
 */
public class TorvovikDevice implements Parcelable
{
    public static final Creator<TorvovikDevice> CREATOR = new ParcelCreator<>(TorvovikDevice::new, TorvovikDevice[]::new);
    private BleDevice bleDevice;
    private ITorvovikDevice torvovikDevice;
    /**
     * Together with isDone, this allows one deferred device-code send per instance; isDone is
     * never cleared in this class, so later disconnects go straight through.
     */
    private boolean enableDeviceCode = false;
    private DeviceCodeCallback torvovikDeviceCodeCallback;
    private HeartBeatCounter qrsDetCache;
    String code = null;
    private boolean isDone = false;
    /**
     * Delay in milliseconds before TimeoutTask fires, as Timer.schedule reads it.
     */
    private long timeOut = 3000;
    Timer mTimer = null;

    /**
     * The implementation is cached on the BleDevice, so every wrapper made from the same BleDevice
     * shares one implementation and its state. device must not be null: a null device reaches the
     * else branch and is dereferenced there. An empty name stores a null implementation on the
     * device.
     */
    private TorvovikDevice(BleDevice device)
    {
        bleDevice = device;
        if (device != null && device.getTorvovikDevice() != null)
        {
            torvovikDevice = device.getTorvovikDevice();
        }
        else
        {
            selectImplementation(device.getName());
            device.setTorvovikDevice(torvovikDevice);
        }
    }

    /**
     * bleDevice stays null here, so getAddress, equals, hashCode and toString throw until
     * setBleDevice is called; name-based calls such as isJalsaNor work.
     */
    private TorvovikDevice(String name)
    {
        selectImplementation(name);
    }

    /**
     * Reads in the order writeToParcel writes; the device-code fields are not restored and keep
     * their defaults.
     */
    protected TorvovikDevice(Parcel parcel)
    {
        bleDevice = parcel.readParcelable(BleDevice.class.getClassLoader());
        torvovikDevice = parcel.readParcelable(ITorvovikDevice.class.getClassLoader());
    }

    public static TorvovikDevice fromName(String name)
    {
        return new TorvovikDevice(name);
    }

    public static TorvovikDevice create(BleDevice device)
    {
        return new TorvovikDevice(device);
    }

    public String getBleName()
    {
        return bleDevice.getName();
    }

    /**
     * Connects without a callback and without clearing the SampleSink, unlike connect(callback).
     */
    public void connect()
    {
        torvovikDevice.connect(bleDevice);
    }

    public byte[] getCommandBytes()
    {
        return torvovikDevice.encodeBuffer(getCommand());
    }

    public boolean isRegistered()
    {
        return DeviceManager.getInstance().isRegistered(this);
    }

    /**
     * Compares the implementation's name, not the BLE name. The MEDXING, KS and BeneCheck models
     * are not JalsaNor.
     */
    public boolean isJalsaNor()
    {
        // Eleven exact, case-sensitive names; getName is called once per comparison until one
        // matches.
        return torvovikDevice.getName().equals("SimpleBLE") ||
                torvovikDevice.getName().equals("JalsaNor LTS") ||
                torvovikDevice.getName().equals("JalsaNor PLUS") ||
                torvovikDevice.getName().equals("JalsaNor STD") ||
                torvovikDevice.getName().equals("JalsaNor STDF") ||
                torvovikDevice.getName().equals("JalsaNor TTM") ||
                torvovikDevice.getName().equals("JalsaNor UN+") ||
                torvovikDevice.getName().equals("JalsaNor UN") ||
                torvovikDevice.getName().equals("JalsaNor 6L") ||
                torvovikDevice.getName().equals("JalsaNor X3") ||
                torvovikDevice.getName().equals("JalsaNor 8L")
                ;
    }

    public boolean isEcgDevice()
    {
        return isJalsaNor();
    }

    /** Whether a model sends its trace upside down is not known (README); none is drawn so (ECGView.setECGParams). */
    public boolean isReverse()
    {
        return false;
    }

    /**
     * Hands the callback to the implementation's failWrite with this BleDevice; nothing is stored
     * here.
     */
    public void setDataListener(WriteCallback b_)
    {
        torvovikDevice.failWrite(bleDevice, b_);
    }

    /**
     * Uses the same two values as hashCode, so equal devices hash alike.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o != null)
        {
            if (o == this)
            {
                return true;
            }
            // Exact class check, so a subclass instance never equals a TorvovikDevice.
            if (o.getClass() != TorvovikDevice.class)
            {
                return false;
            }
            TorvovikDevice d = (TorvovikDevice) o;
            return d.getName().equals(getName()) && d.getAddress().equals(getAddress());
        }
        else
        {
            return false;
        }
    }

    /**
     * Writes the implementation's state, the same value getBatteryLevel reads back.
     */
    public void setChannel(int i)
    {
        torvovikDevice.setState(i);
    }

    @DrawableRes
    public int getDeviceIcon()
    {
        return torvovikDevice.getDeviceIcon();
    }

    public String getName()
    {
        return torvovikDevice.getName();
    }

    public int getPassageNumbers()
    {
        return torvovikDevice.getPassageNumbers();
    }

    public int getSampling()
    {
        return torvovikDevice.getSampling();
    }

    @Override
    public int hashCode()
    {
        // Example: for name hash n and address hash a, the result is (n + 527) * 31 + a, wrapping
        // on int overflow.
        return (getName().hashCode() + 527) * 31 + getAddress().hashCode();
    }

    /**
     * Returns the implementation's supportsPairing, while isRunning below returns its
     * supportsConnect.
     */
    public boolean isReady()
    {
        return torvovikDevice.supportsPairing();
    }

    public boolean isRunning()
    {
        return torvovikDevice.supportsConnect();
    }

    public int getAdUnit()
    {
        return torvovikDevice.getAdUnit();
    }

    /**
     * The sample value of 0 mV in the record files: the middle of the 12-bit converters (2048), on
     * the 24-bit three-channel recorders 0x400000 above it.
     */
    public int getBaseline()
    {
        // Only exactly three channels get the offset: 3 gives 4194304 + 2048 = 4196352, while 1, 2
        // or 8 channels give 2048.
        return getPassageNumbers() == 3 ? 0x400000 + 2048 : 2048;
    }

    public boolean isConnected()
    {
        return torvovikDevice.isActive();
    }

    public int getBatteryLevel()
    {
        return torvovikDevice.getState();
    }

    /**
     * Only releases the SampleSink; the BLE link and the DeviceManager entry are left to
     * onDisconnect and onDisconnectRequest.
     */
    public void disconnect()
    {
        getCommand().release();
    }

    @Override
    @NonNull
    public String toString()
    {
        return "TorvovikDevice Name:" + getName() + " Address:" + getAddress();
    }

    /**
     * Traced with device codes on: the first call sends the code with state 1 and returns.
     * onCodeResult(1) then calls back in with isDone true, so it runs onDisconnect and removes
     * this wrapper from DeviceManager.
     */
    public void onDisconnectRequest()
    {
        if(enableDeviceCode && !isDone)
        {
            sendDeviceCode(1);
            isDone = true;
            return;
        }
        // onDisconnect runs before removal; with codes off or already sent, it goes straight to
        // the implementation's disconnect.
        onDisconnect();
        DeviceManager.getInstance().remove(this);
    }

    /**
     * Same pattern with state 2, for a disconnect that leaves the wrapper registered in
     * DeviceManager.
     */
    public void onDisconnect()
    {
        if (enableDeviceCode && !isDone)
        {
            sendDeviceCode(2);
            isDone = true;
            return;
        }
        torvovikDevice.disconnect(bleDevice);
    }

    public String getAddress()
    {
        return bleDevice.getMac();
    }

    /**
     * Each call makes a new Timer whose task fires once after timeOut, and nothing in this class
     * cancels it. The device-code callback must be set before the task runs, as the task calls it
     * without a null check.
     */
    final void startTimeout()
    {
        mTimer = new Timer();
        mTimer.schedule(new TimeoutTask(), timeOut);
    }

    // Reports a timeout to the device code callback.
    private class TimeoutTask extends TimerTask
    {
        @Override
        public void run()
        {
            torvovikDeviceCodeCallback.onResult(new BleTimeoutException());
        }
    }

    // Resumes the action that was deferred while the device code was sent.
    final void onCodeResult(int state)
    {
        switch (state)
        {
            case 1:
                onDisconnectRequest();
                break;
            case 2:
                onDisconnect();
                break;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeParcelable(bleDevice, i);
        parcel.writeParcelable(torvovikDevice, i);
    }

    public BleDevice getBleDevice()
    {
        return bleDevice;
    }

    /**
     * The state goes with DeviceCodeSendCallback and uses the same values onCodeResult accepts.
     */
    private void sendDeviceCode(int state)
    {
        String hexString = HexUtil.toHexString(getCommandBytes());
        torvovikDevice.writeString(bleDevice, hexString, new DeviceCodeSendCallback(this, state));
    }

    @Deprecated
    public String getCode()
    {
        return code;
    }

    public SparseArray<List<byte[]>> getSparseData()
    {
        return getCommand().getChunks();
    }

    /**
     * Fetched from DeviceManager on every call rather than held in a field, so the sink in use is
     * whichever one DeviceManager maps this wrapper to at that moment.
     */
    @NonNull
    private SampleSink getCommand()
    {
        return DeviceManager.getInstance().getSampleSink(this);
    }

    /**
     * Order is kept. Each element goes through create, so an unknown name throws and the call
     * returns no partial list; a null list throws as well.
     */
    public static List<TorvovikDevice> wrapDevices(List<BleDevice> devices)
    {
        List<TorvovikDevice> torvovikDevices = new ArrayList<>();
        for (BleDevice device : devices)
        {
            torvovikDevices.add(TorvovikDevice.create(device));
        }
        return torvovikDevices;
    }

    /**
     * Must be on before a disconnect for the code to be sent; it does not reset isDone.
     */
    public void setDeviceCodeEnabled(boolean enable)
    {
        enableDeviceCode = enable;
    }

    /**
     * read3, read4, read6 and read13 differ only in the index handed to failReadIndexed.
     */
    public void read13(DataCallback d_)
    {
        torvovikDevice.failReadIndexed(bleDevice, 13, d_);
    }

    public void read6(DataCallback d_)
    {
        torvovikDevice.failReadIndexed(bleDevice, 6, d_);
    }

    public void readData(DataCallback d_)
    {
        torvovikDevice.failReadData(bleDevice, d_);
    }

    public void setDeviceCodeCallback(DeviceCodeCallback callback)
    {
        torvovikDeviceCodeCallback = callback;
    }

    public void setBleDevice(BleDevice device)
    {
        bleDevice = device;
    }

    /**
     * A null or empty name leaves torvovikDevice unset. Names match exactly and case-sensitively.
     * Any other name containing "BeneCheck" maps to BloodSugar, and everything else throws.
     */
    private void selectImplementation(String name)
    {
        if (TextUtils.isEmpty(name))
        {
            return;
        }
        switch(name)
        {
            case "JalsaNor STD":
            {
                torvovikDevice = new JalsaNorSTD();
                break;
            }
            case "SimpleBLE":
            {
                torvovikDevice = new SimpleBLE();
                break;
            }
            case "JalsaNor STDF":
            {
                torvovikDevice = new JalsaNorSTDF();
                break;
            }
            case "JalsaNor TTM":
            {
                torvovikDevice = new JalsaNorTTM();
                break;
            }
            case "JalsaNor PLUS":
            {
                torvovikDevice = new JalsaNorPLUS();
                break;
            }
            case "JalsaNor LTS":
            {
                torvovikDevice = new JalsaNorLTS();
                break;
            }
            case "MEDXING-SpO2":
            {
                torvovikDevice = new BloodOxygen();
                break;
            }
            case "MEDXING-NIBP":
            {
                torvovikDevice = new BloodPressure();
                break;
            }
            case "MEDXING-BMI":
            {
                torvovikDevice = new BodyFatScale();
                break;
            }
            case "KS M6100P":
            {
                torvovikDevice = new BloodOxygenKS();
                break;
            }
            case "JalsaNor UN":
            {
                torvovikDevice = new JalsaNorUN();
                break;
            }
            case "JalsaNor UN+":
            {
                torvovikDevice = new JalsaNorUNPlus();
                break;
            }
            case "JalsaNor 6L":
            {
                torvovikDevice = new JalsaNorSixL();
                break;
            }
            case "JalsaNor X3":
            {
                torvovikDevice = new JalsaNorX3();
                break;
            }
            case "JalsaNor 8L":
            {
                torvovikDevice = new JalsanorEightL();
                break;
            }
            default:
            {
                if (!name.contains("BeneCheck"))
                {
                    throw new IllegalArgumentException(name + " this device is not a torvovik device");
                }
                torvovikDevice = new BloodSugar();
                break;
            }
        }
    }

    public void setHeartRateListener(HeartRateListener listener)
    {
        Log.d("Tiger", "TorvovikDevice.setHeatRateListener.listener:  " + ((Object)listener));
        torvovikDevice.setHeartRateListener(listener);
    }

    public void writeUnsupported(WriteCallback b_)
    {
        torvovikDevice.failUnsupported(bleDevice, b_);
    }

    public void read4(DataCallback d_)
    {
        torvovikDevice.failReadIndexed(bleDevice, 4, d_);
    }

    /**
     * A null name throws inside the try and is caught, so the result is false.
     */
    private boolean isJalsaNorUn(String device)
    {
        try
        {
            return (device.equals("JalsaNor UN") || device.equals("JalsaNor UN+"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public void readIndexed(int address, DataCallback d_)
    {
        torvovikDevice.failReadWithIndex(bleDevice, address, d_);
    }

    public void connect(ConnectCallback callback)
    {
        connect(callback, true);
    }

    /**
     * clear empties the SampleSink before connecting; connect(callback) and setConnectCallback
     * always clear.
     */
    public void connect(ConnectCallback callback, boolean clear)
    {
        if (clear)
        {
            getCommand().clear();
        }
        torvovikDevice.connect(bleDevice, callback);
    }

    public void write(WriteCallback callback)
    {
        write(callback, false);
    }

    /**
     * overrideChecksum is handed on as the implementation's flag; SimpleBLE passes it to its
     * converter with every live frame.
     */
    public void write(WriteCallback callback, boolean overrideChecksum)
    {
        torvovikDevice.writeBufferFlag(getCommand(), bleDevice, callback, overrideChecksum);
    }

    public void write(WriteCallback d_, boolean cache, int wps)
    {
        torvovikDevice.writeBufferWithOptions(getCommand(), bleDevice, d_, cache, wps);
    }

    public void sendCommand(CommandCallback callback)
    {
        torvovikDevice.failCommand(bleDevice, callback);
    }

    public void writeString(String hex, WriteCallback d_)
    {
        torvovikDevice.writeString(bleDevice, hex, d_);
    }

    public void readResult(ResultCallback callback)
    {
        torvovikDevice.failResult(bleDevice, callback);
    }

    public void readAtTime(long timestamp, DataCallback d_)
    {
        torvovikDevice.failReadAtTime(bleDevice, timestamp, d_);
    }

    public void setNotify(NotifyCallback callback)
    {
        torvovikDevice.failNotify(bleDevice, callback);
    }

    public void read3(DataCallback d_)
    {
        torvovikDevice.failReadIndexed(bleDevice, 3, d_);
    }

    /**
     * The bytes, possibly null, go into the SampleSink that write and writeBuffer later pass to
     * the implementation.
     */
    public void setCommandData(@Nullable byte[] bytes)
    {
        getCommand().setBuffer(bytes);
    }

    public void writeBuffer(WriteCallback d_)
    {
        torvovikDevice.failWriteWithBuffer(getCommand(), bleDevice, d_);
    }

    public void writeSimple(WriteCallback d_)
    {
        torvovikDevice.failWriteSimple(bleDevice, d_);
    }

    /**
     * Every request setter here hands its request to setRequest of the current SampleSink, so all
     * of them share that one path.
     */
    public void setSettings(SettingsRequest settings)
    {
        getCommand().setRequest(settings);
    }

    public void setFileRequest(FileRequest request)
    {
        getCommand().setRequest(request);
    }

    public void setTimeRequest(TimeRequest request)
    {
        getCommand().setRequest(request);
    }

    public void setReadRequest(ReadRequest request)
    {
        getCommand().setRequest(request);
    }

    public void setModeRequest(ModeRequest request)
    {
        getCommand().setRequest(request);
    }

    public void setOfflineRequest(OfflineRequest request)
    {
        getCommand().setRequest(request);
    }

    public void setPacketRequest(PacketRequest request)
    {
        getCommand().setRequest(request);
    }

    /**
     * Example: day 3 and time 1000 become {"day": "3", "time": "1000"}, both as decimal strings.
     */
    public void readDayTime(int day, long time, DataCallback d_)
    {
        Map<String, String> params = new HashMap<>();
        params.put("day", day + "");
        params.put("time", time + "");
        readWithParams(params, d_);
    }

    public void readWithParams(Map<String, String> params, DataCallback d_)
    {
        torvovikDevice.failReadWithParams(bleDevice, params, d_);
    }

    public void readWithParamsIndex(Map<String, String> params, int time, DataCallback d_)
    {
        torvovikDevice.failReadWithParamsIndex(bleDevice, params, time, d_);
    }

    /**
     * The callback is stored and the command bytes are built before the model check. Only JalsaNor
     * UN and UN+ accept the request. Other models get a "Device Not Support" BleException at once,
     * and nothing is written.
     */
    public void requestDeviceCode(DeviceCodeCallback callback)
    {
        torvovikDeviceCodeCallback = callback;
        String hexString = HexUtil.toHexString(getCommandBytes());
        if (!isJalsaNorUn(torvovikDevice.getName()))
        {
            callback.onResult(new BleException("Device Not Support"));
            return;
        }
        // The callback also travels in DeviceCodeRequestCallback; startTimeout is not called here.
        torvovikDevice.writeString(bleDevice, hexString, new DeviceCodeRequestCallback(this, callback));
    }

    public void setConverterFilter(boolean enable)
    {
        torvovikDevice.setConverterFilter(enable);
    }

    public void setActive(boolean active)
    {
        torvovikDevice.setActive(active);
    }

    /**
     * Returns the implementation's converted array as is; filter below gives the same result.
     */
    public int[] processSamples(int[] samples)
    {
        return torvovikDevice.convertValues(samples);
    }

    /** The model's name, as the implementation picked for the BLE name knows it. */
    public String getProductName()
    {
        return torvovikDevice.getName();
    }

    /** Stops handing on what the device sends; the link stays until disconnected. */
    public void stopReceiving()
    {
        BleManager.getInstance().clearCallbacks(bleDevice);
    }

    /** Only the two-part devices send their record a second time after the check. */
    public boolean needsTransfer()
    {
        // Exact name match, so only these two models return true.
        return getName().equals("JalsaNor LTS") || getName().equals("JalsaNor PLUS");
    }

    /** The transfer of the second part, as a share out of 100. */
    public void setListener(ProgressListener listener)
    {
        getCommand().setProgressListener(listener);
    }

    public void setListener(TransferListener listener)
    {
        getCommand().setTransferListener(listener);
    }

    public void setListener(LeadListener listener)
    {
        getCommand().setLeadListener(listener);
    }

    /** The live samples of each channel. */
    public void a(g_2 listener)
    {
        getCommand().setDataListener(listener);
    }

    public void setWaveListener(WaveListener listener)
    {
        getCommand().setWaveListener(listener);
    }

    /** The records read from the device's memory. */
    public void setOfflineListener(OfflineListener listener)
    {
        getCommand().setOfflineListener(listener);
    }

    /** Connects, telling the callback how it went. */
    public void setConnectCallback(ConnectCallback callback)
    {
        connect(callback);
    }

    /** Listens to the device's status characteristic. */
    public void setStatusCallback(NotifyCallback callback)
    {
        setNotify(callback);
    }

    /** Reads the device's data. */
    public void setDataCallback(DataCallback callback)
    {
        readData(callback);
    }

    /** The user measured, kept for the records made from this device. */
    public void setUserInfo(AccountInfo userInfo)
    {
        getCommand().setUserInfo(userInfo);
    }

    /**
     * Read from the current SampleSink, so it is whatever that sink holds.
     */
    public AccountInfo getUserInfo()
    {
        return getCommand().getUserInfo();
    }

    /** The ECG models' records can be drawn as an ECG report. */
    public boolean supportPdf()
    {
        return isEcgDevice();
    }

    /** The samples through the model's filter. */
    public int[] filter(int[] samples)
    {
        return processSamples(samples);
    }

    /**
     * onResult receives the BleException and BleTimeoutException created in this class, so both
     * are GattResult types.
     */
    public interface DeviceCodeCallback
    {
        void onCode(String code);

        void onResult(GattResult result);
    }
}
