/*
 * One background picture offered to the user. It carries a thumbnail address and a full picture
 * address, plus flags for forced download, pending replacement and selection. Instances sort by
 * index alone, so sorting a list puts the pictures in their list order whatever their addresses or
 * flags.
 */
package cn.evvevo.v1_5.bean;

/**
 * 背景图: a thumbnail, the full picture, and its place in the list. Sorts by index.
 */
public class BackgroundImage implements Comparable<BackgroundImage> {

    /**
     * Position in the list, and the only field compareTo reads. Two pictures with the same index
     * therefore compare as equal.
     */
    private int index;
    /** 缩略图地址 */
    private String iconUrl;
    /** 背景图地址 */
    private String bgUrl;
    /** 是否强制下载 */
    private boolean force;
    /** 新背景: a pending replacement for the one at its index */
    private boolean isNew;
    /** 是否选中 */
    private boolean checked;

    public BackgroundImage() {

    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int compareTo(BackgroundImage another) {
        // Compares with explicit tests instead of subtracting, so large or negative indices cannot
        // overflow. For example, 3 against 7 gives -1, 7 against 7 gives 0, and 7 against 3 gives
        // 1.
        return index < another.index ? -1 : (index == another.index ? 0 : 1);
    }

    @Override
    public String toString() {
        return "BackgroundImage [index=" + index + ", iconUrl=" + iconUrl + ", bgUrl=" + bgUrl
                + ", force=" + force + ", isNew=" + isNew + ", checked=" + checked + "]";
    }
}
