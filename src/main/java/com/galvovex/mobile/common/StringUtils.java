package com.galvovex.mobile.common;

public class StringUtils {

    /** True for null, empty or white space only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
