package cn.evvevo.v1_5.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 (RFC 2045, line breaks allowed) as the server sends play URLs.
 */
public class Base64Util {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    public static String decodeString(String str) {
        return new String(decode(str), UTF_8);
    }
}
