/*
 * Builds the client details that go into request headers: a user-agent string, the app label,
 * package, version and distribution channel. Every value that comes from outside is passed through
 * ascii, which leaves printable ASCII text unchanged and URL-encodes anything else. Lookups that
 * fail yield "" rather than null. unZIP wraps a response stream for gzip decoding.
 */
package com.velbeno.clientcommon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

/**
 * Client details sent in the common request headers. Every value is ASCII, as header values must
 * be.
 */
public class InternalUtils {

    private static final String META_CHANNEL = "UMENG_CHANNEL";

    /**
     * e.g. "kds/1.5 (name; cn.example.app; model)"
     */
    public static String constructUA(String prefix, String name, String pkg, String version,
            String model) {
        // Only the model goes through ascii here, so the other arguments must already be
        // header-safe. For example, model "X 1" stays as it is inside the parentheses.
        return prefix + "/" + version + " (" + name + "; " + pkg + "; " + ascii(model) + ")";
    }

    /** the application label, URL-encoded */
    public static String obtainClientName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return ascii(label == null ? "" : label.toString());
    }

    public static String obtainClientPackage(Context context) {
        return context.getPackageName();
    }

    /** versionName of the installed package, "" when unknown */
    public static String obtainClientVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // A null versionName gives "", as does a missing package below.
            return info.versionName == null ? "" : ascii(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** the channel from the application meta-data UMENG_CHANNEL, "" when absent */
    public static String obtainChannel(Context context) {
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (app.metaData != null) {
                // toString is used because a meta-data value may come back as a number rather than
                // a String.
                Object channel = app.metaData.get(META_CHANNEL);
                if (channel != null) {
                    return ascii(channel.toString());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    public static InputStream unZIP(InputStream is) throws IOException {
        // The GZIPInputStream constructor reads the gzip header straight away, so a body that is
        // not gzip fails here with an IOException.
        return new GZIPInputStream(is);
    }

    private static String ascii(String s) {
        if (s == null) {
            return "";
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // One character outside 0x20 to 0x7e makes the whole string get encoded, spaces
            // included, so "a é" becomes "a+%C3%A9" while "a b" stays unchanged.
            if (c < 0x20 || c > 0x7e) {
                try {
                    return URLEncoder.encode(s, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }
        }
        return s;
    }
}
