package com.jalsanor.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.jalsanor.R;

import java.util.Calendar;

/**
 * Small formatting helpers of the newer screens.
 */
public class EmptyViewUtils {

	/** Full years from a birthday (ms) to today. */
	public static int calculateAge(long birthDay) {
		Calendar born = Calendar.getInstance();
		born.setTimeInMillis(birthDay);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return age;
	}

	/** A birthday (ms) as a date; none (0) as empty. */
	public static String formatBirthday(long birthDay) {
		return birthDay == 0 ? "" : DateFormat.format("yyyy-MM-dd", birthDay).toString();
	}

	/** Sex as the older screens keep it: 1 woman, 2 man, else empty. */
	public static String formatSex(Context context, int sex) {
		return sex == 1 ? context.getString(R.string.woman) : sex == 2 ? context.getString(R.string.man) : "";
	}
}
