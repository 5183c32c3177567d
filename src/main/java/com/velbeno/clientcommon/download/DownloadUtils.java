package com.velbeno.clientcommon.download;

import android.content.Context;

import com.velbeno.clientcommon.MD5Utils;

import java.io.File;

public class DownloadUtils {

	private static final String DOWNLOAD_DIR = "download";
	private static final String SURFIX_APK = ".apk";

	/**
	 * A file-name-safe key for a url (its MD5).
	 */
	public static String genKeyForUrl(String url) {
		return MD5Utils.getStringMD5(url);
	}

	/**
	 * The finished Downloader file for url, or null when it has not been downloaded.
	 */
	public static File getDownloadFileByUrl(Context context, String url) {
		File file = getTargetFile(context, url);
		return file.isFile() ? file : null;
	}

	/** where Downloader keeps the file for url */
	static File getTargetFile(Context context, String url) {
		File dir = context.getExternalFilesDir(DOWNLOAD_DIR);
		if (dir == null) {
			dir = new File(context.getFilesDir(), DOWNLOAD_DIR);
		}
		dir.mkdirs();
		return new File(dir, genKeyForUrl(url) + SURFIX_APK);
	}
}
