/*
 * Computes MD5 digests of strings and of file contents. Failures such as an unreadable file or a
 * missing algorithm give null instead of throwing. Both paths share toHex for the output format.
 */
package com.velbeno.clientcommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public class MD5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** digest of the UTF-8 bytes of s; null for null */
    public static String getStringMD5(String s) {
        if (s == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /** digest of the file content; null when it cannot be read */
    public static String getFileMD5(File file) {
        // Directories and missing files give null before any reading.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is digested in 8 KB chunks, so it is never held in memory whole.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                md.update(buffer, 0, count);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            return null;
        } finally {
            CommonUtils.silentClose(in);
        }
    }

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xf is needed because >> on a negative byte copies in the sign bit. Byte 0xA5
            // (-91) gives "a5".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
