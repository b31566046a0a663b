package com.jalsanor.utils;

import com.torvovik.jalsanor.webserviceproxy.MD5;

/**
 * The hash the wallet payment is proved with: MD5 as 32 lower-case hex digits, as the web service
 * computes it.
 */
public class EncryptUtils {

    public static String hash(String text) {
        return MD5.getMD5(text);
    }
}
