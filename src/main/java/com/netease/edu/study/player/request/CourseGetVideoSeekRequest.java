/*
 * Asks the seek endpoint whether a unit's video may be dragged, sending the term and unit ids from
 * CourseGetVideoSeekParams and passing the server's integer answer to the listener.
 */
package com.netease.edu.study.player.request;

import com.android.volley.Response;
import com.netease.edu.study.player.request.params.CourseGetVideoSeekParams;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

/**
 * 结果为 0 时允许拖动进度
 */
public class CourseGetVideoSeekRequest extends StudyRequestBase<Integer> {

    private CourseGetVideoSeekParams params;

    public CourseGetVideoSeekRequest(CourseGetVideoSeekParams params, Response.Listener<Integer> listener, StudyErrorListener errorListener) {
        super("/term/getVideoSeek/v1", listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Ids that were never set are sent as "0", because the params fields default to zero.
        return params.toMap();
    }
}
