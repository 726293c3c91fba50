/*
 * Fetches course info for a course and term. It parses the JSON reply itself and persists the
 * course record before reporting success. parseNetworkResponse decodes the body, sets sequence and
 * url, parses results into CourseGetInfoResult and turns a non-zero code into an error.
 * buildCourseResponse then decides between success, error and fall-through. Any reply ending in
 * neither becomes a generic server-returned-null error.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.edu.model.course.CourseMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.request.result.CourseGetInfoResult;
import com.netease.edu.study.model.base.BaseResponseData;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorFactory;
import com.netease.framework.util.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class CourseGetInfoRequest extends StudyRequestBase<CourseGetInfoResult> {

    private long            courseId;
    private long            termId;

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("courseId", courseId + "");
        map.put("termId", termId + "");
        return map;
    }

    @Override
    protected Response<BaseResponseData> parseNetworkResponse(NetworkResponse networkResponse) {
        String dataStr;
        try {
            // Decodes as UTF-8; if that charset were unsupported, the platform default charset is
            // used instead.
            dataStr = new String(networkResponse.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            dataStr = new String(networkResponse.data);
        }
        BaseResponseData baseResponseData = jsonParser.fromJson(dataStr, BaseResponseData.class);
        if (baseResponseData != null) {
            baseResponseData.setSquence(getSequence());
            baseResponseData.setUrl(url);

            // The results field is parsed before the code check, but a non-zero code still wins
            // and yields an error built from code, message and raw results.
            baseResponseData.data = jsonParser.fromJson(baseResponseData.results, CourseGetInfoResult.class);
            if (baseResponseData.getCode() != 0) {
                return Response.error(StudyErrorFactory.createError(getSequence(), url, baseResponseData.getCode(), baseResponseData.getMessage(), baseResponseData.results));
            }
            // Null here means no course object could be stored, so control falls through to the
            // generic error below.
            Response<BaseResponseData> courseResponse = buildCourseResponse(baseResponseData, networkResponse);
            if(courseResponse != null){
                return courseResponse;
            }
        }
        return Response.error(new VolleyError(ResourcesUtils.getString(R.string.coursedetail_server_return_null)));
    }

    /**
     * 课程信息存在时保存并返回成功结果，无法处理时返回null
     */
    private Response<BaseResponseData> buildCourseResponse(BaseResponseData result, NetworkResponse networkResponse){
        // There are three outcomes. Missing data with null data not allowed gives an error. A
        // result holding a course object gives success after saving. Anything else returns null,
        // including null data with allowNullData set.
        if (result.data == null && !allowNullData) {
            return Response.error(new VolleyError(ResourcesUtils.getString(R.string.coursedetail_server_return_null)));
        }else if(result.data instanceof CourseGetInfoResult){
            CourseMobVo courseMobVo = ((CourseGetInfoResult)result.data).getCourseMobVo();
            if(courseMobVo != null){
                // The course is saved before success is returned, so listeners see data already
                // persisted.
                courseMobVo.save();
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(networkResponse));
            }
        }
        return null;
    }

    protected CourseGetInfoRequest()
    {
        super(null, null, null);
    }

}
