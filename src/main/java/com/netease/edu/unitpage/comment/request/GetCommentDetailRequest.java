package com.netease.edu.unitpage.comment.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.unitpage.comment.request.result.GetCommentDetailResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one comment by its id. Unlike the add, delete and like requests, it leaves isWriteRequest at
 * the base default.
 */
public class GetCommentDetailRequest
		extends StudyRequestBase<GetCommentDetailResult> {
	private long id;

	public GetCommentDetailRequest(long id, Response.Listener<GetCommentDetailResult> listener,
			StudyErrorListener errorListener) {
		super("/s2/interactive/comment/detail/v1", listener, errorListener);
		this.id = id;
	}

	@Override
	protected Map<String, String> getRequestParams() {
		Map<String, String> originalParams = new HashMap<String, String>();
		originalParams.put("id", String.valueOf(id));
		return originalParams;
	}
}
