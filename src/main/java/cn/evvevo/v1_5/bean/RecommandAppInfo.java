/*
 * Describes an app offered for installation: its identity, version, size, download and image URLs,
 * checksum and device kind, plus the local install and download progress state. It implements
 * Parcelable, and writeToParcel and CREATOR must keep one shared field order. That order differs
 * from the order in which the fields are declared, so any change must follow writeToParcel, not
 * the field list.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommandAppInfo implements Parcelable {
	/**
	 * These are the values for apkType; the default of -1 matches neither, so isPhoneType is false
	 * until a type is set.
	 */
	public static final int APK_TYPE_TV = 0;
	public static final int APK_TYPE_PHONE = 1;

	public enum AppStatus {
		UNINSTALL, INSTALLED, UPGRADE, UNKNOWN
	}

	private String appId = null;
	private String pkname = null;
	private String appName = null;
	private String versionName = null;
	private int versionCode = 0;
	private long appSize = 0l;
	private String appUrl = null;
	private String picUrl = null;
	private String md5 = null;
	private int apkType = -1;
	private String qrcode = null;
	private int point = 0;
	/**
	 * Starts as UNINSTALL rather than UNKNOWN, so a new object reads as not installed until
	 * something updates it.
	 */
	private AppStatus appStatus = AppStatus.UNINSTALL;
	private int downloadStatus = 0;
	private long downloadSize = 0l;
	private long downloadTotalSize = 0l;

	public boolean isPhoneType() {
		// True only when apkType equals APK_TYPE_PHONE (1); the TV value 0 and the unset value -1
		// both give false.
		return getApkType() == APK_TYPE_PHONE;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPkName() {
		return pkname;
	}

	public void setPkName(String pkname) {
		this.pkname = pkname;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int version_code) {
		this.versionCode = version_code;
	}

	public long getAppSize() {
		return appSize;
	}

	public void setAppSize(long appSize) {
		this.appSize = appSize;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public int getApkType() {
		return apkType;
	}

	public void setApkType(int apkType) {
		this.apkType = apkType;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public AppStatus getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(AppStatus appStatus) {
		this.appStatus = appStatus;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public long getDownloadTotalSize() {
		return downloadTotalSize;
	}

	public void setDownloadTotalSize(long downloadTotalSize) {
		this.downloadTotalSize = downloadTotalSize;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("appId: " + appId);
		result.append(", pkname: " + pkname);
		result.append(", appName: " + appName);
		result.append(", versionName: " + versionName);
		result.append(", versionCode: " + versionCode);
		result.append(", appSize: " + appSize);
		result.append(", appUrl: " + appUrl);
		result.append(", picUrl: " + picUrl);
		result.append(", md5: " + md5);
		result.append(", apkType: " + apkType);
		result.append(", qrcode: " + qrcode);
		result.append(", point: " + point);
		result.append(", appStatus: " + appStatus);
		result.append(", downloadStatus: " + downloadStatus);
		result.append(", downloadSize: " + downloadSize);
		result.append(", downloadTotalSize: " + downloadTotalSize);
		return result.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in this order: appId, appName, appSize, appUrl, md5, picUrl, pkname,
		// versionCode, versionName, apkType, qrcode, point, appStatus, downloadStatus,
		// downloadSize, downloadTotalSize. Each read in createFromParcel must use the same type at
		// the same position, or every later value shifts and is misread.
		dest.writeString(appId);
		dest.writeString(appName);
		dest.writeLong(appSize);
		dest.writeString(appUrl);
		dest.writeString(md5);
		dest.writeString(picUrl);
		dest.writeString(pkname);
		dest.writeInt(versionCode);
		dest.writeString(versionName);
		dest.writeInt(apkType);
		dest.writeString(qrcode);
		dest.writeInt(point);
		// Java enums are Serializable, so the status goes through writeSerializable and comes back
		// as the same constant after the cast in createFromParcel.
		dest.writeSerializable(appStatus);
		dest.writeInt(downloadStatus);
		dest.writeLong(downloadSize);
		dest.writeLong(downloadTotalSize);
	}

	public static final Creator<RecommandAppInfo> CREATOR = new Creator<RecommandAppInfo>() {

		@Override
		public RecommandAppInfo createFromParcel(Parcel source) {
			RecommandAppInfo ret = new RecommandAppInfo();
			ret.setAppId(source.readString());
			ret.setAppName(source.readString());
			ret.setAppSize(source.readLong());
			ret.setAppUrl(source.readString());
			ret.setMd5(source.readString());
			ret.setPicUrl(source.readString());
			ret.setPkName(source.readString());
			ret.setVersionCode(source.readInt());
			ret.setVersionName(source.readString());
			ret.setApkType(source.readInt());
			ret.setQrcode(source.readString());
			ret.setPoint(source.readInt());
			// The cast works only because writeToParcel put an AppStatus at this position.
			ret.setAppStatus((AppStatus) source.readSerializable());
			ret.setDownloadStatus(source.readInt());
			ret.setDownloadSize(source.readLong());
			ret.setDownloadTotalSize(source.readLong());
			return ret;
		}

		@Override
		public RecommandAppInfo[] newArray(int size) {
			return new RecommandAppInfo[size];
		}
	};

}
