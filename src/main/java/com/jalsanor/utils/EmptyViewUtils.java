package com.jalsanor.utils;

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

	/** 1 (woman) or 2 (man), as the server stores the sex; 0 is not given. */
	public static boolean isValidSex(int sex) {
		return sex == 1 || sex == 2;
	}
}
