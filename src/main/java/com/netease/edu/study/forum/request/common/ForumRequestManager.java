/*
 * Routes forum requests through one shared table that ties each RequestCallback id to the request
 * it started. Every public request method captures the callback's id, builds a success listener
 * that calls deliverResult and an error listener from createErrorListener, constructs the request
 * object, and hands both to addRequest. addRequest stores the pair and queues the request with
 * RequestManager. Whichever of the two listeners finds the pair first removes it, so each table
 * entry reaches its callback at most once, and cancelRequest and removeCallback can remove entries
 * early so that late responses are dropped. getInstance creates the shared instance and registers
 * the forum error handler with StudyErrorFactory.
 */
package com.netease.edu.study.forum.request.common;

import android.util.SparseArray;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.forum.model.CommentDto;
import com.netease.edu.study.forum.model.PhotoUrlGidDto;
import com.netease.edu.study.forum.model.ReplyDto;
import com.netease.edu.study.forum.request.CommentReplyRequest;
import com.netease.edu.study.forum.request.DeleteCommentRequest;
import com.netease.edu.study.forum.request.DeletePostRequest;
import com.netease.edu.study.forum.request.DeleteReplyRequest;
import com.netease.edu.study.forum.request.GetCommentDetailRequest;
import com.netease.edu.study.forum.request.GetForumDetailRequest;
import com.netease.edu.study.forum.request.GetForumInfoRequest;
import com.netease.edu.study.forum.request.GetPostByUnitIdRequest;
import com.netease.edu.study.forum.request.GetPostDetailRequest;
import com.netease.edu.study.forum.request.GetPostRequest;
import com.netease.edu.study.forum.request.GetReplyCommentRequest;
import com.netease.edu.study.forum.request.GetReplyDetailRequest;
import com.netease.edu.study.forum.request.GetReplyListRequest;
import com.netease.edu.study.forum.request.MarkVoteRequest;
import com.netease.edu.study.forum.request.PostReportCommentRequest;
import com.netease.edu.study.forum.request.PostReportPeplyRequest;
import com.netease.edu.study.forum.request.PostReportPostRequest;
import com.netease.edu.study.forum.request.ReplyPostRequest;
import com.netease.edu.study.forum.request.SendPostRequest;
import com.netease.edu.study.forum.request.UploadImageNosRequest;
import com.netease.edu.study.forum.request.error.ForumRequestErrorHandler;
import com.netease.edu.study.forum.request.result.GetAllPostCountResult;
import com.netease.edu.study.forum.request.result.GetCommentDetailResult;
import com.netease.edu.study.forum.request.result.GetForumDetailResult;
import com.netease.edu.study.forum.request.result.GetForumInfoResult;
import com.netease.edu.study.forum.request.result.GetForumPostFromPlayerResult;
import com.netease.edu.study.forum.request.result.GetPostByUnitIdResult;
import com.netease.edu.study.forum.request.result.GetPostDetailResult;
import com.netease.edu.study.forum.request.result.GetPostResult;
import com.netease.edu.study.forum.request.result.GetReplyCommentResult;
import com.netease.edu.study.forum.request.result.GetReplyDetailResult;
import com.netease.edu.study.forum.request.result.GetReplyListResult;
import com.netease.edu.study.forum.request.result.NosUploadImageResult;
import com.netease.edu.study.forum.request.result.SendPostResult;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorFactory;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

import java.util.List;

/**
 * 论坛模块请求
 */
public class ForumRequestManager {

    /**
     * Maps each callback id to its request and callback. An entry is removed when the first
     * result or error arrives, so each callback fires at most once per request.
     */
    private SparseArray<RequestAndCallbackPair> callbackPairs;

    /**
     * Created lazily by getInstance; the constructor is public, so instances built directly do not
     * trigger the error handler registration.
     */
    private static ForumRequestManager instance;

    public static ForumRequestManager getInstance() {
        // Registration of ForumRequestErrorHandler happens only on the call that finds this field
        // null and creates the instance.
        if (instance == null) {
            instance = new ForumRequestManager();
            StudyErrorFactory.registerErrorHandler(new ForumRequestErrorHandler());
        }
        return instance;
    }

    /**
     * Each instance gets its own empty table, so pairs added through one instance cannot be found
     * or cancelled through another.
     */
    public ForumRequestManager() {
        callbackPairs = new SparseArray<RequestAndCallbackPair>();
    }

    /**
     * 发出返回结果，并移除
     * 
     * @param callbackId
     * @param data
     */
    void deliverResult(int callbackId, Object data) {
        // Results for ids that are unknown, already delivered or removed are dropped. The entry is
        // removed before the callback runs, so a request the callback starts with itself is kept.
        RequestAndCallbackPair pair = callbackPairs.get(callbackId);
        if (pair != null) {
            callbackPairs.remove(callbackId);
            pair.second.onResult(data);
        }
    }

    /**
     * Stores the pair under the callback's id before queuing, so the entry already exists when
     * either listener looks it up. Reusing one callback for a second request replaces the first
     * pair under the same id; whichever request answers first then reaches the callback, and the
     * other one's outcome is dropped or goes only to the base error handling. Returns whatever
     * RequestManager.addRequest returns, and the public methods pass it to their callers
     * unchanged.
     */
    private int addRequest(Request<?> request, RequestCallback callback) {
        int callbackId = callback.getId();
        callbackPairs.put(callbackId, new RequestAndCallbackPair(request, callback));
        return RequestManager.getInstance().addRequest(request);
    }

    /**
     * Looks up the pair by the captured callback id; errorCode only goes on to the base listener.
     */
    private StudyErrorListener createErrorListener(final int callbackId) {
        return new StudyErrorListenerImp("ForumRequestManager") {
            @Override
            public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
                // With no pair present, the incoming showToast flag is passed on to the base
                // handler unchanged.
                RequestAndCallbackPair pair = callbackPairs.get(callbackId);

                if (pair != null) {
                    // Removed on an error too, so a later result for the same id is ignored; this
                    // happens first, so a request the callback starts with itself is kept.
                    callbackPairs.remove(callbackId);
                    pair.second.handleError(error, showToast);
                    // The flag forwarded to the base listener is replaced by the callback's
                    // canContinue result. With the base RequestCallback, handleError stores the
                    // incoming flag as fatal and canContinue returns its negation, so an incoming
                    // true is passed on as false.
                    showToast = pair.second.canContinue();
                    if (!pair.second.hasError()) {
                    }

                }
                // Runs whether or not a pair was found, after the callback has been told, so the
                // base listener still sees every error.
                super.onError(errorCode, message, error, showToast);
            }
        };
    }

    public boolean cancelRequest(int sequence) {
        // Returns false only for values of 0 or less. Any other value cancels through
        // RequestManager and removes the entry whose request carries that number, then returns true.
        if (sequence <= 0) {
            return false;
        } else {
            RequestManager.getInstance().cancelRequest(sequence);
            // Walks backwards so that removeAt does not shift entries that are still to be
            // checked.
            for (int i = callbackPairs.size() - 1; i >= 0; i--) {
                // Matching uses the request tag, not the table key; Integer.equals matches only a
                // tag that is an Integer with the same value, so a tag of another type or a null
                // tag never matches.
                if (Integer.valueOf(sequence).equals(callbackPairs.valueAt(i).first.getTag())) {
                    callbackPairs.removeAt(i);
                }
            }
            return true;
        }
    }

    /**
     * Only forgets the callback. The request stays queued, and when it answers, deliverResult
     * finds no entry and the callback is not called. Removing an id that is absent does nothing,
     * and the method returns true in every case.
     */
    public boolean removeCallback(int callbackId) {
        callbackPairs.remove(callbackId);
        return true;
    }

    /**
     * 获取论坛基本信息
     * 
     * @param callback
     */
    public int getForumInfo(final long termId, RequestCallback callback) {
        // addRequest reads callback.getId() again, so both listeners and the table entry share one
        // key as long as getId returns the same value each time.
        final int callbackId = callback.getId();
        Response.Listener<GetForumInfoResult> listener = new Response.Listener<GetForumInfoResult>() {
            @Override
            public void onResponse(GetForumInfoResult result) {
                // Delivery goes through the shared table rather than straight to the callback, so
                // a request that was cancelled or already answered does not reach it.
                deliverResult(callbackId, result);
            }
        };

        // Built with the same id as the success listener, so an error removes the same entry a
        // success would.
        StudyErrorListener errorListener = createErrorListener(callbackId);
        GetForumInfoRequest request = new GetForumInfoRequest(termId, listener, errorListener);
        return this.addRequest(request, callback);
    }

    /**
     * 获取论坛详情
     * 
     * @param callback
     */
    public int getForumDetail(final long termId, final long boardId, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<GetForumDetailResult> listener = new Response.Listener<GetForumDetailResult>() {
            @Override
            public void onResponse(GetForumDetailResult result) {
                deliverResult(callbackId, result);
            }
        };

        StudyErrorListener errorListener = createErrorListener(callbackId);
        // termId and boardId go to the request unchanged; nothing here treats a boardId of 0
        // specially.
        GetForumDetailRequest request = new GetForumDetailRequest(termId, boardId, listener, errorListener);
        return this.addRequest(request, callback);
    }

    /**
     * 获主贴列表
     * 
     * @param callback
     */
    public int getPost(final long termId, final int pageIndex, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<GetPostResult> listener = new Response.Listener<GetPostResult>() {
            @Override
            public void onResponse(GetPostResult result) {
                deliverResult(callbackId, result);
            }
        };

        StudyErrorListener errorListener = createErrorListener(callbackId);
        // Uses a boardId of 0; the other fixed arguments 2, 20 and 0 are the same ones
        // getPostsByForum passes, so the two calls differ only in the board.
        GetPostRequest request = new GetPostRequest(termId, 0, 2, pageIndex, 20, 0, listener, errorListener);
        return this.addRequest(request, callback);
    }

    /**
     * 获取板块下帖子
     * 
     * @param callback
     */
    public int getPostsByForum(final long termId, final long boardId, final int pageIndex, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<GetPostResult> listener = new Response.Listener<GetPostResult>() {
            @Override
            public void onResponse(GetPostResult result) {
                deliverResult(callbackId, result);
            }
        };

        StudyErrorListener errorListener = createErrorListener(callbackId);
        // Same fixed arguments as getPost, with the caller's boardId in place of 0.
        GetPostRequest request = new GetPostRequest(termId, boardId, 2, pageIndex, 20, 0, listener, errorListener);
        return this.addRequest(request, callback);
    }

    /**
     * 获取帖子详情
     * 
     * @param callback
     */
    public int getPostDetail(final long postId, final long replyId, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<GetPostDetailResult> listener = new Response.Listener<GetPostDetailResult>() {
            @Override
            public void onResponse(GetPostDetailResult result) {
                deliverResult(callbackId, result);
            }
        };

        StudyErrorListener errorListener = createErrorListener(callbackId);
        // Both ids are forwarded as given, with no check for 0 or negative values here.
        GetPostDetailRequest request = new GetPostDetailRequest(postId, replyId, listener, errorListener);
        return this.addRequest(request, callback);
    }

    /**
     * 获取回帖列表
     * 
     * @param callback
     */
    public int getReplyList(final long postId, final int pageNo, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<GetReplyListResult> listener = new Response.Listener<GetReplyListResult>() {
            @Override
            public void onResponse(GetReplyListResult result) {
                deliverResult(callbackId, result);
            }
        };

        StudyErrorListener errorListener = createErrorListener(callbackId);
        // pageNo is passed through as given; no range check happens before the request is built.
        GetReplyListRequest request = new GetReplyListRequest(postId, pageNo, listener, errorListener);
        return this.addRequest(request, callback);
    }

    /**
     * 获取回帖详情
     * 
     * @param callback
     */
    public int getReplyDetail(final long replyId, long commentId, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<GetReplyDetailResult> listener = new Response.Listener<GetReplyDetailResult>() {
            @Override
            public void onResponse(GetReplyDetailResult result) {
                deliverResult(callbackId, result);
            }
        };

        StudyErrorListener errorListener = createErrorListener(callbackId);
        // Passes replyId first and commentId second; both are longs, so swapping them would still
        // compile.
        GetReplyDetailRequest request = new GetReplyDetailRequest(replyId, commentId, listener, errorListener);
        return this.addRequest(request, callback);
    }

    /**
     * 获取评论详情
     * 
     * @param callback
     */
    public int getCommentDetail(final long commentId, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<GetCommentDetailResult> listener = new Response.Listener<GetCommentDetailResult>() {
            @Override
            public void onResponse(final GetCommentDetailResult result) {
                deliverResult(callbackId, result);
            }
        };
        StudyErrorListener errorListener = createErrorListener(callbackId);
        // Each call builds its own listener pair, so two detail lookups with different callbacks
        // are tracked as separate entries.
        GetCommentDetailRequest request = new GetCommentDetailRequest(commentId, listener, errorListener);
        return this.addRequest(request, callback);
    }

    /**
     * 获取评论
     * 
     * @param callback
     */
    public int getReplyComment(final long postId, final long parentReplyId, final int pageNo, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<GetReplyCommentResult> listener = new Response.Listener<GetReplyCommentResult>() {
            @Override
            public void onResponse(GetReplyCommentResult result) {
                deliverResult(callbackId, result);
            }
        };

        StudyErrorListener errorListener = createErrorListener(callbackId);
        // The arguments go in the order postId, parentReplyId, pageNo; swapping the two long ids
        // would compile without any error.
        GetReplyCommentRequest request = new GetReplyCommentRequest(postId, parentReplyId, pageNo, listener, errorListener);
        return this.addRequest(request, callback);
    }

    /**
     * 赞
     * 
     * @param callback
     */
    public int markVote(final long postId, final long targetId, final int targetType, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<MarkVoteRequest.VoteResult> listener = new Response.Listener<MarkVoteRequest.VoteResult>() {
            @Override
            public void onResponse(MarkVoteRequest.VoteResult result) {
                deliverResult(callbackId, result);
            }
        };
        StudyErrorListener errorListener = createErrorListener(callbackId);
        // targetType is forwarded unchanged, unlike reportPost, where the request always sends 1.
        MarkVoteRequest request = new MarkVoteRequest(postId, targetId, targetType, listener, errorListener);
        return this.addRequest(request, callback);
    }

    /**
     * 举报帖子或回复
     * [url:/forum/reportPostOrReply/v1]
     */
    public int reportPost(final long targetId, final long ownerId, String title, String content, String url, String reason, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<Void> listener = new Response.Listener<Void>() {
            @Override
            public void onResponse(Void result) {
                deliverResult(callbackId, result);
            }
        };
        StudyErrorListener errorListener = createErrorListener(callbackId);
        // PostReportPostRequest fixes targetType to 1 and marks itself as a write request, so this
        // path always reports with that type.
        PostReportPostRequest request = new PostReportPostRequest(targetId, ownerId, title, content, url, reason, listener, errorListener);
        return this.addRequest(request, callback);
    }

    /**
     * 举报回复
     */
    public int reportReply(final long targetId, final long ownerId, String content, String url, String reason, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<Void> listener = new Response.Listener<Void>() {
            @Override
            public void onResponse(Void result) {
                deliverResult(callbackId, result);
            }
        };
        StudyErrorListener errorListener = createErrorListener(callbackId);
        // Unlike reportPost, this report carries no title.
        PostReportPeplyRequest request = new PostReportPeplyRequest(targetId, ownerId, content, url, reason, listener, errorListener);
        return this.addRequest(request, callback);
    }

    /**
     * 举报评论
     */
    public int reportComment(final long targetId, final long ownerId, String content, String url, String reason, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<Void> listener = new Response.Listener<Void>() {
            @Override
            public void onResponse(Void result) {
                deliverResult(callbackId, result);
            }
        };
        StudyErrorListener errorListener = createErrorListener(callbackId);
        // Takes the same arguments as reportReply but builds PostReportCommentRequest.
        PostReportCommentRequest request = new PostReportCommentRequest(targetId, ownerId, content, url, reason, listener, errorListener);
        return this.addRequest(request, callback);
    }

    /**
     * 根据单元ID获取相关帖子
     */
    public int getPostByUnitId(final long unitId, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<GetPostByUnitIdResult> listener = new Response.Listener<GetPostByUnitIdResult>() {
            @Override
            public void onResponse(GetPostByUnitIdResult result) {
                deliverResult(callbackId, result);
            }
        };
        StudyErrorListener errorListener = createErrorListener(callbackId);
        // unitId is the only input; the result arrives through the same table lookup as the other
        // calls.
        GetPostByUnitIdRequest request = new GetPostByUnitIdRequest(unitId, listener, errorListener);
        return addRequest(request, callback);
    }

    /**
     * 发布帖子
     * [url:/forum/addPost/v1]
     * 
     * @param callback
     */
    public int sendPost(final String title, final String content, final long boardId, final long sourceId, final long subjectId, final int type, final long refId,
            List<PhotoUrlGidDto> photoUrlGidList, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<SendPostResult> listener = new Response.Listener<SendPostResult>() {
            @Override
            public void onResponse(final SendPostResult result) {
                deliverResult(callbackId, result);
            }
        };
        StudyErrorListener errorListener = createErrorListener(callbackId);
        // SendPostRequest leaves out boardId and refId when they are 0, so callers pass 0 to omit
        // them.
        SendPostRequest request = new SendPostRequest(title, content, boardId, sourceId, subjectId, type, refId, photoUrlGidList, listener, errorListener);
        return this.addRequest(request, callback);
    }

    /**
     * 回复帖子
     * [url:/forum/addReply/v1]
     * 
     * @param callback
     */
    public int replyPost(final long postId, final String content, final List<PhotoUrlGidDto> photoUrlGidList, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<ReplyDto> listener = new Response.Listener<ReplyDto>() {
            @Override
            public void onResponse(final ReplyDto result) {
                deliverResult(callbackId, result);
            }
        };
        StudyErrorListener errorListener = createErrorListener(callbackId);
        // The photo list is stored in the request by reference and is only converted when its
        // parameters are built.
        ReplyPostRequest request = new ReplyPostRequest(postId, content, photoUrlGidList, listener, errorListener);
        return this.addRequest(request, callback);
    }

    /**
     * 点评一个评论
     * 
     * @param callback
     */
    public int commentReply(final long postId, final long replyId, final String content, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<CommentDto> listener = new Response.Listener<CommentDto>() {
            @Override
            public void onResponse(final CommentDto result) {
                deliverResult(callbackId, result);
            }
        };
        StudyErrorListener errorListener = createErrorListener(callbackId);
        CommentReplyRequest request = new CommentReplyRequest(postId, replyId, content, listener, errorListener);
        // The new comment arrives as a CommentDto and is handed to onResult as an Object, so the
        // callback must cast it.
        return this.addRequest(request, callback);
    }

    /**
     * 删除回复
     * 
     * @param callback
     */
    public int deleteReply(final long replyId, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<Void> listener = new Response.Listener<Void>() {
            @Override
            public void onResponse(final Void result) {
                // The Void result is always null, so for deletes the callback learns only that the
                // request succeeded.
                deliverResult(callbackId, result);
            }
        };
        StudyErrorListener errorListener = createErrorListener(callbackId);
        DeleteReplyRequest request = new DeleteReplyRequest(replyId, listener, errorListener);
        return this.addRequest(request, callback);
    }

    /**
     * 删除评论
     * 
     * @param callback
     */
    public int deleteComment(final long commentId, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<Void> listener = new Response.Listener<Void>() {
            @Override
            public void onResponse(final Void result) {
                deliverResult(callbackId, result);
            }
        };
        StudyErrorListener errorListener = createErrorListener(callbackId);
        DeleteCommentRequest request = new DeleteCommentRequest(commentId, listener, errorListener);
        // Queued through addRequest like the other calls, so cancelRequest can cancel it by the
        // returned value.
        return this.addRequest(request, callback);
    }

    /**
     * 删除帖子
     * 
     * @param callback
     */
    public int deletePost(final long postId, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<Void> listener = new Response.Listener<Void>() {
            @Override
            public void onResponse(final Void result) {
                deliverResult(callbackId, result);
            }
        };
        StudyErrorListener errorListener = createErrorListener(callbackId);
        DeletePostRequest request = new DeletePostRequest(postId, listener, errorListener);
        // A result or error for this post deletion reaches the callback only while its entry is
        // still in the table.
        return this.addRequest(request, callback);
    }

    /**
     * NOS上传图片
     * 
     * @param data
     *            图片数据
     * @param timeout
     *            上传超时
     * @param retry
     *            重试次数
     */
    public int uploadImage(final byte[] data, final long timeout, final int retry, RequestCallback callback) {
        final int callbackId = callback.getId();
        Response.Listener<NosUploadImageResult> listener = new Response.Listener<NosUploadImageResult>() {
            @Override
            public void onResponse(NosUploadImageResult result) {
                deliverResult(callbackId, result);
            }
        };

        StudyErrorListener errorListener = createErrorListener(callbackId);
        // A null data array yields a request with no body and a Content-Length of 0; the timeout
        // is narrowed to int inside the request.
        UploadImageNosRequest request = new UploadImageNosRequest(data, timeout, retry, listener, errorListener);
        return addRequest(request, callback);
    }

    /**
     * Unlike the anonymous listeners, this one takes its manager and id from fields assigned after
     * construction; both must be set before a response arrives, since onResponse dereferences
     * manager.
     */
    static class GetPostListener implements Response.Listener<GetPostResult> {
        int callbackId;
        ForumRequestManager manager;

        @Override
        public void onResponse(GetPostResult result) {
            manager.deliverResult(callbackId, result);
        }

        GetPostListener() {
        }
    }

    /**
     * Same pattern as GetPostListener: manager and callbackId must be assigned before a response
     * is delivered.
     */
    static class GetForumPostFromPlayerListener implements Response.Listener<GetForumPostFromPlayerResult> {
        int callbackId;
        ForumRequestManager manager;

        @Override
        public void onResponse(GetForumPostFromPlayerResult result) {
            manager.deliverResult(callbackId, result);
        }

        GetForumPostFromPlayerListener() {
        }
    }

    /**
     * Same pattern again: manager and callbackId must be assigned before a response is delivered.
     */
    static class GetAllPostCountListener implements Response.Listener<GetAllPostCountResult> {
        int callbackId;
        ForumRequestManager manager;

        @Override
        public void onResponse(GetAllPostCountResult result) {
            manager.deliverResult(callbackId, result);
        }

        GetAllPostCountListener() {
        }
    }
}
