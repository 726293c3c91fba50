/*
 * Keeps a reply list that is either a plain paged list or hot replies followed by new replies. The
 * hot and new lists are created on first access and kept in fields. addHotNewReplyList rebuilds
 * the combined list by removing the old hot and new entries, growing both lists and re-adding
 * them. Lookups and updates scan only the combined list.
 */
package com.netease.edu.study.forum.request.result;

import com.netease.edu.study.forum.model.ReplyDto;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复列表
 */
public class GetReplyListResult implements LegalModel{
    /**
     * May stay null until a getter or add method creates it.
     */
    protected List<ReplyDto> replyMobVoList;
    
    private List<ReplyDto> newReplyList;
    private List<ReplyDto> hotReplyList;
    
    private PaginationBaseMobQuery pagination;
    
    @Override
    public boolean check() {
        return true;
    }

    public void setPagination(PaginationBaseMobQuery pagination){
        this.pagination = pagination;
    }
    
    public PaginationBaseMobQuery getPagination(){
        return pagination;
    }
    
    public List<ReplyDto> getNewReplyList(){
        if (newReplyList == null){
            newReplyList = new ArrayList<ReplyDto>();
        }
        return newReplyList;
    }

    public List<ReplyDto> getHotReplyList(){
        if (hotReplyList == null){
            hotReplyList = new ArrayList<ReplyDto>();
        }
        return hotReplyList;
    }
    
    public void addHotNewReplyList(List<ReplyDto> hotList, List<ReplyDto> newList){
        
        // Both lists are required; if either is null, nothing changes, not even through the other
        // list.
        if (hotList == null || newList == null){
            return;
        }
        if(replyMobVoList == null ){
            replyMobVoList = new ArrayList<ReplyDto>();
        }
        // Removing old entries before re-adding keeps hot replies ahead of new ones. For example,
        // combined [H1, N1] with incoming hot [H2] and new [N2] becomes [H1, H2, N1, N2].
        replyMobVoList.removeAll(getHotReplyList());
        replyMobVoList.removeAll(getNewReplyList());
        
        getNewReplyList().addAll(newList);
        getHotReplyList().addAll(hotList);
        
        replyMobVoList.addAll(getHotReplyList());
        replyMobVoList.addAll(getNewReplyList());
    }
    
    public void addReplyList(List<ReplyDto> replyList, boolean isNew){
        if(replyList == null){
            return;
        }
        if (replyMobVoList == null){
            replyMobVoList = new ArrayList<ReplyDto>();
        }
        // isNew replaces the combined list with this page; otherwise the page is appended. The hot
        // and new lists are not touched.
        if (isNew){
            replyMobVoList.clear();
        }
        replyMobVoList.addAll(replyList);
    }

    public List<ReplyDto> getReplyMobVoList(){
    	// Built from the hot and new lists only while the combined list is still null. After that,
    	// changes to those lists reach it only through addHotNewReplyList.
    	if (replyMobVoList == null){
    		replyMobVoList = new ArrayList<ReplyDto>();
            replyMobVoList.addAll(getHotReplyList());
            replyMobVoList.addAll(getNewReplyList()); 
    	}
        return replyMobVoList;
    }

    public ReplyDto getReplyById(long mReplyId){
    	// Unlike getReplyMobVoList, this never builds the list, so it returns null until the
    	// combined list exists; otherwise the first reply with the id is returned.
    	if(replyMobVoList == null || replyMobVoList.isEmpty()){
            return null;
        }

        for (ReplyDto imdto: replyMobVoList){
            if (imdto.getId() == mReplyId){
                return imdto;
            }
        }
        return null;
    }
    
    public void updateReplyDtoVoteById(long replyId, boolean hasVoteUp, int vcount)
    {
        if (replyMobVoList == null || replyMobVoList.isEmpty())
        {
            return;
        }
        // Updates every reply with the given id, not only the first.
        for (ReplyDto imdto : replyMobVoList)
        {
            if (imdto.getId() == replyId)
            {
                imdto.setHasVoteUp(hasVoteUp);
                imdto.setCountVote(vcount);
            }
        }
    }
    
    public void updateReplyDtoCommentCountById(long replyId,int count){
        if (replyMobVoList == null || replyMobVoList.isEmpty()) {
            return;
        }    
        for (ReplyDto imdto: replyMobVoList){
            if (imdto.getId() == replyId ){
                imdto.setCountComment(count);
            }
        }    
    }


}
