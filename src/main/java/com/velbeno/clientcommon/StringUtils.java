package com.velbeno.clientcommon;

/**
 * String checks used by the services.
 */
public class StringUtils {

    /** true for null or "" */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
