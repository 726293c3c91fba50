/*
 * Holds the fields shared by course and project search items. They are set once in the constructor
 * and read through getters by list rows and by click handling.
 */
package com.netease.edu.study.enterprise.resource.viewmodel;

import com.netease.edu.study.enterprise.main.box.homepage.IHomeItemViewModel;

public abstract class AbstractResourceItemViewModel implements IHomeItemViewModel {

    private long resourceId;
    private String name;
    private long itemId;
    private String coverUrl;
    private int type;
    private String summary;

    public AbstractResourceItemViewModel(long resourceId, String name, long itemId, String coverUrl, int type, String summary) {
        this.resourceId = resourceId;
        this.name = name;
        this.itemId = itemId;
        this.coverUrl = coverUrl;
        this.type = type;
        this.summary = summary;
    }

    public long getResourceId() {
        return resourceId;
    }

    /**
     * A null name is returned as an empty string, and getCoverUrl does the same for a null URL;
     * getSummary returns whatever was stored, which may be null.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public long getItemId() {
        return itemId;
    }

    public int getType() {
        return type;
    }

    public String getSummary() {
        return summary;
    }

    public String getCoverUrl() {
        return coverUrl == null ? "" : coverUrl;
    }
}
