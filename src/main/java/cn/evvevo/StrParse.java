/*
 * Declares native methods, implemented outside Java, that return strings or string arrays; this
 * class loads no library itself.
 */
package cn.evvevo;

public class StrParse {
    public native String GetUserAgent(int res);

    public native String UrlHandle(String urlIn, int res);

    public native String getOtherChannelIp();

    public native String getCCTV5ChannelIp();

    public static native String[] getDNSInfo();

    public static native String[] native_getRegularExpressions(
            int regularExStringIds);

}
