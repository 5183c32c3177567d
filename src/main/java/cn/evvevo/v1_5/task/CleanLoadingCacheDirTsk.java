/*
 * Deletes files in the background picture cache directory whose last-modified time is twenty days
 * or more away from now.
 */
package cn.evvevo.v1_5.task;

import android.content.Context;

import cn.evvevo.v1_5.util.Constants;

import com.velbeno.clientcommon.filecache.FileCacheUtils;

import java.io.File;

/***
 * 清理bg_pic_cache中二十天以前的壁纸
 *
 */
public class CleanLoadingCacheDirTsk implements Runnable {
	private Context context;
	/**
	 * Twenty days in milliseconds: 1000*60*60*24*20 = 1,728,000,000, which fits in an int.
	 */
	private static final long MAX_TIME_EXCEED = 1000 * 60 * 60 * 24 * 20;
	public CleanLoadingCacheDirTsk(Context context) {
		this.context  = context;
	}
	@Override
	public void run() {
		String rootPath = FileCacheUtils.getRootPath(context, Constants.DIR_BG_PIC);
		File rootFile = new File(rootPath);
		if (rootFile.isDirectory()) {
			File[] fileList = rootFile.listFiles();
			if (fileList != null) {
				for (File file : fileList) {
					long lastModified = file.lastModified();
					long now = System.currentTimeMillis();
					// Math.abs means files stamped twenty or more days in the future are deleted
					// too.
					if (Math.abs(now - lastModified) >= MAX_TIME_EXCEED) {
						file.delete();	
					}
				}
			}
		}
	}

}
