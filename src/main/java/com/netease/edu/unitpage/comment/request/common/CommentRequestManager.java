/*
 * Builds one request object for each comment operation (listing, posting, fetching detail,
 * deleting, liking) and hands it to the shared RequestManager queue. Each call returns the id that
 * queue assigns, which a caller can later pass to cancelRequest. Each method forwards its
 * arguments and both listeners unchanged, so results and errors reach the caller only through
 * those listeners. The class keeps no state beyond its single lazily created instance.
 */
package com.netease.edu.unitpage.comment.request.common;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.edu.study.base.IRequestManager;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.edu.unitpage.comment.request.AddCommentRequest;
import com.netease.edu.unitpage.comment.request.DeleteCommentRequest;
import com.netease.edu.unitpage.comment.request.GetCommentDetailRequest;
import com.netease.edu.unitpage.comment.request.GetCommentListRequest;
import com.netease.edu.unitpage.comment.request.LikeInteractiveRequest;
import com.netease.edu.unitpage.comment.request.result.AddCommentResult;
import com.netease.edu.unitpage.comment.request.result.DeleteCommentResult;
import com.netease.edu.unitpage.comment.request.result.GetCommentDetailResult;
import com.netease.edu.unitpage.comment.request.result.GetCommentListResult;
import com.netease.edu.unitpage.comment.request.result.LikeInteractiveResult;

public class CommentRequestManager implements IRequestManager {

    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static CommentRequestManager instance;
    /**
     * Synchronized so that two threads calling at once cannot both see null and create two
     * instances.
     */
    public static synchronized CommentRequestManager getInstance(){
        if (instance == null){
            instance = new CommentRequestManager();
        }

        return instance;
    }

    /**
     * Every operation below goes through here, so the returned id is always one issued by the
     * shared RequestManager and accepted by cancelRequest.
     */
    public int addRequest(Request<?> mRequest) {
        return RequestManager.getInstance().addRequest(mRequest);
    }

    @Override
    public void cancelRequest(int requestId) {
        // Cancels through the same shared manager that issued the id.
        RequestManager.getInstance().cancelRequest(requestId);
    }

    //获取评论列表
	public int getCommentList(int targetType, String targetId, long id,
                              long publishTime, int querySize, Response.Listener<GetCommentListResult> listener, StudyErrorListenerImp errorListener) {
		// publishTime and querySize are handed to the request unchanged.
		return addRequest(new GetCommentListRequest(
				targetType, targetId, id, publishTime, querySize, listener, errorListener));
	}
	
	//发表评论
	public int addComment(String content, String targetId, int targetType, Response.Listener<AddCommentResult> listener, StudyErrorListenerImp errorListener) {
		// The AddCommentResult delivered to listener carries the id of the posted comment.
		return addRequest(new AddCommentRequest(
				content, targetId, targetType, listener, errorListener));
	}

    //获取评论详情
    public int getCommentDetail( long id, Response.Listener<GetCommentDetailResult> listener, StudyErrorListenerImp errorListener){
        return addRequest(new GetCommentDetailRequest(id, listener, errorListener));
    }

	//删除服务器评论数据
	public int deleteComment(long commentId, Response.Listener<DeleteCommentResult> listener, StudyErrorListenerImp errorListener) {
		return addRequest(new DeleteCommentRequest(
				commentId, listener, errorListener));
	}

    //赞
    public int likeInteractive(Integer likeType, String targetId, int targetType, Response.Listener<LikeInteractiveResult> listener, StudyErrorListenerImp errorListener){
        // likeType is a boxed Integer, so null is accepted here and passed on to
        // LikeInteractiveRequest as is.
        return addRequest(new LikeInteractiveRequest(likeType, targetId, targetType, listener, errorListener));
    }

}
