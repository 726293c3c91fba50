/*
 * Holds a forum's home data, its board list and the member's permission, and offers lookups over
 * that list. Ban checks depend only on the permission, because the site-level check always answers
 * false. Board searches scan the top-level list in order and return the first match; the id search
 * also looks one level into children. getListForumDtoForSelect builds clones for a board picker
 * and puts a renamed whole-board entry first among the children of boards that have them.
 */
package com.netease.edu.study.forum.request.result;

import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.model.ForumDetailMobVo;
import com.netease.edu.study.forum.model.ForumPermissionMobVo;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class GetForumInfoResult implements LegalModel
{
    public ForumHomeInfo forumMobVo;
    public ForumPermissionMobVo forumPermissionMobVo;
    
    /**
     * Always false, so isForbidden reduces to the term-level permission check.
     */
    public boolean isForbiddenInSite()
    {
        return false;
    }
    
    public boolean isForbiddenInThisTerm()
    {
        if (forumPermissionMobVo == null)
        {
            return false;
        }
        return forumPermissionMobVo.isForbidden();
    }

    public boolean isForbidden()
    {
        return isForbiddenInSite() || isForbiddenInThisTerm();
    }
    
    /**
     * Reads only the first entry, matching the status-first layout built by
     * GetForumDetailResult.getMemberBannerList; a null or empty list sets status 0.
     * forumPermissionMobVo must be non-null before this is called.
     */
    public void changeMemberBannerList(List<Integer> list)
    {
        if (list != null && !list.isEmpty())
        {
            forumPermissionMobVo.setStatus(list.get(0));
        }
        else
        {
            forumPermissionMobVo.setStatus(0); // 取消禁言
        }
    }
    
    @Override
    public boolean check()
    {
        return true;
    }

    public static class ForumHomeInfo implements NoProguard
    {
        private long                  id;
        private long                  termId;
        private String                name;
        private String                description;
        private boolean               isModified;

        private boolean               isDispalyOncourse;
        private int                   forcedClosedStatus;
        private long                  gmtCreate;
        private long                  gmtModified;
        private List<ForumDetailMobVo> forumBoardList;

        public String getName()
        {
            return name;
        }

        public String getDescription()
        {
            return description;
        }

        public List<ForumDetailMobVo> getForumBoardMobVoList()
        {
            // Returns a fresh empty list in place of null so callers can iterate without a check;
            // anything added to that empty list is not kept.
            return forumBoardList == null ? new ArrayList<ForumDetailMobVo>() : forumBoardList;
        }

        public boolean isClosed()
        {
            // Only status 1 counts as closed; 0 or any other value reads as open.
            return forcedClosedStatus == 1;
        }

        public boolean isModified()
        {
            return isModified;
        }

        public long getTermId()
        {
            return termId;
        }

        public long getId()
        {
            return id;
        }
    }
    
    /**
     * Checks each top-level board, then that board's direct children, before moving to the next
     * board; grandchildren are never searched. Returns null when nothing matches.
     */
    public ForumDetailMobVo findForumCardDto(long forumId)
    {
        if (forumMobVo == null || forumMobVo.getForumBoardMobVoList() == null || forumMobVo.getForumBoardMobVoList().isEmpty())
        {
            return null;
        }
        for (ForumDetailMobVo forumDetailMobVo : forumMobVo.getForumBoardMobVoList())
        {
            if (forumDetailMobVo.getId() == forumId)
            {
                return forumDetailMobVo;
            }
            if (forumDetailMobVo.getChildrens() != null)
            {
                for (ForumDetailMobVo children : forumDetailMobVo.getChildrens())
                {
                    if (children.getId() == forumId)
                    {
                        return children;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Overloaded on parameter type: an int argument lands here and searches by type, while a long
     * argument runs the id search above, so the argument's type decides which search runs.
     */
    public ForumDetailMobVo findForumCardDto(int type)
    {
        // Type 0 is rejected up front and gives null.
        if (type == 0)
        {
            return null;
        }
        if (forumMobVo == null || forumMobVo.getForumBoardMobVoList() == null
                || forumMobVo.getForumBoardMobVoList().isEmpty())
        {
            return null;
        }
        // Only top-level boards are compared; children are not searched by type.
        for (ForumDetailMobVo forumDetailMobVo : forumMobVo.getForumBoardMobVoList())
        {
            if (forumDetailMobVo.getType() == type)
            {
                return forumDetailMobVo;
            }
        }
        return null;
    }


    /**
     * 获取普通版块的第一个
     */
    public ForumDetailMobVo getNormalForumDto()
    {
        if (forumMobVo == null || forumMobVo.getForumBoardMobVoList() == null || forumMobVo.getForumBoardMobVoList().isEmpty())
        {
            return null;
        }
        ForumDetailMobVo dto = null;

        // Closed boards are skipped. The result is the first open board of type 1, else the first
        // open board of any type, else null. For example, [closed type 1, open type 2, open type
        // 1] gives the third board.
        for (ForumDetailMobVo d : forumMobVo.getForumBoardMobVoList())
        {
            if (d.isClosed())
            {
                continue;
            }
            
            if (d.getType() == 1)
            {
                return d;
            }
            if (dto == null)
            {
                dto = d;
            }
        }
        return dto;
    }
    
    /**
     * 章节版块
     */
    public ForumDetailMobVo getLessonForumDto()
    {
        if (forumMobVo == null || forumMobVo.getForumBoardMobVoList() == null || forumMobVo.getForumBoardMobVoList().isEmpty())
        {
            return null;
        }
        // Returns the first type-3 board without checking whether it is closed.
        for (ForumDetailMobVo d : forumMobVo.getForumBoardMobVoList())
        {
            if (d.getType() == 3)
            {
                return d;
            }
        }
        return null;
    }

    /**
     * 获取非章节版块
     */
    public List<ForumDetailMobVo> getListForumDtoUnLesson()
    {
        // Never returns null; a missing board list gives an empty list. The same board objects are
        // returned, in their original order, minus type 3.
        List<ForumDetailMobVo> list = new ArrayList<ForumDetailMobVo>();

        if (forumMobVo == null || forumMobVo.getForumBoardMobVoList() == null) {
            return list;
        }
        
        for (int i = 0; i < forumMobVo.getForumBoardMobVoList().size(); i++) {
            ForumDetailMobVo forumDto = forumMobVo.getForumBoardMobVoList().get(i);
            if (forumDto.getType() == 3) {
                continue;
            }
            list.add(forumDto);
        }
        return list;
    }
    
    /**
     * 获取非章节版块(已经处理子版块)
     */
    public List<ForumDetailMobVo> getListForumDtoForSelect()
    {
        List<ForumDetailMobVo> list = new ArrayList<ForumDetailMobVo>();

        if (forumMobVo == null || forumMobVo.getForumBoardMobVoList() == null || forumMobVo.getForumBoardMobVoList().isEmpty())
        {
            return list;
        }

        for (int i = 0; i < forumMobVo.getForumBoardMobVoList().size(); i++)
        {
            // Boards are cloned before anything is renamed or inserted, and type-3 boards are
            // dropped after cloning.
            ForumDetailMobVo forumDto = forumMobVo.getForumBoardMobVoList().get(i).clone();
            if (forumDto.getType() == 3) {
                continue;
            }
            //如果存在子版块，并且子版块不是自己,如果没有子版块则不处理
            if (forumDto.getChildrens() != null && !forumDto.getChildrens().isEmpty() && forumDto.getChildrens().get(0).getId() != forumDto.getId())
            {
                // Runs only when the first child's id differs from the board's, so a list already
                // headed by a same-id entry gets no second summary. The summary is another clone,
                // renamed through forum_total_plate and stripped of children. For example,
                // children [A, B] become [summary, A, B].
                ForumDetailMobVo temp = forumDto.clone();
                temp.setName(ResourcesUtils.getFormattedString(R.string.forum_total_plate, temp.getName()));
                temp.setChildrens(null);
                forumDto.getChildrens().add(0, temp);
            }
            list.add(forumDto);
        }

        return list;
    }
    /**
     * Empty list when forum data is absent; otherwise the forum's list, which its own getter keeps
     * non-null.
     */
    public List<ForumDetailMobVo> getForumBoardMobVoList()
    {
        return forumMobVo == null ? new ArrayList<ForumDetailMobVo>() : forumMobVo.getForumBoardMobVoList();
    }
}
