package com.jalsanor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalsanor.model.RecordType;
import com.jalsanor.ui.home.check.CheckItem;
import com.torvovik.device.TorvovikDevice;

import java.io.File;

/**
 * Record helpers of the check flow; holds the check item chosen last (null when none is).
 */
public class RecordUtils {

    private static CheckItem checkItem;

    public static void setCheckItem(CheckItem item) {
        checkItem = item;
    }

    /** The devices whose records have a guided (introduction) report: the JalsaNor UN and UN+. */
    public static boolean isIntroductionDevice(String deviceName) {
        return "JalsaNor UN".equals(deviceName) || "JalsaNor UN+".equals(deviceName);
    }

    /** A new file for an exported PDF report, in the app's files. */
    public static String createPdfPath(Context context) {
        File dir = new File(context.getFilesDir(), "pdf");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".pdf").getAbsolutePath();
    }

    /**
     * The kind of record a check makes: ischemia, the Holter by its channels (the 12-lead recorder
     * shows 12), the device's memory, else the one-lead arrhythmia ECG.
     */
    public static RecordType getRecordType(CheckItem item, TorvovikDevice device) {
        switch (item.getCheckType()) {
            case 3:
                return RecordType.Myocardial_Ischemia_Evaluation;
            case 5:
                return RecordType.Holter_MONITOR_OFFLINE;
            case 4:
            case 9:
            case 10:
                int passages = device.getPassageNumbers();
                return passages >= 12 ? RecordType.Holter_12CH : passages >= 3 ? RecordType.Holter_3CH : RecordType.Holter_1CH;
            default:
                return RecordType.Arrhythmia_UN;
        }
    }

    /**
     * The device type a record keeps: the model's number of channels; 0 for the models whose name
     * the code leaves blank (STDF, LTS, TTM), which name no model.
     */
    public static int getDeviceType(String deviceName) {
        return TextUtils.isEmpty(deviceName) ? 0 : TorvovikDevice.fromName(deviceName).getPassageNumbers();
    }
}
