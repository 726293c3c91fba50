/*
 * Resolves a general course video unit into downloadable media info in two asynchronous steps.
 * start sends a video learn request. A response carrying a unit resource creates an on-demand
 * client from the content id and signature, registers this provider as its observer and starts
 * fetching the media resource. onOnDemandReady then wraps that resource in a CDN-decorated
 * accessor and hands it to the shared video handler, or marks the item failed; in either case the
 * observer is removed.
 */
package com.netease.edu.study.coursedownload.provider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.model.course.UnitVideoResourceMobVo;
import com.netease.edu.model.course.VideoLearnInfoAccessorCDNDecorator;
import com.netease.edu.player.resources.service.IOnDemand;
import com.netease.edu.player.resources.service.IVideoOnDemand;
import com.netease.edu.player.resources.service.OnDemandClient;
import com.netease.edu.study.coursedownload.model.VideoInfoAccessorImpl;
import com.netease.edu.study.coursedownload.provider.handler.VideoProviderHandler;
import com.netease.edu.study.coursedownload.request.CourseDownloadRequestManager;
import com.netease.edu.study.coursedownload.request.param.CourseGetLearnParams;
import com.netease.edu.study.coursedownload.request.result.CourseGetVideoLearnResult;
import com.netease.edu.study.coursedownload.util.CDNIpGetterImpl;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.edu.xdownload.task.XTask;
import com.netease.framework.log.NTLog;

/**
 * Description: 常规课程单元视频下载<br/>
 */
public class GeneralVideoProvider extends CourseDownloadItemProvider implements IOnDemand.Observer {

    /**
     * The same object as the inherited item once start has run; onOnDemandReady reads it to hand
     * the item on.
     */
    private CourseDownloadItem downloadItem;
    /**
     * Kept so the observer callback can read the fetched media resource and unregister itself.
     */
    private IVideoOnDemand videoOnDemand;

    @Override
    public void start(final CourseDownloadItem item, final CourseDownloadItemProvider.ProviderListener listener) {
        super.start(item, listener);

        XTask task = (XTask) item.getTask();
        downloadItem = item;
        // A null video key on the task is replaced with an empty string before any request is
        // sent.
        if (task.mVideoKey == null) {
            task.mVideoKey = "";
        }

        CourseGetLearnParams params = new CourseGetLearnParams();
        params.setTermId(item.getTermIdLong());
        params.setChapterId(item.getChapterId());
        params.setLessonId(item.getLessonIdLong());
        params.setUnitId(item.getUnitIdLong());
        params.setContentId(item.getContentIdLong());
        CourseDownloadRequestManager.getInstance().requestVideoLearn(params, new Response.Listener<CourseGetVideoLearnResult>() {
            @Override
            public void onResponse(CourseGetVideoLearnResult response) {
                if (response != null) {
                    UnitVideoResourceMobVo videoResourceMobVo = response.getUnitResourceVo();
                    if (videoResourceMobVo != null) {
                        videoOnDemand = OnDemandClient.create(
                                IVideoOnDemand.class,
                                item.getContentIdLong(),
                                videoResourceMobVo.getSignature());
                        videoOnDemand.addObserver(GeneralVideoProvider.this);
                        videoOnDemand.asyncGetMediaResource();
                        // Returning here keeps a good response out of the failure path below; only
                        // a null response or a missing unit resource reaches it.
                        return;
                    }
                }
                // 16: 失败状态
                item.setStatus(16);
                notifyFailed(GeneralVideoProvider.this.item);
            }
        }, new StudyErrorListenerImp("GeneralVideoProvider") {
            @Override
            public void onError(int errorCode, String errorMsg, VolleyError volleyError, boolean logReport) {
                // Passes false for logReport whatever value arrived, unlike the PDF provider.
                super.onError(errorCode, errorMsg, volleyError, false);
                NTLog.error("GeneralVideoProvider", volleyError.getMessage());
                item.setStatus(16);
                notifyFailed(GeneralVideoProvider.this.item);
            }
        });
    }

    @Override
    public void onOnDemandReady(boolean successful) {
        NTLog.debug("GeneralVideoProvider", "onOnDemandReady , successful = " + successful);

        if (successful) {
            // The media resource is adapted to the accessor interface and wrapped with the CDN IP
            // getter singleton before the handler sees it.
            VideoLearnInfoAccessorCDNDecorator decorator = new VideoLearnInfoAccessorCDNDecorator(new VideoInfoAccessorImpl(videoOnDemand.getMediaResource()), CDNIpGetterImpl.getInstance());

            // Only a successful fetch reaches the handler; an unsuccessful one marks the item as
            // failed.
            VideoProviderHandler.handleItem(downloadItem, ItemType.GENERAL_VIDEO, decorator, this);
        } else {
            // 16: 失败状态
            downloadItem.setStatus(16);
            notifyFailed(item);
        }

        // Runs on both outcomes, so this provider stops receiving callbacks after the first ready
        // event.
        videoOnDemand.removeObserver(this);
    }
}
