package cn.evvevo.v1_5.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of the active network connection.
 */
public class NetworkUtil {

    private static final int TYPE_NONE = -1;
    private static final int TYPE_MOBILE = 0;
    private static final int TYPE_WIFI = 1;

    /**
     * -1 without a connected network, 0 for mobile data, 1 for Wi-Fi, Ethernet and any
     * other kind.
     */
    public static int getNetConnectedType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_WIFI;
    }
}
