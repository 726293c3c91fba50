/*
 * Holds a board's detail and the member's permission for it, and turns that permission into a
 * two-entry list.
 */
package com.netease.edu.study.forum.request.result;

import com.netease.edu.study.forum.model.ForumDetailMobVo;
import com.netease.edu.study.forum.model.ForumPermissionMobVo;
import com.netease.framework.model.LegalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块详情
 */
public class GetForumDetailResult implements LegalModel
{
    private ForumDetailMobVo        forumBoardMobVo;
    private ForumPermissionMobVo    forumPermissionMobVo;

    public ForumDetailMobVo getForumDto()
    {
        return forumBoardMobVo;
    }

    public void setForumDto(ForumDetailMobVo forumDto)
    {
        this.forumBoardMobVo = forumDto;
    }

    /**
     * Always returns two entries: the permission status, or 0 when no permission was received,
     * then a fixed 0. For example, status 2 gives [2, 0].
     */
    public List<Integer> getMemberBannerList()
    {
        List<Integer> list = new ArrayList<Integer>();
        if (forumPermissionMobVo != null)
        {
            list.add(forumPermissionMobVo.getStatus());
        }
        else
        {
            list.add(0);
        }
        list.add(0);
        return list;
    }

    @Override
    public boolean check()
    {
        return true;
    }

}
