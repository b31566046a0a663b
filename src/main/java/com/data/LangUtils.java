package com.data;

/**
 * Language helpers.
 */
public class LangUtils {

	/**
	 * True when the text contains a Chinese character (U+4E00 to U+9FA5).
	 */
	public static boolean isChinese(String str) {
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '\u4e00' && c <= '\u9fa5') {
				return true;
			}
		}
		return false;
	}
}
