/*
 * A recommended app entry from the app database: its id, package name, download address, checksum,
 * points for installing, version code, size and background picture. Only the first five fields
 * have setters.
 */
package cn.evvevo.v1_5.bean;

/**
 * A recommended app being downloaded (or downloaded), as kept in the app database.
 */
public class DownloadInfo {

    private String appId;
    private String packageName;
    private String apkUrl;
    private String md5;
    /** 安装后可得积分 */
    private int point;
    /**
     * versionCode, appSize and backgroundUrl have getters but no setters here. An instance built
     * by the constructor reads them as 0, 0 and null.
     */
    private int versionCode;
    /**
     * A long, so sizes beyond the int range still fit.
     */
    private long appSize;
    private String backgroundUrl;

    public DownloadInfo() {

    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public long getAppSize() {
        return appSize;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    @Override
    public String toString() {
        // Prints only the five settable fields and leaves out versionCode, appSize and
        // backgroundUrl.
        return "DownloadInfo [appId=" + appId + ", packageName=" + packageName + ", apkUrl="
                + apkUrl + ", md5=" + md5 + ", point=" + point + "]";
    }
}
