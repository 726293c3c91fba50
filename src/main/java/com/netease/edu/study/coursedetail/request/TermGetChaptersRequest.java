/*
 * Fetches a term's chapter tree and turns it into TermGetChaptersResult via TermConvertNewUtil. It
 * also persists the chapters and term index entries before the listener is called.
 * parseNetworkResponse decodes the response envelope, parses results as TermGetChapterResultNew,
 * and maps a non-zero code to an error. On success it converts the tree and saves it through
 * saveChapters, then swaps the converted result into the envelope. Volley calls
 * parseNetworkResponse off the main thread, so the database writes happen there.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.edu.model.course.ChapterMobVo;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.request.result.TermGetChapterResultNew;
import com.netease.edu.study.coursedetail.request.result.TermGetChaptersResult;
import com.netease.edu.study.model.base.BaseResponseData;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorFactory;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.model.ISavable;
import com.netease.framework.util.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TermGetChaptersRequest extends StudyRequestBase<TermGetChaptersResult> {
    private long termId;

    public TermGetChaptersRequest(long termId, Response.Listener<TermGetChaptersResult> listener, StudyErrorListener errorListener) {
        super("/term/getChapters/v2", listener, errorListener);
        this.termId = termId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("termId", termId + "");
        return params;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<BaseResponseData> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes the body as UTF-8. If the charset is rejected, it falls back to the platform
            // default.
            parsed = new String(response.data, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }

        BaseResponseData resultData = jsonParser.fromJson(parsed, BaseResponseData.class);
        Response<BaseResponseData> result;
        if (resultData != null){
            resultData.setSquence(getSequence());
            resultData.setUrl(url);
            // results is parsed before the code is checked, so data is filled even for error
            // responses. It is simply not used then.
            resultData.data = jsonParser.fromJson(resultData.results, TermGetChapterResultNew.class);

            // A non-zero code becomes a study error carrying the sequence, url, code, message and
            // raw results.
            if (resultData.getCode() != 0){
                result = Response.error(StudyErrorFactory.createError(getSequence(), url, resultData.getCode(), resultData.getMessage(), resultData.results));
            } else {
                if (resultData.data != null || allowNullData){
                    // Converts the raw tree, saves it, and then replaces data, so the listener
                    // receives the converted, merged result rather than the raw nodes.
                    TermGetChaptersResult dataResult = TermConvertNewUtil.convert((TermGetChapterResultNew) resultData.data,termId);
                    saveChapters(dataResult);
                    resultData.data = dataResult;
                    result = Response.success(resultData, HttpHeaderParser.parseCacheHeaders(response));
                } else {
                    // Both null cases report the same string resource.
                    result = Response.error(new VolleyError(ResourcesUtils.getString(R.string.coursedetail_server_return_null)));
                }
            }
        } else {
            result = Response.error(new VolleyError(ResourcesUtils.getString(R.string.coursedetail_server_return_null)));
        }
        return result;
    }

    /**
     * 保存章节信息
     */
    private void saveChapters(TermGetChaptersResult data){
        // 合并节数据后保存章节
        ArrayList<ChapterMobVo> chapterList = data.getChapterList();
        // The chapter list is passed through the module config's mergeUnits, and the returned list
        // replaces the original in data. It is this merged list that gets saved.
        List<ChapterMobVo> list = CourseDetailInstance.getInstance().getConfig().mergeUnits(chapterList);
        data.setChapterList(list);
        if (list != null && !list.isEmpty()) {
            for (ChapterMobVo chapterMobVo : list) {
                chapterMobVo.save();
            }
        }
        // 保存课程索引
        List<?extends TermIndexMobVo> indexVo = data.getTermIndexVoList();
        // Only index entries that implement ISavable are persisted. The others are ignored.
        if (indexVo != null && !indexVo.isEmpty()) {
            for (Object termIndex : indexVo) {
                if (termIndex instanceof ISavable)
                    ((ISavable)termIndex).save();
            }
        }
    }
}
