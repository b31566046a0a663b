package com.jalsanor.utils;

import com.jalsanor.ui.home.check.CheckItem;

/**
 * Record helpers of the check flow; holds the check item chosen last (null when none is).
 */
public class RecordUtils {

	private static CheckItem checkItem;

	public static void setCheckItem(CheckItem item) {
		checkItem = item;
	}
}
