/*
 * Fetches the document URL for a general course PDF unit before its download goes on. start runs
 * the base start, then sends a PDF learn request keyed by the item's term, chapter, lesson, unit
 * and content ids. The response stores the URL on the item and reports success. A request error
 * marks the item failed and reports failure to the listener.
 */
package com.netease.edu.study.coursedownload.provider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.study.coursedownload.request.CourseDownloadRequestManager;
import com.netease.edu.study.coursedownload.request.param.CourseGetLearnParams;
import com.netease.edu.study.coursedownload.request.result.CourseGetPdfLearnResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.log.NTLog;

/**
 * Description: 常规课程pdf下载<br/>
 */
public class GeneralPdfProvider extends CourseDownloadItemProvider {

    @Override
    public void start(final CourseDownloadItem item, CourseDownloadItemProvider.ProviderListener listener) {
        super.start(item, listener);

        CourseGetLearnParams params = new CourseGetLearnParams();
        params.setTermId(item.getTermIdLong());
        params.setChapterId(item.getChapterId());
        params.setLessonId(item.getLessonIdLong());
        params.setUnitId(item.getUnitIdLong());
        params.setContentId(item.getContentIdLong());

        CourseDownloadRequestManager.getInstance().requestPdfLearn(params, new Response.Listener<CourseGetPdfLearnResult>() {
            @Override
            public void onResponse(CourseGetPdfLearnResult result) {
                // notifySuccess below runs even when the result or its PDF resource is null; in
                // that case the item keeps its earlier url and is not saved.
                if (result != null && result.getUnitPDFResourceVo() != null) {
                    item.setUrl(result.getUnitPDFResourceVo().getDocumentUrl());
                    item.save();
                }

                notifySuccess(item);
            }
        }, new StudyErrorListenerImp("GeneralPdfProvider") {
            @Override
            public void onError(int errorCode, String errorMsg, VolleyError volleyError, boolean logReport) {
                // Passes the caller's logReport through unchanged, unlike the general video
                // provider, which passes false.
                super.onError(errorCode, errorMsg, volleyError, logReport);
                NTLog.error("GeneralPdfProvider", volleyError.getMessage());
                // 16: 失败状态
                item.setStatus(16);
                notifyFailed(item);
            }
        });
    }
}
