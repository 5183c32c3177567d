/*
 * Asks the server for a native library each time the service is started and loads it with
 * System.load. The reply gives a download URL and an MD5. The MD5 of the last saved library is
 * kept in Prefs under "live_parse_url_lib_md5" and also names the cached file in the app's private
 * libs directory. If the MD5 is unchanged and the cached file still hashes to it, that file is
 * loaded. Otherwise the file is fetched on a background thread and checked against the new MD5. It
 * is then copied under that MD5 and loaded, and only then is the new MD5 saved.
 */
package cn.evvevo.v1_5.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.request.LiveGetParseUrlLibRequest;
import cn.evvevo.v1_5.result.LiveGetParseUrlLibResult;
import cn.evvevo.v1_5.util.FileHelper;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpCallback;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TaskDispatcher;
import com.velbeno.clientcommon.filecache.FileCacheTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class DynamicUrlSoService extends Service {

    private static final String TAG = DynamicUrlSoService.class
            .getName();

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns null.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "~!@DynamicUrlSoService onStartCommand");
        updateLiveUrlParseLib();
        return super.onStartCommand(intent, flags, startId);
    }

    public void updateLiveUrlParseLib() {
        LiveGetParseUrlLibRequest request = new LiveGetParseUrlLibRequest(getApplicationContext());
        // Only a successful response leads to refreshLib, so a failed request leaves the current
        // library as it is.
        HttpTask task = new HttpTask(getApplicationContext(), request, new HttpCallback.SimpleCallback() {
            @Override
            public void onRequestSuccess(int requestId, BaseResult result) {
                refreshLib(getApplicationContext(), result);
            }
        }, RequestIdGenFactory.gen());
        TaskDispatcher.getInstance().execute(task);
    }

    private void refreshLib(Context context, BaseResult result) {

        LiveGetParseUrlLibResult r = (LiveGetParseUrlLibResult) result;
        String libUrl = r.getUrl();
        String newMd5 = r.getMd5();
        // Null until an MD5 has first been saved. getLibFile then yields "null.so", which
        // md5Matches rejects because the expected value is empty.
        String oldMd5 = (String) Prefs.getInstance(context).get(Prefs.TYPE_STRING, "live_parse_url_lib_md5", null);
        Log.d(TAG, "refreshLib libUrl:" + libUrl + " newMd5:" + newMd5 + " oldMd5:" + oldMd5);
        File libFile = getLibFile(context, oldMd5);
        // An empty MD5 from the server is handled like an unchanged one, so a cached copy that
        // still matches the saved MD5 is used.
        if (TextUtils.isEmpty(newMd5) || newMd5.equals(oldMd5)){
            //判断lib库是否存在，不存在则下载，存在则直接加载lib库
            if (libFile.exists() && md5Matches(libFile, oldMd5)) {
                try {
                    System.load(libFile.getAbsolutePath());
                } catch (Throwable e) {
                    Log.d(TAG, "Throwable", e);
                }
            } else {
                downloadFile(context, libUrl, newMd5);
            }
        } else {
            downloadFile(context, libUrl, newMd5);
        }

    }

    private void downloadFile(final Context context, final String url, final String newMd5) {
        // With an empty URL, nothing is fetched.
        if (!TextUtils.isEmpty(url)) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // FileCacheTask runs synchronously inside this thread, keeping the network and
                    // file work off the caller's thread.
                    FileCacheTask task = new FileCacheTask(context, url, "so");
                    String file = task.execute();
                    if (!CommonUtils.isStringInvalid(file)) {
                        Log.d(TAG, "downloadFile url:" + url + " libFile:" + file);
                        File downloaded = new File(file);
                        if (md5Matches(downloaded, newMd5)) {
                            loadLib(context, downloaded, newMd5);
                            // Saved only after a verified download has been copied and its load
                            // attempted. A mismatched or failed fetch keeps the old MD5, so the
                            // next start tries again.
                            Prefs.getInstance(context).save(Prefs.TYPE_STRING, "live_parse_url_lib_md5", newMd5);
                        } else {
                            Log.e(TAG, "downloadFile md5 mismatch, libFile:" + file);
                        }
                    }
                }
            };
            thread.start();
        }
    }

    private void loadLib(Context context, File libFile, String filemd5) {
        // The copy is named after its MD5 ("<md5>.so" in the libs dir), so each library version
        // gets its own file.
        File soFile = getLibFile(context, filemd5);
        FileHelper.copyFile(libFile, soFile);
        try {
            System.load(soFile.getAbsolutePath());
        } catch (Throwable e) {
            Log.e(TAG, "Throwable", e);
        }
    }

    /**
     * Streams the file through MD5 in 8192-byte chunks and compares the hex digest with the
     * expected value, ignoring case and surrounding whitespace. A missing file, an empty expected
     * value or any exception yields false.
     */
    private static boolean md5Matches(File file, String expectedMd5) {
        if (TextUtils.isEmpty(expectedMd5) || file == null || !file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte becomes
                // exactly two hex digits; for example, -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString().equalsIgnoreCase(expectedMd5.trim());
        } catch (Exception e) {
            Log.e(TAG, "md5Matches", e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private File getLibFile(Context context, String filemd5) {
        // getDir creates the private directory when it does not exist yet.
        File dir = context.getDir("libs", Context.MODE_PRIVATE);
        File soFile = new File(dir, filemd5 + ".so");
        Log.d(TAG, "getLibFile path:" + soFile.getAbsolutePath());
        return soFile;
    }
}
