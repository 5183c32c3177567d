/*
 * Serializable record of one APK's download and install: package name and version, download and
 * image URLs, md5, install path, progress against a total, and an install status. It also carries
 * a list position and a fromWeixin flag. The four constructors fill different subsets of these
 * fields. Anything not passed keeps its initializer, so status starts as UNINSTALL and
 * listPosition as -1, and the other fields are 0, false or null. Every field can be changed
 * afterwards through a plain setter, and none checks or derives values.
 */
package cn.evvevo.v1_5.bean;

import java.io.Serializable;

public class DownloadStatusBean implements Serializable {

	public enum ApkInstallStatus {
		UNINSTALL, UPDATE, STAR_DOWNLOAD, DOWNLOADING, DOWNLOADED, DOWNLOAD_FAILED, INSTALLING, INSTALLED, INSTALL_FAILED
	}

	private long progress;
	private int versionCode;
	private String versionName;
	private String pacakgeName;
	private String apkName;
	private String md5;
	private String url;
	private String imgUrl;
	private String installPath;
	private long totalProgress;
	private String id;
	/**
	 * Starts at UNINSTALL and changes only through setApkSattus.
	 */
	private ApkInstallStatus apkSattus = ApkInstallStatus.UNINSTALL;
	/**
	 * Stays -1 until setListPosition is called.
	 */
	private int listPosition = -1;
	private boolean fromWeixin;

	public DownloadStatusBean() {
		super();
	}

	/**
	 * progress and totalProgress are taken as int and widened to long, so this constructor cannot
	 * pass a value above Integer.MAX_VALUE, while the setters take long. For example, 1024 and
	 * 4096 give a progress of 1024 out of 4096.
	 */
	public DownloadStatusBean(int progress, int versionCode, int totalProgress,
			String pacakgeName, String url){
		super();
		this.progress = progress;
		this.versionCode = versionCode;
		this.pacakgeName = pacakgeName;
		this.url = url;
		this.totalProgress = totalProgress;
	}
	
	/**
	 * url, totalProgress and the other fields not passed stay at their defaults.
	 */
	public DownloadStatusBean(int progress, int versionCode,
			String pacakgeName) {
		super();
		this.progress = progress;
		this.versionCode = versionCode;
		this.pacakgeName = pacakgeName;
	}
	
	
	/**
	 * progress and totalProgress stay 0, installPath stays null and apkSattus stays UNINSTALL.
	 * Progress has to be filled in later through the setters.
	 */
	public DownloadStatusBean(String id, int versionCode,String versionName,
			String pacakgeName, String apkName , String url ,String imgUrl ,String md5 , boolean isFromWeixin) {
		super();
		this.id = id;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.pacakgeName = pacakgeName;
		this.apkName = apkName;
		this.url = url;
		this.imgUrl = imgUrl;
		this.md5 = md5;
		this.fromWeixin = isFromWeixin;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getPacakgeName() {
		return pacakgeName;
	}

	public void setPacakgeName(String pacakgeName) {
		this.pacakgeName = pacakgeName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ApkInstallStatus getApkSattus() {
		return apkSattus;
	}

	public void setApkSattus(ApkInstallStatus apkSattus) {
		this.apkSattus = apkSattus;
	}

	public long getTotalProgress() {
		return totalProgress;
	}

	public void setTotalProgress(long totalProgress) {
		this.totalProgress = totalProgress;
	}

	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public String getInstallPath() {
		return installPath;
	}

	public void setInstallPath(String installPath) {
		this.installPath = installPath;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public boolean isFromWeixin() {
		return fromWeixin;
	}

	public void setFromWeixin(boolean fromWeixin) {
		this.fromWeixin = fromWeixin;
	}
	
}
