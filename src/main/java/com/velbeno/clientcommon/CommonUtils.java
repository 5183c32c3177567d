/*
 * Static helpers shared across the client: building request and image addresses, checking and
 * parsing text, reading app, device and network details, reading and closing streams, and
 * rendering objects for logs. The address builders all end in fixUrl, which passes an absolute
 * http or https address through untouched and otherwise joins a scheme, the trimmed host and the
 * path. isStringInvalid is the blank check most other helpers lean on. Both stream readers close
 * the stream they are given, so callers must not use it afterwards. The class keeps no state
 * beyond its constants.
 */
package com.velbeno.clientcommon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /** dotted IPv4 address with an optional port */
    private static final Pattern IP_PATTERN = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(:\\d{1,5})?");

    /**
     * Joins host and path into an http address; a path that is already absolute is kept. Returns
     * null when the host is missing.
     */
    public static String fixRequestUrl(String host, String path) {
        return fixUrl("http://", host, path);
    }

    public static String fixRequestHttpsUrl(String host, String path) {
        return fixUrl("https://", host, path);
    }

    /**
     * Address of an image path from the server. A relative path goes to imageIp when set, else to
     * domainFlag; an absolute one on a domainFlag host is moved to imageIp when that is set.
     */
    public static String fixImageRequestUrl(String domainFlag, String imageIp, String path) {
        // A null or blank path is returned as it is, not turned into a bare host address.
        if (isStringInvalid(path)) {
            return path;
        }
        boolean hasIp = !isStringInvalid(imageIp);
        if (!isAbsoluteUrl(path)) {
            // With imageIp and domainFlag both blank, fixRequestUrl returns null for a relative
            // path.
            return fixRequestUrl(hasIp ? imageIp : domainFlag, path);
        }
        if (hasIp && !isStringInvalid(domainFlag)) {
            Uri uri = Uri.parse(path);
            String host = uri.getHost();
            if (host != null && host.endsWith(domainFlag)) {
                // encodedAuthority replaces the whole authority (host and any port) with imageIp,
                // so imageIp may carry its own port.
                return uri.buildUpon().encodedAuthority(imageIp).build().toString();
            }
        }
        return path;
    }

    private static String fixUrl(String scheme, String host, String path) {
        // The absolute path is returned untrimmed, although isAbsoluteUrl trims before it checks.
        if (path != null && isAbsoluteUrl(path)) {
            return path;
        }
        if (isStringInvalid(host)) {
            return null;
        }
        if (path == null) {
            path = "";
        }
        if (path.length() > 0 && !path.startsWith("/")) {
            path = "/" + path;
        }
        return scheme + host.trim() + path;
    }

    private static boolean isAbsoluteUrl(String url) {
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isStringInvalid(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * True when ip is in valid form: a dotted IPv4 address, optionally with ":port".
     */
    public static boolean isIpInValid(String ip) {
        return ip != null && IP_PATTERN.matcher(ip.trim()).matches();
    }

    /** the number in s, or -1 when s is not an integer */
    public static int parseInt(String s) {
        // The string "-1" also gives -1, so callers cannot tell it apart from bad input.
        if (isStringInvalid(s)) {
            return -1;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static int convertBoolean2Int(boolean b) {
        return b ? 1 : 0;
    }

    public static boolean convertInt2Boolean(int i) {
        return i != 0;
    }

    public static CharSequence formatText(CharSequence text) {
        return text == null ? "" : text;
    }

    /**
     * text with [start, start + length) in color; out-of-range spans are left out.
     */
    public static SpannableStringBuilder genHightlightText(String text, int start, int length,
            int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int end = start + length;
        // For "hello" with start 1 and length 3, "ell" is coloured. With start 3 and length 3, end
        // is 6, which is past the 5 characters, so the text comes back without a span.
        if (start >= 0 && length > 0 && end <= builder.length()) {
            builder.setSpan(new ForegroundColorSpan(color), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static String formatSdkLevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDevModel() {
        return Build.MODEL;
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 stands for an unknown version code.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getChannel(Context context) {
        return InternalUtils.obtainChannel(context);
    }

    /**
     * -1 without a connected network, 0 ethernet, 1 Wi-Fi, 2 mobile data, 3 any other kind.
     */
    public static int getDevNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 0;
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                return 3;
        }
    }

    public static boolean isNetworkActive(int networkType) {
        // Matches the -1 that getDevNetworkType returns for no connected network.
        return networkType != -1;
    }

    public static boolean isNetworkActive(Context context) {
        return isNetworkActive(getDevNetworkType(context));
    }

    /**
     * Hands the package file to the system installer.
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // The flag lets the activity start from a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** the whole stream as UTF-8 text (what was read before an error); the stream is closed */
    public static String parse2string(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int count;
            // The loop reads until end of stream, and bytes read before an IOException are still
            // decoded below.
            while ((count = is.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Log.w(TAG, "read failed", e);
        } finally {
            silentClose(is);
        }
        try {
            return bos.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return bos.toString();
        }
    }

    public static String readStream(InputStream is) {
        return readStream(is, false);
    }

    /**
     * The stream's UTF-8 lines joined, each followed by '\n' when keepLineBreak is set (what was
     * read before an error); the stream is closed.
     */
    public static String readStream(InputStream is, boolean keepLineBreak) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            // readLine drops line ends, so "a\nb" gives "ab" without keepLineBreak and "a\nb\n"
            // with it. A final newline is added even when the stream had none.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                if (keepLineBreak) {
                    sb.append('\n');
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "read failed", e);
        } finally {
            silentClose(reader);
            // The raw stream is closed as well, for the case where the reader was never built
            // because creating it threw.
            silentClose(is);
        }
        return sb.toString();
    }

    /**
     * Errors are logged rather than thrown, so this can run in a finally block without hiding the
     * first exception.
     */
    public static void silentClose(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.w(TAG, "close failed", e);
            }
        }
    }

    public static void closeConnection(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    /** the object's own fields as "Name{field=value, ...}", for logs */
    public static String dumpObject(Object obj) {
        if (obj == null || obj instanceof CharSequence || obj instanceof Number
                || obj instanceof Boolean) {
            return String.valueOf(obj);
        }
        StringBuilder sb = new StringBuilder(obj.getClass().getSimpleName()).append('{');
        boolean first = true;
        // Only fields declared on the object's own class are listed. Inherited and static fields
        // are left out, and each value is printed through String.valueOf.
        for (Field f : obj.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                f.setAccessible(true);
                sb.append(first ? "" : ", ").append(f.getName()).append('=').append(f.get(obj));
                // first is cleared only after a field is appended, so a skipped field leaves no
                // leading comma. For example, a class P with x=1 and n="a" prints "P{x=1, n=a}".
                first = false;
            } catch (Exception e) {
                // skip fields that cannot be read
            }
        }
        return sb.append('}').toString();
    }

    public static String dumpList(List<?> list) {
        if (list == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            // Each element goes through dumpObject, so a list of "a" and 2 prints "[a, 2]".
            sb.append(i == 0 ? "" : ", ").append(dumpObject(list.get(i)));
        }
        return sb.append(']').toString();
    }

    public static String dumpArray(String[] array) {
        // A null array prints "null".
        return Arrays.toString(array);
    }
}
