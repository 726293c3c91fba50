/*
 * Adds content text, a session id and a graduation flag to the shared content-row state, and
 * stores the graduation status in the parent's sort index.
 */
package com.netease.edu.coursedetail.box.assembledsession.model;

public class SubSessionDataModel extends CommDataModel {

    public SubSessionDataModel() {
        super();
    }

    private String content;

    private long sessionId;

    private boolean graduate;

    public String getContent(){
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setGraduate(boolean graduate) {
        this.graduate = graduate;
    }

    /**
     * 结业状态（1 未结业，2 已结业），条目按 getSortIndex 显示
     */
    public void setGraduateStatus(int graduateStatus) {
        // Overwrites any value set through setSortIndex; for example, status 2 makes getSortIndex
        // return 2.
        setSortIndex(graduateStatus);
    }
}
