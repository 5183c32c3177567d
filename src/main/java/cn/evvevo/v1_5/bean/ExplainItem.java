/*
 * Holds one titled entry of an explanation group; both strings are read-only.
 */
package cn.evvevo.v1_5.bean;

public class ExplainItem {

    private String title;

    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
