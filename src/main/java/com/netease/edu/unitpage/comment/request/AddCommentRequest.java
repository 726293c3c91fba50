/*
 * Posts new comment text for a target, identified by targetId and targetType, to the comment add
 * path; the base class receives the path and listeners, and isWriteRequest is set to true.
 */
package com.netease.edu.unitpage.comment.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.unitpage.comment.request.result.AddCommentResult;

import java.util.HashMap;
import java.util.Map;

public class AddCommentRequest extends
		StudyRequestBase<AddCommentResult> {
	private String content;
	private String targetId;
	private int targetType;

	public AddCommentRequest(String content, String targetId, int targetType,
			Response.Listener<AddCommentResult> listener,
			StudyErrorListener errorListener) {
		super("/s2/interactive/comment/add/v1", listener, errorListener);
		this.content = content;
		this.targetId = targetId;
		this.targetType = targetType;
		isWriteRequest = true;
	}

	@Override
	protected Map<String, String> getRequestParams() {
		// Builds a fresh map on each call; String.valueOf turns a null content or targetId into
		// the text "null", and targetType is sent as decimal, e.g. 3 becomes "3".
		Map<String, String> originalParams = new HashMap<String, String>();
		originalParams.put("content", String.valueOf(content));
		originalParams.put("targetId", String.valueOf(targetId));
		originalParams.put("targetType", String.valueOf(targetType));
		return originalParams;
	}
}
