package cn.evvevo.v1_5.bean;

import java.util.List;

/**
 * The explain group of the points explanation: a title and its groups of items.
 */
public class ExplainData {

    private String title;

    private List<ExplainGroup> groups;

    public String getTitle() {
        return title;
    }

    public List<ExplainGroup> getGroups() {
        return groups;
    }
}
