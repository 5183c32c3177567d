package cn.evvevo.v1_5.bean;

import java.io.Serializable;

/**
 * Base of the list beans that have an id and a name. Subclasses with their own id/name fields
 * override the accessors.
 */
public class ParentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public ParentBean() {

    }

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
}
