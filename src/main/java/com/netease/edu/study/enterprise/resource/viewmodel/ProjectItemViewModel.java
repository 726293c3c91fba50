/*
 * A resource item for a project, with a mutable status that starts at 3; equality and hashing use
 * only the resource id, as they do for courses.
 */
package com.netease.edu.study.enterprise.resource.viewmodel;

public class ProjectItemViewModel extends AbstractResourceItemViewModel{

    private int status = 3;

    public ProjectItemViewModel(long resourceId, String name, long itemId, String coverUrl, int type, String summary) {
        super(resourceId, name, itemId, coverUrl, type, summary);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Status is the only field that can change after construction.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof ProjectItemViewModel &&
                ((ProjectItemViewModel)object).getResourceId() == getResourceId();
    }

    @Override
    public int hashCode() {
        return (int) getResourceId();
    }
}
