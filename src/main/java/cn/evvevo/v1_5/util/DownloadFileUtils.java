/*
 * Keeps one JSON record per downloaded episode in a file ending ".dwld" under <storage
 * root>/<package name>/download/<key of videoId>/<key of dramaIndex>, and reads the records back
 * by walking that tree on each storage root. saveToFile writes a record with Gson, while
 * findDownloadInUsb and findVideoChildInUsb parse records into VideoChild objects and stamp each
 * with the folder and root it was found in. toVideoGroup, getProgress and getDownloadStatus then
 * summarize children per video. The delete methods hand their work to UsbFileHelper as Runnable
 * tasks, and the status check by id calls its join first.
 */
package cn.evvevo.v1_5.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.util.SparseArray;

import cn.evvevo.v1_5.bean.VideoChild;
import cn.evvevo.v1_5.bean.VideoGroup;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.download.DownloadUtils;
import com.velbeno.clientcommon.download.video.VideoDownloadUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadFileUtils {
	/**
	 * Every record file is named key plus this suffix. find and convert skip any other file, and
	 * deleteDownloadFileSimply keeps files that have it.
	 */
	private static final String DOWNLOAD_FILE_SUFFIX = ".dwld";
	private static final String TAG = "DownloadFileUtils";

	/**
	 * Appended after the package folder to give the root of the record tree, so the old "history"
	 * folder sits beside it, not inside it.
	 */
	private static final String USB_DOWNLOAD_PATH = "/download";

	/**
	 * find downloaded video children in usb root path.<br/>
	 * the files have saved in /videoId/playNum/xxx.dwld
	 * 
	 * @param context
	 *            Context
	 * @return List<VideoChild>
	 */
	public static List<VideoChild> findDownloadInUsb(Context context) {
		Gson gson = new Gson();
		List<String> usbPaths = getOldUsbRootPathList(context);
		List<VideoChild> videoList = new ArrayList<VideoChild>();
		for (String usbPath : usbPaths) {
			String videoPath = getDownloadVideoRootPath(context, usbPath).toString();
			File rootFile = new File(videoPath);
			
			// Conversion runs before find so that records still in the old layout are renamed into
			// place and picked up by this same scan.
			convertDownloadFile(context, rootFile);

			Log.d(TAG, "findDownloadInUsb path:" + videoPath);
			find(gson, rootFile, videoList, usbPath, null);
		}
		// Ordered by VideoChild's own natural ordering, which Collections.sort requires.
		Collections.sort(videoList);
		return videoList;
	}

	/**
	 * Groups children by videoId, skipping ids that CommonUtils.isStringInvalid rejects. For
	 * example, children with ids A, B, A give two groups, and A holds two children.
	 */
	public static List<VideoGroup> toVideoGroup(List<VideoChild> videoChildList) {
		ArrayMap<String, ArrayList<VideoChild>> videoGroupMap = new ArrayMap<String, ArrayList<VideoChild>>();
		for (VideoChild vc : videoChildList) {
			String key = vc.getVideoId();
			if (CommonUtils.isStringInvalid(key)) {
				continue;
			}
			List<VideoChild> vcList = videoGroupMap.get(key);
			if (vcList == null) {
				vcList = new ArrayList<VideoChild>();
				videoGroupMap.put(key, (ArrayList<VideoChild>) vcList);
			}
			vcList.add(vc);
		}

		ArrayList<VideoGroup> videoGroupList = new ArrayList<VideoGroup>();
		for (ArrayList<VideoChild> children : videoGroupMap.values()) {
			// A list is created only when a child is added to it, so every group has at least one
			// child, and its first child supplies the group's own fields.
			VideoGroup vg = children.get(0).toVideoGroup();
			vg.setChildren(children);
			videoGroupList.add(vg);
		}
		videoGroupMap.clear();

		Collections.sort(videoGroupList);
		return videoGroupList;
	}

	/**
	 * Same walk as findDownloadInUsb but limited to the file named key plus ".dwld", and without
	 * the old-layout conversion.
	 */
	public static VideoChild findVideoChildInUsb(Context context, String key) {
		Gson gson = new Gson();
		List<String> usbPaths = getOldUsbRootPathList(context);
		List<VideoChild> videoList = new ArrayList<VideoChild>();
		for (String usbPath : usbPaths) {
			String videoPath = getDownloadVideoRootPath(context, usbPath).toString();
			File rootFile = new File(videoPath);
			Log.d(TAG, "findVideoChildInUsb2 path:" + videoPath);
			find(gson, rootFile, videoList, usbPath, key);
		}
		
		VideoChild child = null;
		// A child is returned only on exactly one match across all roots. No match, or the same
		// key found on two roots, gives null.
		if (videoList.size() == 1) {
			child = videoList.get(0);
		}else {
			Log.e(TAG, "findVideoChildInUsb size:" + videoList.size());
		}
		return child;
	}

	/**
	 * From KitKat on, the primary external storage directory is appended after the app-specific
	 * dirs. Below KitKat the list from getUsbRootPathList is returned as is.
	 */
	public static List<String> getOldUsbRootPathList(Context context) {
		List<String> usbRootPathList;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			usbRootPathList = getUsbRootPathList(context);
		} else {
			usbRootPathList = getUsbRootPathList(context);
			if (usbRootPathList == null) {
				usbRootPathList = new ArrayList<>();
			}
			usbRootPathList.add(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
		}
		return usbRootPathList;
	}

	/**
	 * Below KitKat the mounted paths come from DeviceManager. From KitKat on,
	 * getExternalFilesDirs(null) gives one app-specific dir per storage volume, and null entries
	 * for unavailable volumes are skipped.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static List<String> getUsbRootPathList(Context context) {
		List<String> usbRootPathList = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			DeviceManager deviceManager = new DeviceManager(context);
			usbRootPathList = deviceManager.getExternalMountedDevicePath();
		} else {
			File[] files = context.getExternalFilesDirs(null);
			if (files != null) {
				usbRootPathList = new ArrayList<>();
				for (File file : files) {
					if (file != null) {
						usbRootPathList.add(file.getAbsolutePath());
					}
				}
			}
		}
		return usbRootPathList;
	}
	
	public static boolean isUsbDeviceExist(Context context) {
		List<String> usbList = getUsbRootPathList(context);
		return usbList != null && !usbList.isEmpty();
	}

	/**
	 * Returns null when the resolved root does not exist. Otherwise it returns {available, total}
	 * formatted by VideoInfoUtils.formatSpaceValue. For example, a block size of 4096 with 1000
	 * available blocks passes 4096000 bytes.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static String[] getStorageSpaces(Context context, String path) {
		String[] strsSpace = null;
		path = VideoDownloadUtils.getUsbRootPath(context, path);
		File storage = new File(path);
		if (!storage.exists()) {
			Log.i(TAG, "storage is not exists ---" + path);
			return strsSpace;
		}
		strsSpace = new String[2];
		StatFs stat = new StatFs(path);
		long blockSize = 0l;
		long blockCount = 0l;
		long availableBlocks = 0l;
		// The long getters exist only from API 18. The older int values are stored in longs, so
		// the byte products below are computed in long.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			blockSize = stat.getBlockSize();
			blockCount = stat.getBlockCount();
			availableBlocks = stat.getAvailableBlocks();
		} else {
			blockSize = stat.getBlockSizeLong();
			blockCount = stat.getBlockCountLong();
			availableBlocks = stat.getAvailableBlocksLong();
		}
		strsSpace[0] = VideoInfoUtils.formatSpaceValue(blockSize
				* availableBlocks);
		strsSpace[1] = VideoInfoUtils.formatSpaceValue(blockSize * blockCount);
		return strsSpace;
	}

	/**
	 * Depth-first walk. With a null key every ".dwld" file is parsed; otherwise only the file
	 * named key plus suffix is parsed.
	 */
	private static void find(Gson gson, File rootFile, List<VideoChild> videoList, String usbPath,
			String key) {
		if (rootFile.isDirectory()) {
			File[] files = rootFile.listFiles();
			if (files != null) {
				for (File file : files) {
					find(gson, file, videoList, usbPath, key);
				}
			}
		} else if (rootFile.isFile()) {
			String name = rootFile.getName();
			if (!name.endsWith(DOWNLOAD_FILE_SUFFIX)) {
				return;
			}

			if (key != null && !getDownloadGsonName(key).equals(name)) {
				return;
			}

			FileReader fr = null;
			try {
				fr = new FileReader(rootFile);
				VideoChild vc = gson.fromJson(fr, VideoChild.class);
				if (vc != null) {
					Log.d(TAG, "findDownloadInUsb name:" + vc.getName());
					vc.getReserveDownloadUrlStack();
					// The path is taken from where the file actually lies, so a record moved or
					// converted to another folder still points at its own media.
					String path = rootFile.getParent();
					vc.setVideoPath(path);
					vc.setUsbRootPath(usbPath);
					videoList.add(vc);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JsonIOException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				CommonUtils.silentClose(fr);
			}

		}
	}

	/**
	 * The folder is always recomputed from usbRootPath, videoId and dramaIndex. getDownloadStatus
	 * looks for genKeyForVideo(videoId, dramaIndex), so it finds this file only when getKey yields
	 * that same value.
	 */
	public static void saveToFile(Context context, VideoChild vc, boolean delete) {
		String path = getVideoPath(context, vc.getUsbRootPath(),
				vc.getVideoId(), vc.getDramaIndex()).toString();
		vc.setVideoPath(path); // each time maybe the videochild change to
								// another usb!
		Log.i(TAG, "saveToFile videoPath:" + path);
		String fileName = getDownloadGsonName(vc.getKey());
		File dwld = new File(path, fileName);
		// An existing record is left alone unless delete is true, in which case it is removed and
		// rewritten.
		if (dwld.exists()) {
			if (!delete) {
				Log.i(TAG, "dwld file exits:" + dwld.getAbsolutePath());
				return;
			}
			boolean flag = dwld.delete();
			Log.i(TAG, "dwld file exits:" + dwld.getAbsolutePath() + "  delete:" + flag);
		}else {
			// With no record, anything already in the episode folder is treated as leftovers and
			// wiped; a missing folder is created instead.
			File videoRoot = new File(path);
			if (videoRoot.exists()) {
				if (videoRoot.listFiles().length > 0) {
					Log.d(TAG, "delete rubbish data:" + path);
					for (File file : videoRoot.listFiles()) {
						deleteFile(file);
					}
				}
			}else {
				videoRoot.mkdirs();
			}
		}
		// The creation time is reset on every write, including a rewrite.
		vc.initCreateTime();
		save(vc, dwld);
	}
	
	/**
	 * Serializes the whole object and overwrites the file. IO errors are printed and swallowed, so
	 * callers get no signal of failure.
	 */
	private static void save(Object object, File file) {
		Gson gson = new Gson();
		String videoGroupJson = gson.toJson(object);
		FileWriter fw = null;
		try {
			file.createNewFile();
			fw = new FileWriter(file);
			fw.write(videoGroupJson);
			fw.flush();
			Log.d(TAG, "save to dwld file success:" + file.getAbsolutePath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CommonUtils.silentClose(fw);
		}
	}

	/**
	 * For each root it checks for a non-empty record in the new layout, then for a file of the
	 * same key in the old "history" folder. The first hit gives DOWNLOADING; otherwise the result
	 * is NORMAL.
	 */
	public static ScaleUtils.DownloadStatus getDownloadStatus(Context context, List<String> usbRootPathList, String videoId, int dramaIndex) {
		UsbFileHelper.getInstance().join();
		for (String usbPath : usbRootPathList) {
			String path = getVideoPath(context, usbPath, videoId, dramaIndex).toString();
			File dwld = new File(path, getDownloadGsonName(genKeyForVideo(videoId, dramaIndex)));
			if (dwld.exists() && dwld.length() > 0) {
				return ScaleUtils.DownloadStatus.DOWNLOADING;
			}
			
			String oldPAth = getDownloadRootPath(context, usbPath).append("/history").toString();
			File oldFile = new File(oldPAth);
			if (oldFile.exists()) {
				boolean isDownloading = getOldDownloadStatus(context, oldPAth, videoId, dramaIndex);
				if (isDownloading) {
					return ScaleUtils.DownloadStatus.DOWNLOADING;
				}
			}
		}
		return ScaleUtils.DownloadStatus.NORMAL;
	}
	
	
	/**
	 * The old layout kept one marker file per episode, named by the same
	 * genKeyForUrl("videoId,dramaIndex") key that genKeyForVideo builds.
	 */
	private static boolean getOldDownloadStatus(Context context,
			String path, String videoId, int dramaIndex) {
		String key = DownloadUtils.genKeyForUrl(videoId
				+ ","
				+ dramaIndex);
		File historyFile = new File(path, key);
		return historyFile.exists();
	}
	

	/**
	 * File.delete fails on a non-empty directory, so the episode and video folders are removed
	 * only if the record was the last thing in them.
	 */
	public static void deleteDwldFile(Context context, final VideoChild videoChild) {
		UsbFileHelper.getInstance().addTaskAndRun(new Runnable() {
			
			@Override
			public void run() {
				File dwld = new File(videoChild.getVideoPath(), getDownloadGsonName(videoChild.getKey()));
				boolean b = dwld.delete();
				Log.i(TAG, "delete dwld : " + dwld.getAbsolutePath() + b);
				dwld.getParentFile().delete();
				dwld.getParentFile().getParentFile().delete();
			}
		});
	}

	/**
	 * Removes the downloaded media under the episode folder but keeps ".dwld" records, because
	 * deleteDownloadFileSimply skips them.
	 */
	public static void deleteDownloadFile(Context context, final VideoChild videoChild) {
		UsbFileHelper.getInstance().addTaskAndRun(new Runnable() {
			
			@Override
			public void run() {
				File videoFile = new File(videoChild.getVideoPath());
				if (videoFile.exists()) {
					deleteDownloadFileSimply(videoFile);
				}
			}
		});
	}

	/**
	 * Removes the whole <root>/<package name> tree on every root, including records and the old
	 * "history" folder.
	 */
	public static void deleteAllDownloadData(final Context context) {
		UsbFileHelper.getInstance().addTaskAndRun(new Runnable() {
			
			@Override
			public void run() {
				List<String> usbPaths = getOldUsbRootPathList(context);
				for (String usbPath : usbPaths) {
					String path = getDownloadRootPath(context, usbPath).toString();
					File videoFile = new File(path);
					if (videoFile.exists()) {
						deleteFile(videoFile);
					}
				}
			}
		});
	}
	
	/**
	 * Children are deleted before their directory, and then the parent is tried as well. A folder
	 * that still holds a ".dwld" file is not empty, so it and its parent stay.
	 */
	private static void deleteDownloadFileSimply(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null) {
				return;
			}
			for (File file2 : files) {
				deleteDownloadFileSimply(file2);
			}
			file.delete();
			file.getParentFile().delete();
		}else if (file.isFile()) {
			if (file.getName().endsWith(DOWNLOAD_FILE_SUFFIX)) {
				Log.d(TAG, "not deleteDownloadFileSimply dwld :" + file.getAbsolutePath());
				return;
			}
			boolean flag = file.delete();
			if (!flag) {
				Log.e(TAG, "delete file failed :" + file.getAbsolutePath());
			}else {
				Log.d(TAG, "delete file success :" + file.getAbsolutePath());
			}
		}else {
			Log.e(TAG, "deleteFile path error");
			return;
		}
	}
	
	/**
	 * Deletes everything beneath the given file with no suffix filter, records included.
	 */
	private static void deleteFile(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File file2 : files) {
				deleteFile(file2);
			}
			file.delete();
		} else if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * Plain mean of the children's progress: 100 and 50 give 75. An empty child list gives 0f/0,
	 * which is NaN.
	 */
	public static float getProgress(VideoGroup vg) {
		List<VideoChild> childs = vg.getChildren();
		int size = childs.size();
		float progress = 0f;
		for (VideoChild videoChild : childs) {
			progress += videoChild.getProgress();
		}
		return progress / size;
	}

	public static int getDownloadStatus(VideoGroup vg) {
		List<VideoChild> childs = vg.getChildren();
		// Used only as a set of the statuses present. For example, children at DOWNLOAD_FAIL and
		// DOWNLOADING give DOWNLOADING.
		SparseArray<Boolean> sparseArray = new SparseArray<Boolean>();
		for (VideoChild videoChild : childs) {
			sparseArray.put(videoChild.getStatus(), true);
		}
		// the first status present among the children, in this priority order
		if (sparseArray.get(VideoChild.DOWNLOADING) != null) {
			return VideoChild.DOWNLOADING;
		}
		if (sparseArray.get(VideoChild.DOWNLOAD_WAIT) != null) {
			return VideoChild.DOWNLOAD_WAIT;
		}
		if (sparseArray.get(VideoChild.DOWNLOAD_STOP) != null) {
			return VideoChild.DOWNLOAD_STOP;
		}
		if (sparseArray.get(VideoChild.DOWNLOAD_FAIL) != null) {
			return VideoChild.DOWNLOAD_FAIL;
		}
		if (sparseArray.get(VideoChild.DOWNLOAD_SUCCUSS) != null) {
			return VideoChild.DOWNLOAD_SUCCUSS;
		}
		// Reached when no child has any of the five statuses, including when the group has no
		// children.
		return -1;
	}

	/**
	 * Returns null unless VideoDownloadUtils finds a regular file for this episode's folder and
	 * URL.
	 */
	public static String getPlayPath(VideoChild videoChild) {
		File file = VideoDownloadUtils.getPlayFile(videoChild.getVideoPath(), videoChild.getDownloadUrl());
		String path = null;
		if (file != null && file.isFile()) {
			path = file.getAbsolutePath();
		}
		return path;
	}

	private static String getDownloadGsonName(String key) {
		return key + DOWNLOAD_FILE_SUFFIX;
	}

	/**
	 * Gives <root>/<package name>. The old "history" folder lives here, and the records live under
	 * "/download".
	 */
	private static StringBuilder getDownloadRootPath(Context context,
			String usbPath) {
		StringBuilder path = new StringBuilder();
		path.append(usbPath)
				.append(File.separator).append(context.getPackageName());
		return path;
	}
	
	private static StringBuilder getDownloadVideoRootPath(Context context,
			String usbPath) {
		StringBuilder path = getDownloadRootPath(context, usbPath);
		path.append(USB_DOWNLOAD_PATH);
		return path;
	}
	

	/**
	 * For root /mnt/usb and package p this gives
	 * /mnt/usb/p/download/<genKeyForUrl(videoId)>/<genKeyForUrl("3")> for drama index 3.
	 */
	private static StringBuilder getVideoPath(Context context, String usbRootPath, String videoId, int dramaIndex) {
		StringBuilder path = getDownloadVideoRootPath(context, usbRootPath);
		path.append(File.separator).append(DownloadUtils.genKeyForUrl(videoId))
				.append(File.separator).append(DownloadUtils.genKeyForUrl(String.valueOf(dramaIndex)));
		return path;
	}
	
	/**
	 * Builds the key from "videoId,dramaIndex", for example "abc,3", which is the same input the
	 * old history marker files were named by.
	 */
	public static String genKeyForVideo(String videoId, int dramaIndex) {
		String key = DownloadUtils.genKeyForUrl(videoId + "," + dramaIndex);
		return key;
	}
	
	/**
	 * convert old download files to the new file name and path:<br/>
	 * filename: videoChild's key.dwld<br/>
	 * the parent directory is renamed after the key of the drama index.
	 */
	private static void convertDownloadFile(Context context, File rootFile) {
		// The old layout is recognised by a "history" folder beside the download root. Deleting it
		// after the conversion keeps the conversion from running again.
		String oldPath = rootFile.getParent() + "/history";
		File oldPathFile = new File(oldPath);
		if (oldPathFile.exists()) {
			Gson gson = new Gson();
			convert(gson, rootFile);
			deleteFile(oldPathFile);
		}
	}

	/**
	 * Each record is first renamed to key plus suffix inside its folder, and then that folder is
	 * renamed to genKeyForUrl(dramaIndex) under the same parent.
	 */
	private static void convert(Gson gson, File rootFile) {
		if (rootFile.isDirectory()) {
			File[] files = rootFile.listFiles();
			if (files != null) {
				for (File file : files) {
					convert(gson, file);
				}
			}
		} else if (rootFile.isFile()) {
			String name = rootFile.getName();
			if (!name.endsWith(DOWNLOAD_FILE_SUFFIX)) {
				return;
			}
			
			FileReader fr = null;
			try {
				fr = new FileReader(rootFile);
				VideoChild vc = gson.fromJson(fr, VideoChild.class);
				if (vc != null) {
					Log.d(TAG, "findData name:" + vc.getName());
					File srcParentFile = rootFile.getParentFile();
					String fileName = getDownloadGsonName(vc.getKey());
					File destFile = new File(srcParentFile.getAbsoluteFile(), fileName);
					rootFile.renameTo(destFile);
					
					String playNum = DownloadUtils.genKeyForUrl(String.valueOf(vc.getDramaIndex()));
					File destParentFile = new File(srcParentFile.getParent() + File.separator + playNum);
					destParentFile.mkdirs();
					srcParentFile.renameTo(destParentFile);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JsonIOException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				CommonUtils.silentClose(fr);
			}

		}
		
	}

}
