package bluetooth4;

/**
 * Device selection started by FragmentMyView on Android 4.2 (gVersion 17), the counterpart of
 * bluetooth4Select for HRPCollectorActivity. On the platforms this build runs on, the same BLE
 * scan works, so it is bluetooth4Select unchanged: the chosen address is stored in
 * JalsaNorData.gDevice and the account row, and HRPService.scan then reports only that device.
 */
public class DeviceSelectActivity extends bluetooth4Select {
}
