/*
 * Read-only link from a session to its composite course: ids, type, name, obligation type and a
 * privilege flag. check accepts every instance, so zero ids still pass.
 */
package com.netease.edu.model.course;

import com.netease.framework.model.LegalModel;

/**
 * 单个开课所属的组合课程（系列课、微专业等）
 */
public class SingleTermCompositeMobVo implements LegalModel {

    private long compositeCourseId;

    private long compositeTermId;

    /** 5 微专业，10 系列课 */
    private int compositeType;

    private String name;

    private int obligatoryType;

    private boolean hasPrivilege;

    public long getCompositeCourseId() {
        return compositeCourseId;
    }

    public long getCompositeTermId() {
        return compositeTermId;
    }

    public int getCompositeType() {
        return compositeType;
    }

    public String getName() {
        return name;
    }

    public int getObligatoryType() {
        return obligatoryType;
    }

    /**
     * Boolean accessor named without the is prefix; it returns the stored flag as is.
     */
    public boolean hasPrivilege() {
        return hasPrivilege;
    }

    @Override
    public boolean check() {
        return true;
    }
}
