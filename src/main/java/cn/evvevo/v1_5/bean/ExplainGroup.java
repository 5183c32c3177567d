/*
 * Holds one group of the points explanation: a title, a body text and its list of titled items,
 * all read-only.
 */
package cn.evvevo.v1_5.bean;

import java.util.List;

public class ExplainGroup {

    private String title;

    private String content;

    private List<ExplainItem> items;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<ExplainItem> getItems() {
        return items;
    }
}
