/*
 * Holds a termId and sends it as the only parameter. Construction is protected and passes a null
 * path and null listeners to the base request.
 */
package com.netease.edu.study.coursedetail.request;

import com.netease.edu.study.request.base.StudyRequestBase;

import java.util.HashMap;
import java.util.Map;

public class TermQuitRequest extends StudyRequestBase<Void> {
    private long termId;

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends termId as a decimal string. No code shown assigns it, so it holds whatever a
        // subclass or caller sets.
        params.put("termId", termId + "");
        return params;
    }

    protected TermQuitRequest() {
        super(null, null, null);
    }
}
