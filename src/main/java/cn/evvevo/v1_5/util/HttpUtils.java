/*
 * Networking helpers with shared static state. One part measures download speed by comparing total
 * received bytes between successive calls and formats the rate as text. Another part cleans text
 * from a fetched page and pulls playback URLs out of it with regexes from CommonData, then passes
 * each through StrParse. Static fields hold the meta and image server hosts; when unset, fixed
 * defaults are used.
 */
package cn.evvevo.v1_5.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.util.Log;

import cn.evvevo.StrParse;
import cn.evvevo.v1_5.bean.PlaySourceRegularInfo;

import com.velbeno.clientcommon.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

    private static final String TAG = "HttpUtils";
    public static final String TAG_DOWNLOAD_SECOND_SPEED_KB_SUF = "KB/S";
    public static final String TAG_DOWNLOAD_SECOND_SPEED_MB_SUF = "MB/S";

    private static final String CDATA_START = "<![CDATA[";
    private static final String CDATA_END = "]]>";
    private static final String SLASH = "\\";

    /**
     * These two fields carry the byte total and timestamp from the previous speed call, shared by
     * all callers. The first call compares against zero.
     */
    private static long m_lSystNetworkLastBytes = 0;

    private static long m_lSysNetworkSpeedLastTs = 0;
    
    private static String metaServerIp;
    
    private static String imageServerIp;

    public static String getIconUrlLiveProgevent(String iconid) {
        return "http://epg.tvportal.example/tvguide/icon/progicon?iconid=" + iconid;
    }

    public static String getIconUrlLiveChannel(String iconid) {
        // Unlike the programme icon, this is a path only, with no host.
        return "/tvlive/icon?iconid=" + iconid;
    }

    public static String getHost() {
        return CommonUtils.isStringInvalid(metaServerIp)?"www.tvportal.example":metaServerIp;
    }

    public static String getImageIp() {
        return imageServerIp;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static String getTotalRxSpeedStr(Context ctx) {
        float value = HttpUtils.getTotalRxBytesPerSecond(ctx);
        return HttpUtils.formatSpeedStr(value);
    }

    /**
     * Values of 1 MiB or more show in MB/S with one decimal, as an integer once they reach 1000.
     * Values from 1 KiB show in KB/S truncated to an integer. Anything lower shows as "0KB/S". For
     * example, 1536 gives "1KB/S" and 3670016 gives "3.5MB/S".
     */
    public static String formatSpeedStr(float value) {
        String valueStr = "";
        float M = 1024.0f * 1024.0f;
        float K = 1024.0f;
        float nRet = value;
        DecimalFormat df = new DecimalFormat("#.#");
        if (nRet >= M) {
            float fs = nRet / K / K;
            if (fs >= 1000) {
                valueStr = "" + (int) fs + TAG_DOWNLOAD_SECOND_SPEED_MB_SUF;
            } else
                valueStr = df.format(fs) + TAG_DOWNLOAD_SECOND_SPEED_MB_SUF;
        } else if (nRet >= K) {
            float fs = nRet / K;
            valueStr = "" + (int) fs + TAG_DOWNLOAD_SECOND_SPEED_KB_SUF;
        } else {
            valueStr = "" + 0 + TAG_DOWNLOAD_SECOND_SPEED_KB_SUF;
        }
        return valueStr;
    }

    /**
     * 实时更新网络速度
     */
    public static float getTotalRxBytesPerSecond(Context ctx) {
        float ret = 0;

        long nowBytes = TrafficStats.getTotalRxBytes();
        // When the platform cannot report traffic, 0 is returned and the stored sample is left
        // untouched.
        if (nowBytes == TrafficStats.UNSUPPORTED) {
            return ret;
        }

        long nowMS = System.currentTimeMillis();

        long timeinterval = nowMS - m_lSysNetworkSpeedLastTs;
        long bytes = nowBytes - m_lSystNetworkLastBytes;

        float speed = 0;
        if (timeinterval > 0) {
            // The rate is in bytes per second: 500000 bytes over 2000 ms gives 250000.
            speed = (1.0f * bytes) / (1.0f * timeinterval / 1000);
        }

        // The sample is replaced even when no time passed and the speed is 0, so the next call
        // measures from now.
        m_lSysNetworkSpeedLastTs = nowMS;
        m_lSystNetworkLastBytes = nowBytes;
        return convert(speed);
    }

    private static float convert(float value) {
        // Rounds to two decimals: 1234.567 becomes 123456.7, rounds to 123457 and returns 1234.57.
        long lg = Math.round((double) value * 100);
        float d = (float) lg / 100;
        return d;
    }

    /**
     * The URL is returned unchanged when there is no context or when StrParse throws, since the
     * Throwable is swallowed before the reassignment.
     */
    public static String libParse(Context context, String url, int sourceType) {
        if (context != null) {
            try {
                StrParse parse = new StrParse();
                url = parse.UrlHandle(url, sourceType);
            } catch (Throwable e) {

            }
        }

        return url;
    }

    public static String replaceNewlines(String content) {
        return content.replaceAll("\n", " ");
    }

    /**
     * Removes the CDATA markers only when the opening marker is present, then removes every
     * backslash, so "a\/b" becomes "a/b".
     */
    public static String stripCdataAndBackslashes(String url) {
        if (url.contains(CDATA_START)) {
            url = url.replace(CDATA_START, "");
            url = url.replace(CDATA_END, "");
        }
        url = url.replace(SLASH, "");

        return url;
    }

    public static String replaceDomain(String domain, String url) {

        String url_bak = "";
        if (url.indexOf("//") != -1) {
            String[] splitTemp = url.split("//", 2);
            url_bak = splitTemp[0] + "//";

            url_bak = url_bak + domain;
            if (splitTemp.length > 1 && splitTemp[1].indexOf("/") != -1) {
                String[] urlTemp2 = splitTemp[1].split("/");
                if (urlTemp2 != null && urlTemp2.length > 1) {
                    for (int i = 1; i < urlTemp2.length; i++) {
                        url_bak = url_bak + "/" + urlTemp2[i];
                    }
                } else {
                    return url_bak;
                }
            } else {
                return url_bak;
            }
        } else {
            return url_bak;
        }

        return url_bak;

    }

    public static List<String> parsePlaySourceWithRegular(Context ctx, String content,
            PlaySourceRegularInfo.RegularType type, int sourceType) {
        List<String> urls = null;
        try {
            content = HttpUtils.replaceNewlines(content);
            List<PlaySourceRegularInfo> regulars = CommonData.getInstance().getRegulars(type, sourceType);
            urls = new ArrayList<String>(regulars.size());
            // Each regex adds at most one URL, from group 1 of its first match, in the order the
            // regexes come back. A pattern without a group throws, so the caller then gets the
            // URLs gathered so far.
            for (PlaySourceRegularInfo regularInfo : regulars) {
                if (regularInfo != null) {
                    Pattern r = Pattern.compile(regularInfo.regular);
                    Matcher m = r.matcher(content);
                    if (m.find()) {
                        String url = HttpUtils.stripCdataAndBackslashes(m.group(1));
                        url = HttpUtils.libParse(ctx, url, sourceType);
                        urls.add(url);
                    }
                }
            }
            return urls;
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }

        // Reached only after an exception; this is null if the failure came before the list was
        // created.
        return urls;
    }

    /**
     * 设置MetaServerIP
     */
    public static void setMetaServerIP(String ip) {
        // Invalid strings are ignored, so the previous host stays; clearMetaServerIP is the way to
        // fall back to the default in getHost.
        if (!CommonUtils.isStringInvalid(ip)) {
            metaServerIp = ip;
        }
    }

    public static void clearMetaServerIP() {
        metaServerIp = null;
    }

    /**
     * 设置ImageServerIP
     */
    public static void setImageServerIP(String ip) {
        if (!CommonUtils.isStringInvalid(ip)) {
            imageServerIp = ip;
        }
    }

    public static void clearImageServerIP() {
        imageServerIp = null;
    }

    /**
     * 测试服务器
     */
    public static String getTestMetaServerUrl() {
        return CommonUtils.fixRequestUrl(getHost(), "aboutus.html");
    }

    /**
     * 测试图片服务器
     */
    public static String getTestImageServerUrl() {
        return CommonUtils.isStringInvalid(imageServerIp)?CommonUtils.fixRequestUrl("img.tvportal.example", "bee.jpg"):CommonUtils.fixRequestUrl(imageServerIp, "bee.jpg");
    }
}
