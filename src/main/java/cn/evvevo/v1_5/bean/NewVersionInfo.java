/*
 * Carries the result of comparing the newest client on the server with the installed one, together
 * with the details needed to fetch the new apk. It is a plain holder: every field has a getter and
 * a setter, and no method checks or derives a value, so callers fill it and read it back as set.
 */
package cn.evvevo.v1_5.bean;

/**
 * 新版本信息: the newest client on the server compared with the installed one.
 */
public class NewVersionInfo {

    /**
     * Tells whether the other version fields describe an update; its getter is named
     * hasNewVersion.
     */
    private boolean hasNewVersion;
    /** 是否强制升级 */
    private boolean enforce;
    private int newVersionCode;
    private String newVersionName;
    private String currVersionName;
    /** 升级说明 */
    private String desc;
    /** apk path on the meta host */
    private String url;
    /**
     * Kept as a string; nothing in this class compares it against a downloaded file.
     */
    private String md5;
    /**
     * Stored as a long, so sizes above the int range fit.
     */
    private long size;
    /** where the downloaded apk is kept */
    private String cachePath;

    public boolean hasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public boolean isEnforce() {
        return enforce;
    }

    public void setEnforce(boolean enforce) {
        this.enforce = enforce;
    }

    public int getNewVersionCode() {
        return newVersionCode;
    }

    public void setNewVersionCode(int newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public String getCurrVersionName() {
        return currVersionName;
    }

    public void setCurrVersionName(String currVersionName) {
        this.currVersionName = currVersionName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    @Override
    public String toString() {
        // desc and cachePath are left out of this text, unlike the other fields.
        return "NewVersionInfo [hasNewVersion=" + hasNewVersion + ", enforce=" + enforce
                + ", newVersionCode=" + newVersionCode + ", newVersionName=" + newVersionName
                + ", currVersionName=" + currVersionName + ", url=" + url + ", md5=" + md5
                + ", size=" + size + "]";
    }
}
