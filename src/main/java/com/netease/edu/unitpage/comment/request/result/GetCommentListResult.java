/*
 * Holds one page of comments plus totalCount. Because check always returns true, getList may still
 * return null and callers must handle that.
 */
package com.netease.edu.unitpage.comment.request.result;

import com.netease.edu.unitpage.comment.model.dto.InteractiveCommentDto;
import com.netease.framework.model.LegalModel;

import java.util.List;

public class GetCommentListResult implements LegalModel{

    long totalCount;

    List<InteractiveCommentDto> list;

    public long getTotalCount() {
        return totalCount;
    }

    public List<InteractiveCommentDto> getList() {
        return list;
    }

    @Override
    public boolean check() {
        return true;
    }
}
