package com.jalsanor.utils;

import android.content.Context;

import com.jalsanor.ui.home.check.CheckItem;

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
}
