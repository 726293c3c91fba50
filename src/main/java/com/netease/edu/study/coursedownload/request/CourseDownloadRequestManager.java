/*
 * Entry point for the course-download network calls: each public request method wraps its
 * arguments in a request object and hands it to the shared RequestManager. Each method returns the
 * int that RequestManager gives back. A caller keeps that int, because cancelRequest takes it as
 * the tag of the call to cancel. The overloads without a retry count pass 0, which leaves each
 * request's own retry policy unchanged.
 */
package com.netease.edu.study.coursedownload.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.edu.study.base.IRequestManager;
import com.netease.edu.study.coursedownload.request.param.CourseGetLearnParams;
import com.netease.edu.study.coursedownload.request.result.CourseGetPdfLearnResult;
import com.netease.edu.study.coursedownload.request.result.CourseGetVideoLearnResult;
import com.netease.edu.study.coursedownload.request.result.TermDownloadDeletableCheckResult;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

import java.util.List;

public class CourseDownloadRequestManager implements IRequestManager
{
    private static CourseDownloadRequestManager instance;

    /**
     * Creates the single instance on the first call and returns that same object on later calls;
     * the class holds no other state.
     */
    public static CourseDownloadRequestManager getInstance()
    {
        if (instance == null)
        {
            instance = new CourseDownloadRequestManager();
        }
        return instance;
    }

    /**
     * Delegates with retryCount 0, so CourseGetVideoLearnRequest keeps the retry policy it gets
     * from its base class.
     */
    public int requestVideoLearn(CourseGetLearnParams params, Response.Listener<CourseGetVideoLearnResult> listener,
            StudyErrorListenerImp errorListener)
    {
        return requestVideoLearn(0, params, listener, errorListener);
    }

    public int requestVideoLearn(int retryCount, CourseGetLearnParams params,
            Response.Listener<CourseGetVideoLearnResult> listener, StudyErrorListenerImp errorListener)
    {
        return addRequest(new CourseGetVideoLearnRequest(retryCount, params, listener, errorListener));
    }

    /**
     * Delegates with retryCount 0, so CourseGetPdfLearnRequest keeps its base retry policy.
     */
    public int requestPdfLearn(CourseGetLearnParams params, Response.Listener<CourseGetPdfLearnResult> listener,
            StudyErrorListenerImp errorListener)
    {
        return requestPdfLearn(0, params, listener, errorListener);
    }

    public int requestPdfLearn(int retryCount, CourseGetLearnParams params,
            Response.Listener<CourseGetPdfLearnResult> listener, StudyErrorListenerImp errorListener)
    {
        return addRequest(new CourseGetPdfLearnRequest(retryCount, params, listener, errorListener));
    }

    /**
     * The id list is passed as is; the request turns it into one text value, and a null or empty
     * list leaves that value empty.
     */
    public int checkTermDownloadDeletable(List<Long> termIds,
            Response.Listener<TermDownloadDeletableCheckResult> listener, StudyErrorListenerImp errorListener)
    {
        return addRequest(new TermDownloadDeletableCheckRequest(listener, errorListener, termIds));
    }

    /**
     * Every request method in this class ends here, so the value each one returns comes from
     * RequestManager and is the tag that cancelRequest expects.
     */
    public int addRequest(Request<?> request)
    {
        return RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void cancelRequest(int tag)
    {
        RequestManager.getInstance().cancelRequest(tag);
    }
}
