/*
 * Holds one page of post cards with its pagination. check accepts it only when pagination is
 * present, and the list getter returns an empty list instead of null.
 */
package com.netease.edu.study.forum.request.result;

import com.netease.edu.study.forum.model.PostCardDto;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.ArrayList;
import java.util.List;

public class GetPostResult implements LegalModel{
	private List<PostCardDto> list;
	
	private PaginationBaseMobQuery query;
			

	public List<PostCardDto> getPostMobVoList()
    {
        return list == null ? new ArrayList<PostCardDto>() : list;
    }

    public PaginationBaseMobQuery getPagination()
    {
        return query;
    }


    @Override
	public boolean check() {
		return query != null;
	}

    
    
	
	
}
