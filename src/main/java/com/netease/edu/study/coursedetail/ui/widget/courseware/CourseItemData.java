/*
 * Data for a course row in the courseware list, created with the CONTENT item style and read by
 * CourseItemBox to set text, colours, dividers and icons. Every field has a non-null default:
 * empty strings for the texts, NOJOIN for the enroll status, true for both hidden flags and false
 * for the other flags. A freshly built item therefore shows no name space, no divider, no download
 * icon, no required label and no highlight.
 */
package com.netease.edu.study.coursedetail.ui.widget.courseware;

import com.netease.edu.coursedetail.box.courseware.model.ItemData;

public class CourseItemData extends ItemData{

    /**
     * Decides which sub-layout CourseItemBox shows: only JOINCOURSEANDTERM uses the enrolled one,
     * and JOINCOURSENOTERM also switches the row to lighter colours.
     */
    private EnrollStatus enrollStatus = EnrollStatus.NOJOIN;
    private String courseNumber = "";
    //名字所在的name space是否隐藏
    private boolean nameSpaceHidden = true;
    //time和处于该小节的时候显示的提示语区域的Line是否隐藏
    private boolean dividerHidden = true;
    //是否显示下载图标
    private boolean downloadable = false;
    //必修标签
    private boolean required = false;
    //当前小节数字是否突出显示
    private boolean highlighted = false;
    /**
     * Shown as the progress text in both sub-layouts; description is shown only in the
     * not-enrolled one.
     */
    private String progressStatus = "";
    private String description = "";

    public CourseItemData(){
        super(ItemStyle.CONTENT);
    }

    public String getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(String progressStatus) {
        this.progressStatus = progressStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCourseNumber() {
        return courseNumber;
    }

    public void setCourseNumber(String courseNumber) {
        this.courseNumber = courseNumber;
    }

    public boolean getNameSpaceHidden() {
        return nameSpaceHidden;
    }

    public void setNameSpaceHidden(boolean nameSpaceHidden) {
        this.nameSpaceHidden = nameSpaceHidden;
    }

    public boolean getDividerHidden() {
        return dividerHidden;
    }

    public void setDividerHidden(boolean dividerHidden) {
        this.dividerHidden = dividerHidden;
    }

    public boolean getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public boolean getRequired() { return required; }

    public void setRequired(boolean required) { this.required = required; }

    public boolean getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public EnrollStatus getEnrollStatus() {
        return enrollStatus;
    }

    public void setEnrollStatus(EnrollStatus enrollStatus) {
        this.enrollStatus = enrollStatus;
    }

    public enum EnrollStatus{
        NOJOIN,//未参加了本课程，小节也没有参加
        JOINCOURSEANDTERM,//参加了课程和小节
        JOINCOURSENOTERM,//参加了课，但是没有参加任何一个
    }
}
