package cn.evvevo.v1_5.bean;

import java.util.List;

/**
 * The record group of the points explanation: a title, a description and its items.
 */
public class RecordInfo {

    private String title;

    private String description;

    private List<RecordItem> items;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<RecordItem> getItems() {
        return items;
    }
}
