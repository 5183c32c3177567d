package cn.evvevo.v1_5.weixin;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import cn.evvevo.v1_5.activity.MainActivity;
import cn.evvevo.v1_5.util.Constants;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class LanUtils {    

	private static final String TAG = "Utils";

	/**
	 * 判断是否为空
	 * @param input
	 * @return
	 */
	public static boolean isNotEmpty(String input) {
		// Null and the empty string are the only inputs treated as empty, so whitespace counts as
		// content.
		if (input == null || "".equals(input))
			return false;
		return true;
	}

	/**
	 * getParam
	 * @param uri eg:/index.html?foo=bbb&bar=ccc
	 * @return eg:[<"foo" : "bbb"><"bar" : "ccc">]
	 */
	public static Map<String, String> getParam(String uri) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			if (LanUtils.isNotEmpty(uri)) {
				// Everything after the first '?' is split on '&'; with no '?', indexOf gives -1
				// and the whole string is parsed.
				String[] ary = uri.substring(uri.indexOf("?") + 1).split("&");
				for (int i = 0; i < ary.length; i++) {
					// For 'a=1=2' the split gives three parts and only '1' is kept, a bare 'flag'
					// maps to an empty string, and a later duplicate key replaces the earlier one.
					String[] temp = ary[i].split("=");
					if (temp.length < 2) {
						params.put(temp[0], "");
					} else {
						params.put(temp[0], temp[1]);
					}
				}
			} else {
				// Returns null, not an empty map, for null or empty input and for any exception.
				return null;
			}
		} catch (Exception e) {
			return null;
		}
		return params;
	}

	/**
	 * 检测网络
	 */
	public static boolean checkNetWorkState(Context mContext) {
		boolean isnetwork = false;
		ConnectivityManager connManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info != null) {
			// Either flag is enough, and with no active network the result is false.
			if (info.isAvailable() || info.isConnected())
				isnetwork = true;
		}
		return isnetwork;
	}

	/**
	 * 获取IP地址
	 * @param context
	 * @return
	 */
	public static String getIP(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		String ip = null;
		if (ni == null) {
			ip = null;
		} else {
			// Ethernet addresses come from the network interfaces, and any other type is read from
			// WifiManager.
			if (ni.getTypeName().equalsIgnoreCase("ETHERNET")) {
				ip = getIP4Eth();
			} else {
				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				int ipAddress = wm.getConnectionInfo().getIpAddress();
				// WifiManager gives the IPv4 address as an int with the first octet in the lowest
				// byte, so 0x0101A8C0 is printed as 192.168.1.1.
				ip = String.format("%d.%d.%d.%d", (ipAddress & 0xff),
						(ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
						(ipAddress >> 24 & 0xff));
			}
		}
		return ip;
	}

	private static String getIP4Eth() {
		String addr = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en
						.nextElement();
				for (Enumeration<InetAddress> net = intf.getInetAddresses(); net
						.hasMoreElements();) {
					InetAddress iaddr = net.nextElement();
					// Returns the first non-loopback IPv4 address in interface order, or null if
					// none is found or enumeration throws.
					if (iaddr instanceof Inet4Address
							&& !iaddr.isLoopbackAddress()) {
						addr = iaddr.getHostAddress();
						return addr;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return addr;

	}

	/**
	 * 获取本地IP地址
	 * @return
	 */
	public static String getLocalIpAddress() {

		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Unlike getIP4Eth, this accepts any address family, so the first
					// non-loopback, non-link-local address may be IPv6; the result is null when
					// none is found.
					if (!inetAddress.isLoopbackAddress()) {
						if (!inetAddress.isLinkLocalAddress()) {
						    return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (SocketException ex) {

			ex.printStackTrace();
		}

		return null;

	}

	/**
	 * 判断端口是否被占用，或端口是否有效
	 * @param port 端口号
	 * @return
	 */
	public static boolean checkPort(int port) {
		boolean usePortFlag = true;
		try {
			InetAddress theAddress = InetAddress.getByName("127.0.0.1");
			try {
				// A successful connection means something is listening on the port, which makes
				// the result false; any failure to connect leaves it true.
				Socket theSocket = new Socket(theAddress, port);
				theSocket.close();
				usePortFlag = false;
			} catch (IOException e) {
				Log.e(TAG, "异常:" + e.getMessage() + "检查端口号是否被占用1");
			} catch (Exception e) {
				Log.e(TAG, "异常:" + e.getMessage() + "检查端口号是否被占用2");
			}
		} catch (UnknownHostException e) {
			Log.e(TAG, "异常:" + e.getMessage() + "检查端口号是否被占用3");
		}
		return usePortFlag;
	}
	
	public static int getNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Returns -1 with no active network, 1 for Ethernet and 0 for any other type.
        int eth = -1;
        if (ni == null) {
            return eth;
        } else if (ni.getTypeName().equalsIgnoreCase("ETHERNET")) {
            return 1;
        } else {
            return 0;
        }
	}
	
	/**
	 * @return http://127.0.0.1:端口号
	 */
	public static String formatLocalHostPath() {
	    final StringBuilder sb = new StringBuilder();
	    sb.append("http://").append("127.0.0.1").append(":").append(Constants.SERVER_DEFAULT_PORT);
	    return sb.toString();
	}
	
	
	/**
	 * 通过本地路径转换成本地httpserver的可访问url
	 * @param localVideoPath
	 * @return
	 */
	public static String formatLocalVideoUrl(String localVideoPath) {
	    StringBuffer sb = new StringBuffer();
	    sb.append(formatLocalHostPath());
	    sb.append("/").append("localDownload");
	    sb.append("?").append("path").append("=").append(localVideoPath);
	    return sb.toString();
	}
	
	public static void moveBack2Home(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Needed because the caller's context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}
}
