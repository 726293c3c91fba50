/*
 * Deprecated request that sends a course id to fetch its terms into CourseGetTermsResult. Its only
 * constructor passes null for the endpoint and both listeners.
 */
package com.netease.edu.study.coursedetail.request;

import com.netease.edu.study.coursedetail.request.result.CourseGetTermsResult;
import com.netease.edu.study.request.base.StudyRequestBase;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class CourseGetTermsRequest extends StudyRequestBase<CourseGetTermsResult> {

    private long courseId;

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("courseId", courseId + "");
        return map;
    }

    protected CourseGetTermsRequest()
    {
        super(null, null, null);
    }
}
