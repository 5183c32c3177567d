/*
 * One topic of a topic list: id, name, poster, background and play count, filled through setters.
 */
package cn.evvevo.v1_5.bean;

/**
 * 专题 (topic) of the hot or all topic list.
 */
public class CategoryItem {

    private String id;

    private String name;

    private String poster;

    private String background;

    /**
     * Kept as a string, as received, and never parsed to a number here.
     */
    private String playCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    /**
     * Background has a setter only, so nothing in this class reads it back.
     */
    public void setBackground(String background) {
        this.background = background;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }
}
