package cn.evvevo.v1_5.bean;

import java.io.Serializable;

/**
 * 语言或分辨率: tag tells which of the two the entry is. A resolution carries its text in value;
 * a language has an id and a name.
 */
public class LanguageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;
    private int tag;
    private int id;
    private String name;

    public LanguageBean(String value) {
        this.value = value;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "LanguageBean [value=" + value + ", tag=" + tag + ", id=" + id + ", name=" + name + "]";
    }
}
