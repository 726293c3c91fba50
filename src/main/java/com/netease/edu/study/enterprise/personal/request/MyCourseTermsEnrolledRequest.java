/*
 * Requests one page of the user's enrolled course terms from /userlearn/getMyCourses/v1, with
 * paging and filter parameters. It parses the response itself so that a successful result also
 * refreshes the locally stored term indexes. Before saving each index, it raises the last-learn
 * time to any later time recorded in the local learn record, and only then is the response handed
 * to the listener.
 */
package com.netease.edu.study.enterprise.personal.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.edu.model.course.LearnRecordTerm;
import com.netease.edu.model.course.MyCourseEnrolledMobVo;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.study.database.model.LearnRecordTermImpl;
import com.netease.edu.study.database.model.MyCourseTermIndexMobPo;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.personal.request.param.FilterOfCoursesAndProjects;
import com.netease.edu.study.model.base.BaseResponseData;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorFactory;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.ISavable;
import com.netease.framework.util.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyCourseTermsEnrolledRequest extends StudyRequestBase<MyCourseEnrolledMobVo> {

    private int pageSize = 0;
    private int pageIndex = 1;
    private FilterOfCoursesAndProjects filter = new FilterOfCoursesAndProjects();

    public MyCourseTermsEnrolledRequest(int pageSize, int pageIndex, FilterOfCoursesAndProjects filter, Response.Listener<MyCourseEnrolledMobVo> listener, StudyErrorListener errorListener) {
        super("/userlearn/getMyCourses/v1", listener, errorListener);
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.filter = filter;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // A raw map, so fillParams receives it unchecked; pageIndex defaults to 1 only until the
        // constructor overwrites it.
        Map map = new HashMap();
        map.put("pageSize", "" + pageSize);
        map.put("pageIndex", "" + pageIndex);
        return filter.fillParams(map);
    }

    /**
     * The body is decoded as UTF-8, then its results field is decoded as MyCourseEnrolledMobVo. A
     * non-zero code becomes an error through StudyErrorFactory. Null data is an error unless
     * allowNullData is set. Only a successful response rewrites the local term indexes before it
     * is delivered.
     */
    @Override
    protected Response<BaseResponseData> parseNetworkResponse(NetworkResponse networkResponse) {

        String responseJson;
        try {
            responseJson = new String(networkResponse.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform's default charset only if UTF-8 is reported as
            // unsupported.
            responseJson = new String(networkResponse.data);
        }
        NTLog.log("response", responseJson);

        BaseResponseData response = jsonParser.fromJson(responseJson, BaseResponseData.class);

        Response resp;

        if (response != null) {
            // Tags the parsed response with this request's sequence and url before any branch, so
            // error results carry them as well.
            response.setSquence(getSequence());
            response.setUrl(url);

            // The results field is decoded before the code is checked, so data is filled in even
            // for responses that end up as errors.
            MyCourseEnrolledMobVo myCourseEnrolled = jsonParser.fromJson(response.results, MyCourseEnrolledMobVo.class);
            response.data = myCourseEnrolled;

            // The server code is checked first: any non-zero code is an error, even when data
            // decoded successfully.
            if (response.getCode() != 0) {
                resp = Response.error(StudyErrorFactory.createError(getSequence(), url, response.getCode(), response.getMessage(), response.results));
            } else if (response.data == null && !allowNullData) {
                resp = Response.error(new VolleyError(ResourcesUtils.getString(R.string.enterprise_toast_no_response)));
            } else {

                if (response.data instanceof MyCourseEnrolledMobVo) {
                    // Runs on the parsing path before success is returned, so the stored indexes
                    // are already replaced by the time the listener sees the result.
                    refreshTermIndexes((MyCourseEnrolledMobVo) response.data);
                }
                resp = Response.success(response, HttpHeaderParser.parseCacheHeaders(networkResponse));
            }
        } else {
            resp = Response.error(new VolleyError(ResourcesUtils.getString(R.string.enterprise_toast_no_response)));
        }
        return resp;
    }

    /**
     * A null result, or a null or empty index list, leaves the stored indexes untouched; otherwise
     * every stored index is deleted and the new list is saved.
     */
    private void refreshTermIndexes(MyCourseEnrolledMobVo myCourseEnrolledMobVo) {
        if (myCourseEnrolledMobVo == null) {
            return;
        }
        ArrayList<TermIndexMobVo> termIndexes = myCourseEnrolledMobVo.getTermIndexMobVos();
        if (termIndexes == null || termIndexes.size() <= 0) {
            return;
        }

        // Clearing first means indexes missing from this response do not survive the refresh.
        MyCourseTermIndexMobPo.clear();
        saveTermIndexes(termIndexes);
    }

    private void saveTermIndexes(ArrayList<TermIndexMobVo> termIndexes) {

        for (TermIndexMobVo termIndex : termIndexes) {
            LearnRecordTerm learnRecordTerm = LearnRecordTermImpl.load(termIndex.getIdLong());
            // Keeps whichever time is later; for example, a local record at 1500 and a server
            // value of 1200 give 1500, while a server value of 1800 is kept.
            if (learnRecordTerm != null && learnRecordTerm.getTermLearnTimestamp() > termIndex.getLastLearnTimestampLong()) {
                termIndex.setLastLearnTime(learnRecordTerm.getTermLearnTimestamp());
            }

            // Convert through JSON into the persistable entity
            ISavable myCourseTermIndexMobPo = jsonParser.fromJson(jsonParser.toJson(termIndex), MyCourseTermIndexMobPo.class);
            // Each index is saved separately, in the order the server listed them.
            myCourseTermIndexMobPo.save();
        }
    }
}
