/*
 * Holds the result of a post lookup by unit: the board, the post, pagination and three status
 * flags initialised to false. Each value is exposed through a getter only.
 */
package com.netease.edu.study.forum.request.result;

import com.netease.edu.study.forum.model.ForumDetailMobVo;
import com.netease.edu.study.forum.model.PostDto;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.PaginationBaseMobQuery;
import com.netease.framework.util.NoProguard;

public class GetPostByUnitIdResult implements LegalModel, NoProguard{

    /**
     * No method here changes these flags; they are only read through the is-getters below.
     */
    private boolean                  classClosed = false;
    private boolean                  closed = false;
    private boolean                  shutUp = false;
    private ForumDetailMobVo        forumBoardMobVo;
    private PostDto                   postMobVo;
    private PaginationBaseMobQuery   pagination;

    public ForumDetailMobVo getForumBoardMobVo()
    {
        return forumBoardMobVo;
    }

    public PaginationBaseMobQuery getPagination()
    {
        return pagination;
    }

    public PostDto getPostMobVo()
    {
        return postMobVo;
    }
    
    public boolean isClassClosed()
    {
        return classClosed;
    }

    
    public boolean isClosed()
    {
        return closed;
    }

    
    public boolean isShutUp()
    {
        return shutUp;
    }
	
    @Override
	public boolean check() {
		return true;
	}

	
	
}
