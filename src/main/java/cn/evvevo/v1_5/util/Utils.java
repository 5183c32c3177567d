/*
 * Helpers for the player and launcher screens, all static with no instances. They fetch a playlist
 * through an HTTP proxy into app storage, and clean up and classify channel and URL strings. They
 * pick and seek within daily programs by clock time, load Fresco images at a reduced decode size,
 * and query installed packages. requestProxy depends on getSaveFilePath and saveFile. The only
 * shared state is the cached storage directory in fileStoreDir.
 */
package cn.evvevo.v1_5.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.db.AppDBHelper;
import cn.evvevo.v1_5.service.TaskService;
import cn.evvevo.v1_5.task.UploadAppDownloadLogTask;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.key.KeyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Utils {

	public static final int LANGUAGE_TAG = 1;
	public static final int RESOLVTION_TAG = 2;
	/**
	 * Filled on the first getSaveFilePath call and reused afterwards, so a later change in
	 * external storage state does not move the directory.
	 */
	private static String fileStoreDir;
	/**
	 * Used by requestProxy as the default route when its flag is true; together with PROXY_HORT it
	 * forms the proxy endpoint.
	 */
	public static final String PROXY_HOST = "proxy.uku.im";
	public static final int PROXY_HORT = 8888;
	public static final String PROXY_PLAY_PATH = "proxy_play_path.m3u8";

	private static final String TAG = "Utils";

	/**
	 * get Local playUrl
	 */
	public static String getLocalVideoUrl(String mediaPlayurl)
	{
		// URI.create throws IllegalArgumentException on a malformed string, so invalid input fails
		// here rather than returning a value.
		URI uri_path = URI.create(mediaPlayurl);
		String host = uri_path.getHost();
		int port = uri_path.getPort();
		String portStr = "127.0.0.1:" + Constants.SERVER_DEFAULT_PORT;
		Log.i("", "port :" + port + " host  " + host);

		if(port != -1){
			mediaPlayurl.replace(host+":"+port, portStr);
		}else{
			mediaPlayurl.replace(host, portStr);
		}
		mediaPlayurl = "http://" + portStr + "/media_player";
		return mediaPlayurl;
	}
	
	/**
	 * Same as the four-argument form with the proxy turned on.
	 */
	public static boolean requestProxy(String playUlr,String fileName,Context context)
	{
		return requestProxy(playUlr, fileName, context, true);
	}

	/**
	 * Downloads playUlr on a new thread but blocks the caller in futureTask.get() until it ends,
	 * so the call is synchronous. Returns true only when a 200 response body was written to
	 * getSaveFilePath(context) + PROXY_PLAY_PATH. Any exception, non-200 status or failed save
	 * yields false.
	 */
	public static boolean requestProxy(String playUlr,String fileName,Context context,boolean flag)
	{
		final Context ctx = context;
		final boolean isProxy = flag;
		final String playUlrLocal = playUlr;
		Callable<String> call = new  Callable<String>() {
			@Override
			public String call() throws  Exception{
				String path = null;

				DefaultHttpClient httpClient = new DefaultHttpClient();
				if(isProxy){
					HttpHost proxy = new HttpHost(PROXY_HOST, PROXY_HORT);
					httpClient.getParams().setParameter("http.route.default-proxy", proxy);
				}
				try{
					HttpGet httpget = new HttpGet(playUlrLocal);
					HttpResponse response = httpClient.execute(httpget);

					Log.i(TAG, "uri is :"+httpget.getURI()+" -------host is "+httpget.getURI().getHost() +"-------port "+ httpget.getURI().getPort());

					// The Location header is only logged; redirects are not followed by this code.
					Header header = response.getFirstHeader("Location");
					if(header != null){
						String locaiton = header.getValue();
						Log.i(TAG, "locaiton is ----"+locaiton);
					}

					if(response != null && response.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
					{
						String filePath = getSaveFilePath(ctx) + PROXY_PLAY_PATH;
						Log.i(TAG, "save file path :"+filePath);
						Log.i(TAG, "proxy success+----");

						InputStream stream = response.getEntity().getContent();
						if (saveFile(filePath, stream)) {
							path = filePath;
						} 
					}

				}catch( Exception e){
					Log.e(TAG, "Exception", e);
				}finally{
					// Shutting down the connection manager releases the client's sockets on every
					// path, including after an exception.
					httpClient.getConnectionManager().shutdown();
				}
				return path;
			}};
			FutureTask<String> futureTask = new FutureTask<String>(call);
			new Thread(futureTask).start();

			boolean flag1 = false;
			String s = null;
			try {
				 // Interruption or a failure inside the callable leaves s null, and the method
				 // then returns false.
				 s = futureTask.get();
				if(!TextUtils.isEmpty(s))
					flag1 = true;
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} catch (ExecutionException e1) {
				e1.printStackTrace();
			}
			return flag1;
		}	

			/**
			 * Removes every '[' and ']' anywhere in the string and then trims, e.g. "[CCTV-1] "
			 * becomes "CCTV-1". Null or empty input is returned unchanged.
			 */
			public static String handleString(String str){

				if(!TextUtils.isEmpty(str)){

					String regEx="[\\[\\]]"; 

					Pattern p = Pattern.compile(regEx); 
					Matcher m = p.matcher(str); 

					str = m.replaceAll("").trim(); 
				}
				return str;
			}

			/**
			 * byHour picks HOUR_OF_DAY (0-23) instead of HOUR (0-11). Minutes are zero-padded but
			 * hours are not, so 9:05 gives "9:05" and 21:30 with byHour false gives "9:30".
			 */
			public static String getTimeByPart(boolean onZone, boolean byHour) {
				Calendar calendar = Calendar.getInstance();
				if (onZone) {
					TimeZone timeZone = Calendar.getInstance().getTimeZone();
					calendar.setTimeZone(timeZone);
				}
				int minute = calendar.get(Calendar.MINUTE);
				int hour = byHour ? calendar.get(Calendar.HOUR_OF_DAY) : calendar.get(Calendar.HOUR);
				String minu = minute + "";
				String ho = hour + "";
				if (minu.length() <= 1)
					minu = "0" + minute;
				return ho + ":" + minu;
			}

			/**
			 * Prefers a hidden folder on mounted external storage and otherwise uses the app's
			 * files folder under the data directory. The returned path always ends with "/" so a
			 * file name can be appended directly. The directory is recreated on each call if it is
			 * missing.
			 */
			public static String getSaveFilePath(Context context)

			{
				String packageName = context.getPackageName();
				if (fileStoreDir == null) {
					if (hasSDCard()) {
						fileStoreDir = Environment.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/.videoplus/files/";
					} else {
						fileStoreDir = Environment.getDataDirectory()
								.getAbsolutePath()
								+ "/data/" + packageName + "/files/";
					}
				}

				File f = new File(fileStoreDir);
				if (!f.exists() || !f.isDirectory()) {
					f.mkdirs();
				}
				return fileStoreDir ;
			}

			private static boolean hasSDCard() {
				return android.os.Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED);
			}

			/**
			 * Buffers the whole stream in memory before writing, then overwrites any existing file
			 * at filePath. Returns false on null arguments or any exception. inputStream is not
			 * closed here, so the caller owns it.
			 */
			public static boolean saveFile(String filePath,InputStream inputStream)
			{

				if(filePath == null || inputStream ==null){
					return false;
				}


				boolean success = false;
				FileOutputStream fileOutputStream = null;
				try{
					File file = new File(filePath);
					fileOutputStream = new FileOutputStream(file);

					ByteArrayOutputStream bitmapOutputStream = new ByteArrayOutputStream(1024);

					int buffer_lenght = 1024;
					byte[] buffer= new byte[buffer_lenght];
					int readedBytes = 0;
					while(( readedBytes= inputStream.read(buffer)) != -1 )
					{
						bitmapOutputStream.write(buffer, 0, readedBytes);
					}
					byte[]datas = bitmapOutputStream.toByteArray();
					bitmapOutputStream.close();
					fileOutputStream.write(datas);
					fileOutputStream.flush();
					success =true;

				}catch(Exception e){
				}finally{
					if(fileOutputStream != null)
					{
						try {
							fileOutputStream .close();
						} catch (IOException e) {
							fileOutputStream = null;
						}
					}
				}
				return success;
			}

			public static String parseHost(String url) {
				String host = "";
				try {
					URL urlObj = new URL(url);
					host = urlObj.getHost();
				} catch (MalformedURLException e) {
					Log.e(TAG, e.toString());
				}
				return host;
			}

			public static boolean isDailyChannel(String categoryId) {
				return (categoryId != null && categoryId.equals(Constants.DEFAULT_LIVE_CATEGORY_DAILY_ID));
			}

			public static boolean isLocalChannel(String categoryId) {
				return (categoryId != null && categoryId.equals(Constants.DEFAULT_LIVE_CATEGORY_LOCAL_ID));
			}

			public static boolean isFavoriteChannel(String categoryId) {
				return (categoryId != null && categoryId.equals(Constants.DEFAULT_LIVE_CATEGORY_STORE_ID));
			}

			public static String trimKdsUrl(String url) {
				// String.replace drops every "kds:" occurrence, not just the prefix, once the URL
				// starts with it; e.g. "kds:abc" becomes "abc".
				return (CommonUtils.isStringInvalid(url) || !url.startsWith("kds:")) ? url : url.replace("kds:", "");
			}

			public static boolean isKdsSource(String url) {
				return (!CommonUtils.isStringInvalid(url) && url.startsWith("kds:"));
			}

			/**
			 * Keeps source order and returns a new list; a null listSrc throws.
			 */
			public static List<ChannelProgram> filterOutEndedPrograms(List<ChannelProgram> listSrc) {
				List<ChannelProgram> videoProgramTemp = new ArrayList<ChannelProgram>();
				for(ChannelProgram vp: listSrc) {
					if(!hasEnded(vp)) {
						videoProgramTemp.add(vp);
					}
				}
				return videoProgramTemp;
			}

			public static boolean hasEnded(ChannelProgram cp) {
				Date currdate = new Date();
				Date enddate = TimeUtils.getDate(cp.getTimeEnd());
				return TimeUtils.compareDate(currdate, enddate);
			}

			/**
			 * Compares start and end strings with nowTime lexicographically. This needs
			 * TimeUtils.formatTime to produce the same format as program times, so that string
			 * order matches time order. Start is inclusive and end exclusive. The first match
			 * wins, and null is returned when nothing matches or an argument is null.
			 */
			public static ChannelProgram getNowProgram(Context ctx, List<ChannelProgram> channelProgramList) {
				if(ctx != null && channelProgramList != null) {
					long now = KeyUtils.getCurrentTime(ctx);
					String nowTime = TimeUtils.formatTime(now);
					int size = channelProgramList.size();
					for(int i=0;i<size;i++) {
						ChannelProgram vp = channelProgramList.get(i);
						String startTime = vp.getTimeStart();
						String endTime = vp.getTimeEnd();
						if (startTime.compareTo(nowTime) <= 0 && endTime.compareTo(nowTime) > 0) {
							return vp;
						}
					}
				}
				return null;
			}

			/**
			 * Scales the elapsed fraction of the program's time slot onto the media duration. E.g.
			 * a 10:00-11:00 slot at 10:15 gives multiple 0.25, so duration 2400000 seeks to
			 * 600000. A null program gives 0.
			 */
			public static int getDailySeekToNowTime(Context ctx, ChannelProgram program, long duration) {
				int seekTime = 0;
				if (program != null) {
					long now = KeyUtils.getCurrentTime(ctx);
					long startTime = TimeUtils.getMilliseconds(program.getTimeStart());
					long endTime = TimeUtils.getMilliseconds(program.getTimeEnd());
					long total = endTime - startTime;
					long current = now - startTime;
					float multiple = 1.0f * current / total;
					seekTime = (int) (duration * multiple);
					Log.d(TAG, "@seek:" + seekTime + "/" + duration + " multiple:" + multiple);
				}
				return seekTime;
			}

			public static int getUmengStatLaunchBlockPosition(int tab, int position) {
				//定义为(tab+1)00+position
				return (tab + 1) * 100 + position;
			}

			/**
			 * Unlike isIntentAvailable this builds an intent from the action string and has no
			 * null guard for the intent; true when any activity handles it by default.
			 */
			public static boolean isIntentExisting(Context ctx, String action){
				PackageManager packageManager = ctx.getPackageManager();
				Intent intent = new Intent(action);
				List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if(list.size()>0){
					return true;
				}
				return false;
			}


			/**
			 * 判断Intent是否存在
			 *
			 * @param context
			 * @param intent
			 * @return true 存在，false 不存在
			 */
			public static boolean isIntentAvailable(Context context, Intent intent) {
				boolean flag = false;
				if (intent != null) {
					final PackageManager packageManager = context.getPackageManager();
					List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
					if (list.size() > 0) {
						flag = true;
					}
				}
				return flag;
			}

			public static void printlnAppMemoryInfo() {
				// Integer division truncates to whole megabytes.
				int maxMemory = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;
				long totalMemory = (int) Runtime.getRuntime().totalMemory() / 1024 / 1024;
				long freeMemory = (int) Runtime.getRuntime().freeMemory() / 1024 / 1024;
				Log.d(TAG, "@@maxMemory=" + maxMemory + "M,totalMemory=" + totalMemory + "M," + "freeMemory=" + freeMemory  + "M");
			}

			public static boolean simulationLogin() {
				// Always returns false.
				return false;
			}


			/**
			 * A null uri leaves the view's current image untouched. Passing the old controller
			 * lets Fresco reuse it. ResizeOptions makes the pipeline decode at roughly resizeW by
			 * resizeH to save memory, and controllerListener may be null.
			 */
			public static final void setDraweeViewWithResize(SimpleDraweeView draweeView, Uri uri, ControllerListener<ImageInfo> controllerListener, int resizeW, int resizeH) {
				if (uri == null)
					return;
				ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(resizeW, resizeH)).build();
				DraweeController controller = Fresco.newDraweeControllerBuilder()
						.setImageRequest(imageRequest).setOldController(draweeView.getController())
						.setControllerListener(controllerListener).build();
				draweeView.setController(controller);
			}

			public static final void setDraweeViewWithResize(SimpleDraweeView draweeView, Uri uri, int resizeW, int resizeH) {
				setDraweeViewWithResize(draweeView, uri, null, resizeW, resizeH);
			}

			public static final void setFullScreenDraweeView(SimpleDraweeView draweeView, Uri uri) {
				setFullScreenDraweeView(draweeView, uri, null);
			}

			/**
			 * Decodes at the screen size stored in App.SCREEN_WIDTH and App.SCREEN_HEIGHT.
			 */
			public static final void setFullScreenDraweeView(SimpleDraweeView draweeView, Uri uri, ControllerListener<ImageInfo> controllerListener) {
				setDraweeViewWithResize(draweeView, uri, controllerListener, App.SCREEN_WIDTH, App.SCREEN_HEIGHT);
			}

			public static boolean checkPackageInstall(String pkgName, Context ctx) {
				if (pkgName == null || "".equals(pkgName)) {
					return false;
				} else {
					try {
						PackageManager pm = ctx.getPackageManager();
						// GET_UNINSTALLED_PACKAGES also matches apps removed while keeping their
						// data, so those count as installed.
						pm.getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
						return true;
					} catch (PackageManager.NameNotFoundException e) {
						return false;
					}
				}
			}

			/**
			 * Returns -1 for an empty name or a package that is not found, so callers can compare
			 * against a required version.
			 */
			public static int getVersionCode(String pkgName, Context ctx) {
				int versionCode = -1;
				if (pkgName == null || "".equals(pkgName)) {
					return versionCode;
				} else {
					try {
						PackageManager pm = ctx.getPackageManager();
						PackageInfo pi = pm.getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
						versionCode = pi.versionCode;
						return versionCode;
					} catch (PackageManager.NameNotFoundException e) {
						return versionCode;
					}
				}
			}

			public static int getDimen(int dimenResId) {
				// Uses the application singleton, so it works without an activity; the result is
				// the dimension rounded to whole pixels.
				Context ctx = App.getInstance();
				return ctx.getResources().getDimensionPixelSize(dimenResId);
			}

			public static void uploadDownloadLog(Context context, String appId) {
				uploadLog(context, 1, appId);
			}

			public static void uploadInstallLog(Context context, String appId) {
				uploadLog(context, 2, appId);
			}

			/**
			 * flag tells the task which event to report, 1 for download and 2 for install, and the
			 * task is handed to TaskService to run at once.
			 */
			private static void uploadLog(Context context, int flag, String appId) {
				UploadAppDownloadLogTask task = new UploadAppDownloadLogTask(context, flag, appId);
				TaskService.runImmediately(context, task);
			}

			public static String loadAppId(Context ctx, String pkgName) {
				return AppDBHelper.getInstance(ctx).getAppId(pkgName);
			}

		}
