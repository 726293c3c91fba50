/*
 * Holds the state of one content row in an assembled session list: titles, recommendation, lock,
 * purchase and join flags, a sort position, start and end texts and times, and a content id. Every
 * instance is built with the CONTENT item style of ItemData, and the exam, quiz, questionnaire and
 * sub-session models extend it with their own fields. Values are written through setters and read
 * back through getters, and no setter checks or derives anything, so each field holds what was
 * last set or its default.
 */
package com.netease.edu.coursedetail.box.assembledsession.model;

import com.netease.edu.coursedetail.box.courseware.model.ItemData;

public class CommDataModel extends ItemData {
    public enum Attribute {
        GRAYED,
        LEARNED,
        SELECTED
    }

    private String sessionTitle;
    private String sessionSubtitle;
    /**
     * Recommended, exclusive and pinned start false, visible starts true and valid starts false;
     * every other field keeps its Java default (false, 0 or null) until a setter runs.
     */
    private boolean recommended = false;
    private boolean exclusive = false;
    private AssembleSessionJoinType assembleJoinType;
    private boolean visible = true;
    private SubSessionJoinType subJoinType;
    private boolean available;
    /**
     * Read through getSortIndex; SubSessionDataModel also writes it from setGraduateStatus, so
     * whichever of the two setters ran last decides the value.
     */
    private int sortIndex;
    /**
     * Read by getLocked and written by both setLocked and setExpanded, which share this one field.
     */
    private boolean locked;
    private String startText;
    private String endText;

    private TakenType takenType;
    private boolean purchased;
    private boolean pinned = false;

    //时段相关
    private long startTime;
    /**
     * Start and end times are stored as given; nothing here checks that the end comes after the
     * start.
     */
    private long endTime;
    private boolean finished;
    private boolean valid = false;

    private long contentId;

    private SessionSchedule schedule;

    public enum  SessionSchedule {
        NONE,
        OnDemand,
        TimeLimited,
        Offline
    }

    public enum TakenType {
        NONE,
        REQUIRED,
        OPTION
    }

    public enum AssembleSessionJoinType {
        NOJOIN,
        ASSEMBLEJOIN
    }

    public enum SubSessionJoinType {
        NOJOIN,
        SINGELJOIN
    }

    /**
     * Fixes the item style to CONTENT for this class and every subclass, since each subclass
     * constructor calls this one.
     */
    public CommDataModel(){
        super(ItemStyle.CONTENT);
    }

    public void setAvailable(boolean rt){
        available = rt;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public boolean getLocked() {
        return locked;
    }

    public void setExpanded(boolean locked) {
        this.locked = locked;
    }

    /**
     * 锁定的条目显示锁图标（条目读 getLocked）
     */
    public void setLocked(boolean locked) {
        // Because this delegates to setExpanded, a later call to either method changes what
        // getLocked returns.
        setExpanded(locked);
    }

    public TakenType getTakenType() {
        return takenType;
    }

    public void setTakenType(TakenType takenType) {
        this.takenType = takenType;
    }

    public void setSchedule(SessionSchedule schedule){
        this.schedule = schedule;
    }

    public void setSessionTitle(String sessionTitle) {
        this.sessionTitle = sessionTitle;
    }

    public void setSessionSubtitle(String sessionSubtitle) {
        this.sessionSubtitle = sessionSubtitle;
    }

    public boolean getPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public  AssembleSessionJoinType getAssembleJoinType(){
        return assembleJoinType;
    }

    public boolean getRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public boolean getExclusive() {
        return exclusive;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public void setAssembleJoinType(AssembleSessionJoinType assembleJoinType) {
        this.assembleJoinType = assembleJoinType;
    }

    public void setSubJoinType(SubSessionJoinType subJoinType) {
        this.subJoinType = subJoinType;
    }

    public String getStartText() {
        return startText;
    }

    public void setStartText(String startText) {
        this.startText = startText;
    }

    public String getEndText() {
        return endText;
    }

    public void setEndText(String endText) {
        this.endText = endText;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean getValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

}
