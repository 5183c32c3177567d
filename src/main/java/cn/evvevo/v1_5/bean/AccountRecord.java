/*
 * One entry of the points history, as a mutable bean with a getter and setter per field. The
 * points of the entry are an int, while the balance after it is a long.
 */
package cn.evvevo.v1_5.bean;

/**
 * 积分记录. status 0 adds points; a status 2 record has an id under which its own records are
 * listed.
 */
public class AccountRecord {

    /**
     * Key of the record. For a status 2 record, this id is the key under which its own records are
     * listed.
     */
    private String id;
    /** "yyyy-MM-dd HH:mm:ss" */
    private String time;
    private String item;
    /**
     * Only status 0 and status 2 have a stated meaning. The class keeps any other value as it is.
     */
    private int status;
    /**
     * Points of this record. As an int, it is narrower than the long balance kept in currentPoint.
     */
    private int point;
    /** 记录后的积分 */
    private long currentPoint;

    public AccountRecord() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public long getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(long currentPoint) {
        this.currentPoint = currentPoint;
    }

    @Override
    public String toString() {
        // Lists all six fields, and null strings appear as "null".
        return "AccountRecord [id=" + id + ", time=" + time + ", item=" + item + ", status="
                + status + ", point=" + point + ", currentPoint=" + currentPoint + "]";
    }
}
