/*
 * Keeps a jar in the app cache up to date with a server and uses reflection to call a class loaded
 * from that jar, which turns links into playable addresses. Each public lookup first runs update.
 * At most every fifteen minutes, or whenever the jar file is missing, update fetches a JSON
 * descriptor with version, md5 and downloadUrl, and downloads the jar again when the server
 * version is newer. The loaded class and its instance sit in static fields shared by all callers
 * and are filled lazily by initLoadDEX; stopPlay and Close do nothing until they exist. A lookup
 * returns the string "null" when update gives up or a reflective call fails.
 */
package cn.evvevo.v1_5.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.MD5Utils;
import com.velbeno.clientcommon.Prefs;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LoadSoManager{
	/**
	 * File name in the cache dir; the jar is both downloaded to and loaded from this one path.
	 */
	private static final String LOCAL_JAR_NAME = "urlloader.jar";
	private static final String UPDATE_JARURL = "/api/service/jarInfo.action";

	/**
	 * Prefs key for the version of the last jar whose MD5 matched; update compares it with the
	 * server's version.
	 */
	private static final String KEY_URLJAR_VERSION = "urljar_version";
	/**
	 * Prefs key for the wall-clock millis of the last finished server check; the default 0 forces
	 * a check.
	 */
	private static final String KEY_LAST_CHECK_TIME = "lastcheck_time";
	/**
	 * Set only by initLoadDEX together with urlManagerClass; both stay null until a load succeeds.
	 */
	private static Object urlManager = null;
	private static Class urlManagerClass = null;
	/**
	 * Guard so initLoadDEX builds the loader once; reset to false when loading fails, so a later
	 * lookup tries again.
	 */
	private static boolean soInit = false;
	/**
	 * Minimum gap between server checks: 15 * 60 * 1000 = 900000 ms.
	 */
	private static final int TIME_OFFSET = 15 * 60 * 1000;

	/**
	 * Loads the cached jar through a DexClassLoader that writes optimized output to the files dir
	 * and uses the system class loader as parent, then builds the instance with its Context
	 * constructor. It shares the class lock with update, so it cannot run while update is
	 * replacing the file.
	 */
	private synchronized static void initLoadDEX(Context ctx) {
		Log.i("info","init load dex");
		if(soInit) return;
		soInit = true;
		File optimizedDexOutputPath = new File(ctx.getCacheDir() + File.separator + LOCAL_JAR_NAME);
		DexClassLoader loader = new DexClassLoader(optimizedDexOutputPath.toString(),ctx.getFilesDir().getAbsolutePath(), null,
				ClassLoader.getSystemClassLoader());
		try {
			urlManagerClass = loader.loadClass("com.tv.loadmanager.BeeUrlManager");
			urlManager = urlManagerClass.getDeclaredConstructor(Context.class)
						.newInstance(ctx);
			Log.i("info","===============load jar init sucess obj hx ="+urlManager.toString());
		}catch (Exception e) {
			// Cleared so a later lookup, possibly after update fetches a fresh jar, can retry the
			// load.
			soInit = false;
			Log.i("info","===============load jar init fall----:"+e.getMessage());
		}
	}

	/**
	 * Invokes getUrlParse(String) on the loaded instance; if loading failed, the resulting
	 * exception is caught and the caller gets "null".
	 */
	private static String getLetvUrl(String url) {
		String ret = "null";
		try {
			Method liveAction = urlManagerClass.getMethod("getUrlParse",
					new Class[] { String.class });
			ret = (String) liveAction.invoke(urlManager, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Forwards to the loaded instance's no-argument stopPlay; returns quietly if nothing has been
	 * loaded.
	 */
	public static void stopPlay(){
		if(urlManagerClass == null || urlManager == null){
			return;
		}
		try{
			Method mtd = urlManagerClass.getMethod("stopPlay",new Class[]{});
            mtd.invoke(urlManager,new Object[]{});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void Close(){
		if(urlManagerClass == null || urlManager == null){
			return;
		}
		try{
			Method mtd = urlManagerClass.getMethod("close",new Class[]{});
            mtd.invoke(urlManager,new Object[]{});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same reflective pattern with (String, int, int); the int arguments are autoboxed for invoke.
	 */
	private static String getVodUrl(String Link,int typeID,int qxd){
		String ret = "null";
		try {
			Method vodAction = urlManagerClass.getMethod("getVodUrl",new Class[]{String.class,int.class,int.class});
			ret = (String) vodAction.invoke(urlManager, Link,typeID,qxd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * update runs first; if it reports no usable jar, the method returns "null" before any class
	 * loading.
	 */
	public static String getVodPlayUrl(Context ctx ,String Link,int typeID,int qxd){
		String ret = "null";
		if(!update(ctx)){
            return ret;
        }
		if(urlManagerClass == null || urlManager == null){
			initLoadDEX(ctx);
		}
		ret = getVodUrl(Link,typeID,qxd);
		return ret;
	}
	public static String  getPlayUrl(Context ctx ,String url) {
		// The logged time covers the whole path, including any check or download done inside
		// update.
		long begin = System.currentTimeMillis();
		String ret = "null";
		if(!update(ctx)){
            return ret;
        }

		if(urlManagerClass == null || urlManager == null){
			initLoadDEX(ctx);
		}
		ret = getLetvUrl(url);
		long end1 = System.currentTimeMillis();
		Log.d("TTT", "@time: download os:" + (end1 - begin));
		return ret;
	}

	/**
	 * Returns false only when the check throws and no jar file is left in the cache; every other
	 * path, including failed downloads, returns true.
	 */
	private synchronized static boolean update(Context ctx) {
		boolean isJarExist = false;
		File f = new File(ctx.getCacheDir() + File.separator
				+ LOCAL_JAR_NAME);
		if (f.exists()) {
			isJarExist = true;
		}
		long checkTime = (Long) Prefs.getInstance(ctx).get(Prefs.TYPE_LONG,
				KEY_LAST_CHECK_TIME, 0L);
		// 首次或达到时间间隔
		if (checkTime == 0
				|| (System.currentTimeMillis() - checkTime > TIME_OFFSET)
				|| !isJarExist) {
			try {
				Log.i("@TAG", "start download soManager");
				HttpClient client = new DefaultHttpClient();
				// Both socket and connect timeouts are 3000 ms, so an unreachable server stalls
				// the lookup only briefly.
				client.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 3000);
				client.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
				HttpGet request = new HttpGet(CommonUtils.fixRequestUrl(
						"www.videohost.example", UPDATE_JARURL));
				HttpResponse response = client.execute(request);
				// A non-200 status skips everything below, including the check-time save, so the
				// next call checks again.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					byte[] buffer = EntityUtils.toByteArray(response
							.getEntity());
					String result = EncodingUtils.getString(buffer, "UTF-8");
					JSONObject js = new JSONObject(result);
					long downLoadJarVersion = js.getLong("version");
					String md5 = js.getString("md5");
					String jarUrl = js.getString("downloadUrl");
					Log.i("@TAG",
							"get somanager url success :" + jarUrl);
					// get current version
					long localVersion = (Long) Prefs.getInstance(ctx).get(
							Prefs.TYPE_LONG, KEY_URLJAR_VERSION, 0L);
					// A missing file also triggers a download even when the versions are equal.
					if ((downLoadJarVersion > localVersion) || !isJarExist) {// 需要更新
						if (isJarExist) {// 删除旧文件
							f.delete();
						}
						String apiUrl = null;
						// Relative download paths are resolved against the same host as the
						// descriptor request.
						if (jarUrl.startsWith("http"))// 判断是否为远程取的服务器地址
							apiUrl = jarUrl;
						else
							apiUrl = CommonUtils.fixRequestUrl(
									"www.videohost.example", jarUrl);
						// download up to 3 times
						for (int i = 0; i < 3; ++i) {
							// Up to three attempts. Only a download whose MD5 matches stores the
							// new version, so after a failed round the old version stays and the
							// next check retries.
							if (downLoadJar(ctx, apiUrl, md5)) {
								Prefs.getInstance(ctx).save(
										Prefs.TYPE_LONG,
										KEY_URLJAR_VERSION,
										downLoadJarVersion);
								Log.d("@TAG",
										"download jar success ");
								break;
							} else {
								Log.i("@TAG", "download jar fail ");
							}
						}
					}
					// Saved even after failed downloads. A failed download deletes the file,
					// though, so the missing-file condition still forces a check on the next call.
					Prefs.getInstance(ctx).save(Prefs.TYPE_LONG,
							KEY_LAST_CHECK_TIME, System.currentTimeMillis());
				}
			} catch (Exception e) {
				Log.i("@TAG", "download jar fail ");
				e.printStackTrace();
				if (new File(ctx.getCacheDir() + File.separator
						+ LOCAL_JAR_NAME).exists()) {
					// 有缓存jar包可操作
					return true;
				} else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Streams the URL into the cache jar path in 2048-byte chunks, with a 3 s connect timeout and
	 * a 30 s read timeout, then compares the file's MD5 with the expected value. Returns true only
	 * on a match.
	 */
	private static boolean downLoadJar(Context ctx, String url, String md5) {
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		boolean result = false;
		try {
			URL u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(30000);
			conn.connect();
			byte[] buffer = new byte[2048];
			int count = -1;
			File newFile = new File(ctx.getCacheDir(), LOCAL_JAR_NAME);
			os = new FileOutputStream(newFile);
			is = conn.getInputStream();
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
			if (newFile != null) {
				if (newFile.exists()) {
					String jarMd5 = MD5Utils.getFileMD5(newFile);
					if (jarMd5.equals(md5))// md5校验成功
					{
						result = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e1) {

				}

			}
			if (os != null) {
				try {
					os.close();
				} catch (Exception e2) {

				}

			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e3) {

				}

			}
			// Any exception or MD5 mismatch removes the file, so a partial or unverified jar is
			// never left for initLoadDEX to load.
			if (!result) {
				new File(ctx.getCacheDir(), LOCAL_JAR_NAME).delete();
			}
		}
		return result;
	}
}
