/*
 * Fetches the personal center's default content tab data from /userlearn/default/v1 and delivers
 * it as a GetPersonalContentTabResult. It adds no parameters of its own.
 */
package com.netease.edu.study.enterprise.personal.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.personal.request.result.GetPersonalContentTabResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class PersonalContentTabRequest extends StudyRequestBase<GetPersonalContentTabResult> {

    public PersonalContentTabRequest(Response.Listener<GetPersonalContentTabResult> listener, StudyErrorListener errorListener) {
        super("/userlearn/default/v1", listener, errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Returns null rather than an empty map.
        return null;
    }
}
