/*
 * Sends a list of term ids to /term/checkDownloadStatus/v1 as a single termIds parameter, passing
 * 10*1000 as an extra base argument, and delivers a TermDownloadDeletableCheckResult.
 */
package com.netease.edu.study.coursedownload.request;

import com.android.volley.Response;
import com.netease.edu.study.coursedownload.request.result.TermDownloadDeletableCheckResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TermDownloadDeletableCheckRequest extends StudyRequestBase<TermDownloadDeletableCheckResult>
{
    private String termIds = "";

    public TermDownloadDeletableCheckRequest(Response.Listener<TermDownloadDeletableCheckResult> listener,
            StudyErrorListener errorListener, List<Long> termIds)
    {
        super("/term/checkDownloadStatus/v1", listener, errorListener, 10*1000);
        // The list's toString form is sent, so ids 101 and 102 become the text [101, 102]; a null
        // or empty list keeps the initial empty text.
        if (termIds != null && !termIds.isEmpty()){
            this.termIds = termIds.toString();
        }

    }

    @Override
    protected Map<String, String> getRequestParams()
    {

        Map<String, String> params = new HashMap<String, String>();
        // termIds is never null here, because the field starts as empty text and can only be
        // replaced by a list's string form.
        params.put("termIds", termIds);
        return params;
    }
}
