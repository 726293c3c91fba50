/*
 * Sends a like action with a likeType for a target, identified by targetId and targetType, to the
 * like path, and marks itself a write request through isWriteRequest.
 */
package com.netease.edu.unitpage.comment.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.unitpage.comment.request.result.LikeInteractiveResult;

import java.util.HashMap;
import java.util.Map;

public class LikeInteractiveRequest
		extends StudyRequestBase<LikeInteractiveResult> {
	/**
	 * Boxed, so it may be null; String.valueOf then sends the text "null" rather than failing.
	 */
	private Integer likeType;
	private String targetId;
	private int targetType;

	public LikeInteractiveRequest(Integer likeType, String targetId, int targetType,
			Response.Listener<LikeInteractiveResult> listener, StudyErrorListener errorListener) {
		super("/s2/interactive/like/v1", listener, errorListener);
		this.likeType = likeType;
		this.targetId = targetId;
		this.targetType = targetType;
		isWriteRequest = true;
	}

	@Override
	protected Map<String, String> getRequestParams() {
		// Each call builds a new map of the three values, with targetType in decimal.
		Map<String, String> originalParams = new HashMap<String, String>();
		originalParams.put("likeType", String.valueOf(likeType));
		originalParams.put("targetId", String.valueOf(targetId));
		originalParams.put("targetType", String.valueOf(targetType));
		return originalParams;
	}
}
