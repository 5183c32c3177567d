package cn.evvevo.v1_5.bean;

/**
 * One line of the record group: a name, its points and a time.
 */
public class RecordItem {

    private String name;

    private String points;

    private String time;

    public String getName() {
        return name;
    }

    public String getPoints() {
        return points;
    }

    public String getTime() {
        return time;
    }
}
