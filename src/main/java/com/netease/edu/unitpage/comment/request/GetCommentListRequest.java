/*
 * Requests a list of comments for a target identified by targetType and targetId, also passing an
 * id, a publish time and a query size as given. It leaves isWriteRequest at the base default,
 * unlike the add, delete and like requests.
 */
package com.netease.edu.unitpage.comment.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.unitpage.comment.request.result.GetCommentListResult;

import java.util.HashMap;
import java.util.Map;

public class GetCommentListRequest
		extends StudyRequestBase<GetCommentListResult> {
	private int targetType;
	private String targetId;
	private long id;
	private long publishTime;
	private int querySize;

	public GetCommentListRequest(int targetType, String targetId, long id, long publishTime, int querySize,
			Response.Listener<GetCommentListResult> listener, StudyErrorListener errorListener) {
		super("/s2/interactive/comment/list/v1", listener, errorListener);
		this.targetType = targetType;
		this.targetId = targetId;
		this.id = id;
		this.publishTime = publishTime;
		this.querySize = querySize;
	}

	@Override
	protected Map<String, String> getRequestParams() {
		// All five values go out as strings: numbers in decimal, including 0, and a null targetId
		// as the text "null"; e.g. querySize 20 is sent as "20".
		Map<String, String> originalParams = new HashMap<String, String>();
		originalParams.put("targetType", String.valueOf(targetType));
		originalParams.put("targetId", String.valueOf(targetId));
		originalParams.put("id", String.valueOf(id));
		originalParams.put("publishTime", String.valueOf(publishTime));
		originalParams.put("querySize", String.valueOf(querySize));
		return originalParams;
	}
}
