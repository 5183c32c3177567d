package cn.evvevo.v1_5.bean;

/**
 * 专题分组条目 (one block of the topic group screen).
 */
public class CategoryGroupItem {

    private String id;

    private String name;

    private String subName;

    private String poster;

    private String background;

    private int position;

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

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
