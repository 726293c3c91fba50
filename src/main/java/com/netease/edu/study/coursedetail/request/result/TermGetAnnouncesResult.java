/*
 * Holds a page of announcements plus pagination info. Either part may be absent, and validation
 * checks only the parts that are present. Getters return new empty objects in place of nulls.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.edu.model.course.AnnouncementMobVo;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.PaginationBaseMobQuery;
import com.netease.framework.util.DataCheckUtils;

import java.util.ArrayList;
import java.util.List;

public class TermGetAnnouncesResult implements LegalModel {

    private List<AnnouncementMobVo> announcementsVo;

    private PaginationBaseMobQuery pagination;

    @Override
    public boolean check() {
        // A null list or null pagination counts as valid. Only the parts that are present are
        // checked.
        return (announcementsVo == null || DataCheckUtils.checkList(announcementsVo))
                && (pagination == null || pagination.check());
    }

    public List<AnnouncementMobVo> getAnnouncementsVo() {
        // The empty list is new on each call and is not stored, so additions to it are lost.
        return this.announcementsVo == null ? new ArrayList<AnnouncementMobVo>() : this.announcementsVo;
    }

    public void setAnnouncementsVo(List<AnnouncementMobVo> vos) {
        this.announcementsVo = vos;
    }

    public PaginationBaseMobQuery getPagination() {
        // The empty pagination object is likewise new on each call and is not kept.
        return pagination == null ? new PaginationBaseMobQuery() : pagination;
    }

    public void setPagination(PaginationBaseMobQuery pagination) {
        this.pagination = pagination;
    }

}
