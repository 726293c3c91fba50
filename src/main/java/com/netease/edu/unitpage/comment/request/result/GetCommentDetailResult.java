/*
 * Carries one comment's detail: the comment itself, the users who liked it, and information on its
 * target. No setters are declared, so the fields are filled from outside the class. check always
 * returns true, so a missing part is never rejected, and callers must test each getter for null.
 */
package com.netease.edu.unitpage.comment.request.result;

import com.netease.edu.unitpage.comment.model.dto.InteractiveCommentDto;
import com.netease.edu.unitpage.comment.model.dto.InteractiveCommentTargetInfoDto;
import com.netease.edu.unitpage.comment.model.dto.InteractiveUserInfoDto;
import com.netease.framework.model.LegalModel;

import java.util.List;

public class GetCommentDetailResult implements LegalModel{

    InteractiveCommentDto info;

    List<InteractiveUserInfoDto> likeList;

    InteractiveCommentTargetInfoDto targetInfo;

    public InteractiveCommentDto getInfo() {
        return info;
    }

    public List<InteractiveUserInfoDto> getLikeList() {
        return likeList;
    }

    public InteractiveCommentTargetInfoDto getTargetInfo() {
        return targetInfo;
    }

    @Override
    public boolean check() {
        return true;
    }
}
