/*
 * Holds a page of comments with its pagination, and patches a comment's vote state in place by id.
 */
package com.netease.edu.study.forum.request.result;

import com.netease.edu.study.forum.model.CommentDto;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.List;

public class GetReplyCommentResult implements LegalModel {
	
	private List<CommentDto> replyMobVoList;
    private PaginationBaseMobQuery pagination;
    
    public PaginationBaseMobQuery getPagination() {
		return pagination;
	}

	public void setPagination(PaginationBaseMobQuery pagination) {
		this.pagination = pagination;
	}
    
    @Override
    public boolean check() {
        return true;
    }
    
    /**
     * Updates every comment with the given id, not just the first; a null or empty list means
     * nothing happens. The getter here may return null.
     */
    public void updateMocCommentDtoById(long commentId, boolean hasVoteUp, int vcount){
        if (getCommentDtos() == null || getCommentDtos().isEmpty()) {
            return;
        }    
        for (CommentDto imdto: getCommentDtos()){
            if (imdto.getId() == commentId ){
                imdto.setHasVoteUp(hasVoteUp);
                imdto.setCountVote(vcount);
            }
        }    
    }
    
    public List<CommentDto> getCommentDtos(){
        return replyMobVoList;
    }


    public void setCommentDtos(List<CommentDto> list){
        replyMobVoList = list;
    }

}
