/*
 * Sends one comment id to the comment delete path, with the base class taking the path and the
 * success and error listeners.
 */
package com.netease.edu.unitpage.comment.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.unitpage.comment.request.result.DeleteCommentResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes one comment by its id. Like the add and like requests, it sets isWriteRequest.
 */
public class DeleteCommentRequest
		extends StudyRequestBase<DeleteCommentResult> {
	private long id;

	public DeleteCommentRequest(long id, Response.Listener<DeleteCommentResult> listener,
			StudyErrorListener errorListener) {
		super("/s2/interactive/comment/delete/v1", listener, errorListener);
		this.id = id;
		isWriteRequest = true;
	}

	@Override
	protected Map<String, String> getRequestParams() {
		// The long id is the sole parameter, sent as a decimal string, e.g. 1024 becomes "1024"; a
		// new map is built per call.
		Map<String, String> originalParams = new HashMap<String, String>();
		originalParams.put("id", String.valueOf(id));
		return originalParams;
	}
}
