/*
 * Read-only view of a tip's content, title, and target type and id.
 */
package com.netease.edu.study.coursedetail.model;

public interface ITermTips {
    public String getContent();
    public String getTitle();
    public int getTargetType();
    public long getTargetId();
}
