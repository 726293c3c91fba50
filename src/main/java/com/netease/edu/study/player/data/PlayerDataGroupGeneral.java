/*
 * Decides what a course unit plays and where it comes from. prepareData looks for a downloaded
 * file or a launch-supplied one, and requestResource asks the server for the unit's document or
 * video resource. A video URL is taken either straight from the resource or through an on-demand
 * client, and is wrapped for the chosen CDN line. The callbacks fill unitDoc, unitVideo, videoInfo
 * and mediaUrl, then report success or failure through notifyRecourseInfo, except where a local
 * file has already been reported. Later getters for URIs, keys and quality read that shared state.
 * Learn-progress methods go through PlayerInstance's learn-record provider, which may be null, so
 * each of them checks it first.
 */
package com.netease.edu.study.player.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.constant.CourseConst;
import com.netease.edu.model.course.CaptionMobVo;
import com.netease.edu.model.course.ChapterMobVo;
import com.netease.edu.model.course.ConfidentialDataDto;
import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LessonMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.model.course.UnitDocResourceMobVo;
import com.netease.edu.model.course.UnitVideoResourceMobVo;
import com.netease.edu.model.course.VideoLearnInfoAccessor;
import com.netease.edu.model.course.VideoLearnInfoAccessorCDNDecorator;
import com.netease.edu.player.resources.service.IOnDemand;
import com.netease.edu.player.resources.service.IVideoOnDemand;
import com.netease.edu.player.resources.service.OnDemandClient;
import com.netease.edu.player.resources.service.model.IVideoMediaResource;
import com.netease.edu.study.database.model.ChapterMobVoImpl;
import com.netease.edu.study.database.model.TermMobVoImpl;
import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.PlayerLaunchDataCourse;
import com.netease.edu.study.player.moduleconfig.ILearnRecordProvider;
import com.netease.edu.study.player.moduleconfig.IPlayerConfig;
import com.netease.edu.study.player.request.PlayerRequestManager;
import com.netease.edu.study.player.request.params.CourseGetLearnParams;
import com.netease.edu.study.player.request.result.CourseGetPdfLearnResult;
import com.netease.edu.study.player.request.result.CourseGetVideoLearnResult;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.encryption.Base64;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.StringUtil;
import com.netease.framework.util.StudyPrefHelper;

import java.io.File;
import java.util.List;

/**
 * 常规课程的单元：按单元 id 取视频（或文档）资源，在本地下载与在线资源之间选择播放地址，
 * 按设置选择清晰度，按选中的 CDN 线路改写地址，下载字幕；已参加课程时把学习进度交给学习记录服务
 */
public class PlayerDataGroupGeneral extends PlayerDataGroupLesson implements IOnDemand.Observer {

    /**
     * Log tag, also passed to the base error listener.
     */
    private static final String TAG = "PlayerDataGroupGeneral";

    /**
     * 非立即提交的学习进度至少间隔这么久（毫秒）才保存一次
     */
    private static final long SAVE_INTERVAL = 10 * 1000;

    /**
     * Caption language value that routes a subtitle to the English slot; every other language
     * value goes to the Chinese slot.
     */
    private static final int CAPTION_LANG_ENGLISH = 1;

    /**
     * Launch parameters; unit, lesson, term and content ids and the content-type flags are all
     * read from here.
     */
    private PlayerLaunchDataCourse course;

    /**
     * Cached term, null until getCourse loads it; checkStatus resets it so the next read reloads.
     */
    private TermMobVo term;

    /**
     * Latest video resource from the server; getStartPosition merges its learned time, and it
     * stays null for documents or before the response arrives.
     */
    private UnitVideoResourceMobVo unitVideo;

    /**
     * Latest document resource; getPdfUrl and isReady depend on it being non-null.
     */
    private UnitDocResourceMobVo unitDoc;

    /**
     * On-demand client of the latest signed video response; replaced on each such response, with
     * this group moved over as its observer.
     */
    private IVideoOnDemand videoOnDemand;

    /**
     * CDN-wrapped accessor of the current video resource; while null, quality switching, the
     * fallback URI and online decryption all give nothing.
     */
    private VideoLearnInfoAccessor videoInfo;

    /**
     * Starts as an empty string so getFallbackUri can call equals on it before any resource
     * arrives.
     */
    private String mediaUrl = "";

    /**
     * Local file to play, set by prepareData from the host's download records or the launch file
     * path.
     */
    private String localFilePath;

    /**
     * Size reported for the quality actually chosen; sent to the resource-size scope or to
     * notifyProgress.
     */
    private long mediaSize = 0;

    /**
     * Quality asked for by a switch; 0 makes chooseVideoUrl read the saved setting.
     */
    private int preferredRate = 0;

    /**
     * Time of the last learn-record save; starting at 0 lets the first throttled save through.
     */
    private long lastSaveTime = 0;

    /**
     * Id of the pending resource request, cancelled before a new request starts and in
     * unregisterObserver.
     */
    private int resourceRequestId = 0;

    /**
     * Content id to request; 0 or less falls back to the launch content id.
     */
    private long playContentId;

    public PlayerDataGroupGeneral(PlayerLaunchDataCourse launchData) {
        super(launchData);
        course = launchData;
        // The same key PlayerDataManager registers this group under.
        lessonKey = launchData.getLessonKey();
    }

    /**
     * Returns itself so callers holding the base type reach this API; the ykt and yoc subclasses
     * inherit it.
     */
    @Override
    public PlayerDataGroupGeneral getGeneralDataGroup() {
        return this;
    }

    /**
     * 课程学期，取自课程详情缓存；没有缓存时为 null
     */
    public TermMobVo getCourse() {
        // Loaded lazily; if the cache has nothing, term stays null and the next call tries again.
        if (term == null) {
            term = TermMobVoImpl.doLoad(course.getTermId());
        }
        return term;
    }

    /**
     * 正在播放的单元
     */
    public LessonUnitMobVo getLessonInfo() {
        // Built fresh from launch data on every call; nothing is cached.
        LessonUnitMobVo unit = new LessonUnitMobVo();
        unit.setId(course.getUnitId());
        unit.setTermId(course.getTermId());
        unit.setLessonId(course.getLessonId());
        unit.setContentId(course.getContentId());
        unit.setName(course.getLessonName());
        // Flags are tested in order: pdf gives 2, rich text 3, discuss 6, anything else, such as
        // video or audio, 1.
        unit.setContentType(course.isPdf() ? 2 : course.isRichText() ? 3 : course.isDiscuss() ? 6 : 1);
        unit.setViewStatus(CourseConst.VIEW_STATUS_LEARNING);
        return unit;
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // 加载资源
    // ////////////////////////////////////////////////////////////////////////////////

    public void setPlayParams(int courseType, long courseId, long contentId) {
        setPlayParams(courseType, courseId, contentId, 0);
    }

    /**
     * 课程由启动参数确定；videoRate 为切换后要播放的清晰度，0 表示按设置选择
     */
    public void setPlayParams(int courseType, long courseId, long contentId, int videoRate) {
        // courseType and courseId are not stored; only the content id and rate affect the next
        // request.
        playContentId = contentId;
        preferredRate = videoRate;
    }

    public void requestData(int courseType, long courseId, long contentId) {
        requestData(courseType, courseId, contentId, 0);
    }

    public void requestData(int courseType, long courseId, long contentId, int videoRate) {
        // Parameters are stored first because requestResource reads playContentId.
        setPlayParams(courseType, courseId, contentId, videoRate);
        requestResource(course.getTermId());
    }

    /**
     * 课程绑定在组合学期下时，用组合学期请求
     */
    public void requestSessionData(int courseType, long termId, long contentId, int videoRate) {
        // Only the request's term changes; learn records and the catalog keep using the launch
        // term.
        setPlayParams(courseType, course.getCourseId(), contentId, videoRate);
        requestResource(termId);
    }

    /**
     * 已下载时直接用本地文件，否则等在线资源请求的结果
     */
    public void loadVideoResource() {
        // Sets hasLocalFile; when true, success is reported here and the resource callbacks skip
        // their own report.
        prepareData();
        if (commonData.hasLocalFile()) {
            notifyRecourseInfo(true);
        }
    }

    public void load(int courseType, long courseId, long contentId) {
        requestData(courseType, courseId, contentId);
        loadVideoResource();
    }

    /**
     * 按 setPlayParams 给出的参数加载
     */
    protected void loadPlayData() {
        // Uses the launch term, unlike requestSessionData.
        requestResource(course.getTermId());
        loadVideoResource();
    }

    @Override
    public void refreshUrls() {
        requestResource(course.getTermId());
    }

    @Override
    public void initPlayer(Context context) {
        // The context is not used; starting the player only re-requests the resource.
        refreshUrls();
    }

    private void requestResource(long termId) {
        // The earlier request is cancelled by its id before another is sent.
        RequestManager.getInstance().cancelRequest(resourceRequestId);
        long contentId = playContentId > 0 ? playContentId : course.getContentId();
        CourseGetLearnParams params = new CourseGetLearnParams(termId, course.getLessonId(), course.getUnitId(), contentId);
        // Pdf units use the document request, video and audio units the video request; other types
        // such as rich text or discuss send nothing, and isReady treats them as ready.
        if (course.isPdf()) {
            resourceRequestId = PlayerRequestManager.getInstance().requestPdfLearn(params, new Response.Listener<CourseGetPdfLearnResult>() {
                @Override
                public void onResponse(CourseGetPdfLearnResult response) {
                    onDocResource(response.getUnitResourceVo());
                }
            }, new ResourceErrorListener());
        } else if (course.isVideo() || course.isAudio()) {
            resourceRequestId = PlayerRequestManager.getInstance().requestVideoLearn(params, new Response.Listener<CourseGetVideoLearnResult>() {
                @Override
                public void onResponse(CourseGetVideoLearnResult response) {
                    onVideoResource(response.getUnitResourceVo());
                }
            }, new ResourceErrorListener());
        }
    }

    private void onDocResource(UnitDocResourceMobVo doc) {
        unitDoc = doc;
        // Page count comes from the server even when a local copy will be shown.
        pdfControllerData.setPageCount(doc.getNumOfPages());
        // With a local file, loadVideoResource has already reported success.
        if (!commonData.hasLocalFile()) {
            notifyRecourseInfo(true);
        }
    }

    /**
     * 配置使用点播服务且有签名时，地址向点播服务获取；否则直接用单元资源中的地址
     */
    private void onVideoResource(UnitVideoResourceMobVo video) {
        unitVideo = video;
        // Subtitles are fetched before the local-file check, so downloaded videos get them too.
        downloadSubtitles(video);
        if (commonData.hasLocalFile()) {
            return;
        }
        IPlayerConfig config = PlayerInstance.getInstance().getPlayerConfig();
        // Both conditions must hold for the on-demand path: the config enables the service and the
        // signature is non-empty; otherwise the resource's own URLs are used.
        if (config.isUseVodService() && !TextUtils.isEmpty(video.getSignature())) {
            // The previous client loses this observer, so its result no longer reaches this group.
            if (videoOnDemand != null) {
                videoOnDemand.removeObserver(this);
            }
            // The content id follows the same rule as requestResource.
            videoOnDemand = OnDemandClient.create(IVideoOnDemand.class, playContentId > 0 ? playContentId : course.getContentId(), video.getSignature());
            videoOnDemand.addObserver(this);
            videoOnDemand.asyncGetMediaResource();
        } else {
            setVideoInfo(video);
        }
    }

    @Override
    public void onOnDemandReady(boolean successful) {
        // Detaches before handling the result; each new signed response makes a new client.
        videoOnDemand.removeObserver(this);
        if (successful) {
            // Wraps the service resource so the rest of the class reads it like a server resource.
            setVideoInfo(new MediaResourceAccessor(videoOnDemand.getMediaResource()));
        } else {
            notifyRecourseInfo(false);
        }
    }

    private void setVideoInfo(VideoLearnInfoAccessor info) {
        // Every URL read afterwards, in chooseVideoUrl and getFallbackUri, goes through the CDN
        // decorator built on cdnIpGetter.
        videoInfo = new VideoLearnInfoAccessorCDNDecorator(info, cdnIpGetter);
        chooseVideoUrl();
        // Failure is reported when neither quality yields a URL.
        notifyRecourseInfo(!TextUtils.isEmpty(mediaUrl));
        // Copied into a final local for the worker thread; later changes to mediaUrl do not reach
        // it.
        final String url = mediaUrl;
        // CDN point resolution runs on its own thread after the resource has been reported.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CDNInfoManager.getInstance().resolveCdnPoints(url);
            }
        }).start();
    }

    /**
     * 清晰度：优先用切换时指定的，否则用设置中的；该清晰度没有地址时换另一个
     */
    private void chooseVideoUrl() {
        // Example: preferredRate 0 and setting 2 tries the high URL first; any rate other than 2
        // reads the fluent URL.
        int rate = preferredRate > 0 ? preferredRate : StudyPrefHelper.getVideoRate();
        String url = rate == 2 ? videoInfo.getHighQualityVideoUrl() : videoInfo.getFluentQualityVideoUrl();
        if (TextUtils.isEmpty(url)) {
            // One fallback only: with setting 2 and an empty high URL, rate becomes 1 and the
            // fluent URL is tried; if that is empty too, setVideoInfo reports failure.
            rate = rate == 2 ? 1 : 2;
            url = rate == 2 ? videoInfo.getHighQualityVideoUrl() : videoInfo.getFluentQualityVideoUrl();
        }
        mediaUrl = StringUtil.nullToEmpty(url);
        // Size follows the rate actually used, not the one asked for.
        mediaSize = rate == 2 ? videoInfo.getHighQualityVideoSize() : videoInfo.getFluentQualityVideoSize();
        if (videoControllerData != null) {
            // byUser is false, so a fallback rate is shown but not written to the saved setting.
            videoControllerData.setVideoRate(rate, false);
        }
    }

    /**
     * 中英文字幕各取一个，下载到缓存目录后交给视频控制数据
     */
    private void downloadSubtitles(UnitVideoResourceMobVo video) {
        // The mp4 list wins when non-empty; otherwise the flv list is used, even if it is empty.
        List<CaptionMobVo> captions = video.getMp4Caption() != null && !video.getMp4Caption().isEmpty()
                ? video.getMp4Caption() : video.getFlvCaption();
        // Without video controller data there is nowhere to hand the files, so nothing is
        // downloaded.
        if (captions == null || videoControllerData == null) {
            return;
        }
        File dir = new File(BaseApplication.getInstance().getCacheDir(), "subtitle");
        for (final CaptionMobVo caption : captions) {
            if (TextUtils.isEmpty(caption.getUrl())) {
                continue;
            }
            // Named by unit id and language, so two captions with the same language write one path
            // and the later response fills the slot.
            File file = new File(dir, course.getUnitId() + "_" + caption.getLang() + ".srt");
            // Created only once a caption with a URL is found.
            dir.mkdirs();
            RequestManager.getInstance().downloadFile(caption.getUrl(), file.getPath(), new Response.Listener<File>() {
                @Override
                public void onResponse(File response) {
                    if (caption.getLang() == CAPTION_LANG_ENGLISH) {
                        videoControllerData.setEngSubtitle(response);
                    } else {
                        videoControllerData.setChiSubtitle(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed download is only logged; the subtitle slot keeps its previous
                    // value.
                    NTLog.warn(TAG, "subtitle download failed: " + error);
                }
            });
        }
    }

    /**
     * 向宿主查找已下载的文件，没有时用启动参数给出的文件
     */
    @Override
    public void prepareData() {
        // Only pdf, audio and video units are looked up; other types return before the launch-file
        // check.
        if (course.isPdf()) {
            loadDownloadedPdf(course.getCourseType(), course.getCourseId(), getSourceId());
            localFilePath = getPdfPath();
        } else if (course.isAudio()) {
            loadDownloadedAudio(course.getCourseType(), course.getCourseId(), getSourceId());
            localFilePath = getAudioPath();
        } else if (course.isVideo()) {
            loadDownloadedVideo(course.getCourseType(), course.getCourseId(), getSourceId());
            // For video the path is the first element of the downloaded pair, whose second element
            // is the ConfidentialDataDto.
            localFilePath = downloadedVideo == null ? null : downloadedVideo.first;
        } else {
            return;
        }
        String filePath = course.getFilePath();
        // The launch file is used only when the host found nothing and the file exists on disk;
        // its pair carries null in place of a ConfidentialDataDto.
        if (!commonData.hasLocalFile() && !TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            localFilePath = filePath;
            downloadedVideo = new Pair<String, ConfidentialDataDto>(filePath, null);
            commonData.setHasLocalFile(true);
        }
    }

    /**
     * 有本地文件时为它的路径，否则为在线地址
     */
    @Override
    public Uri getPlayUri() {
        // The local path is parsed as is; the online URI may be null before a resource arrives.
        return commonData.hasLocalFile() ? Uri.parse(localFilePath) : getVideoUri();
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // 学习进度
    // ////////////////////////////////////////////////////////////////////////////////

    /**
     * 保存单元学习进度：视频为毫秒，文档为页码。非立即提交时限制保存频率
     */
    public void updateLearnRecord(long mediaLength, boolean immediately) {
        // With no provider nothing is saved and the throttle time is left alone.
        ILearnRecordProvider provider = PlayerInstance.getInstance().getLearnRecordProvider();
        if (provider == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: last save at 1000 ms, a call at 8000 is skipped and one at 12000 saves;
        // immediate saves always pass and restart the 10 s window.
        if (!immediately && now - lastSaveTime < SAVE_INTERVAL) {
            return;
        }
        lastSaveTime = now;
        // The course id is passed on its own and again, paired with the term id.
        provider.saveUnitLearnRecord(course.getCourseId(), new Pair<Long, Long>(course.getCourseId(), course.getTermId()),
                mediaLength, getLessonInfo());
    }

    /**
     * 起播位置（秒）：重新加载（切换清晰度或线路）时接着当前位置，否则为启动参数给出的位置，
     * 都没有时为本地学习记录与服务端进度合并后的进度
     */
    public long getStartPosition() {
        // A position above 0 means the player already ran, so a reload resumes there: 95300 ms
        // gives 95 s.
        if (getCurrentPosition() > 0) {
            return getCurrentPosition() / 1000;
        }
        // Only a 0 from the launch start position falls through to the learn records.
        long position = takeStartPositionSeconds();
        ILearnRecordProvider provider = PlayerInstance.getInstance().getLearnRecordProvider();
        if (position == 0 && provider != null) {
            // With a server resource, the local record is merged with its timestamp and learned
            // time (seconds times 1000 gives ms); without one, only the local record is read.
            LearnRecordUnit record = unitVideo == null ? provider.getLearnRecordUnit(course.getUnitId())
                    : provider.mergeUnit(course.getTermId(), course.getCourseId(), unitVideo.getLastLearnedTimestamp(),
                    unitVideo.getVideoLearnTime() * 1000, getLessonInfo());
            if (record != null) {
                // A record found is returned even when its time is 0; e.g. 61500 ms gives 61.
                return record.getVideoElapseMilliseconds() / 1000;
            }
        }
        // Reached with a launch position, or with no provider or record: the server learned time
        // in seconds if a resource exists, else the position.
        return position == 0 && unitVideo != null ? unitVideo.getVideoLearnTime() : position;
    }

    /**
     * 目录（课程详情保存的章节）中本单元之后的第一个视频单元，没有时为 0
     */
    public long getNextUnitId() {
        // Chapters saved for the launch term; a null list gives 0.
        List<ChapterMobVo> chapters = ChapterMobVoImpl.doLoadList(course.getTermId());
        boolean passed = false;
        for (int i = 0; chapters != null && i < chapters.size(); i++) {
            List<LessonMobVo> lessons = chapters.get(i).getLessons();
            for (int j = 0; lessons != null && j < lessons.size(); j++) {
                for (LessonUnitMobVo unit : lessons.get(j).getUnits()) {
                    // passed is updated after this check, so the current unit itself is never
                    // returned; e.g. current video A, then doc B, then video C gives C.
                    if (passed && unit.isVideo()) {
                        return unit.getId();
                    }
                    // A unit id absent from the catalog leaves passed false, so the result is 0.
                    passed |= unit.getId() == course.getUnitId();
                }
            }
        }
        return 0;
    }

    @Override
    public boolean isLearned() {
        ILearnRecordProvider provider = PlayerInstance.getInstance().getLearnRecordProvider();
        // No provider or no record counts as not learned.
        LearnRecordUnit record = provider == null ? null : provider.getLearnRecordUnit(course.getUnitId());
        return record != null && record.isLearned();
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // 报名
    // ////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean isEnrolled() {
        // Either the launch flag or the cached term's enroll state counts; getCourse may load the
        // term here.
        return course.isJoined() || (getCourse() != null && getCourse().isEnroll());
    }

    /**
     * 已参加时不再报名，返回 false
     */
    @Override
    public boolean enrollCourse(Context context, IPlayerConfig.OnEnrollCourseListener listener) {
        if (isEnrolled()) {
            return false;
        }
        // True only means the request was handed to the config; the outcome goes to the listener.
        PlayerInstance.getInstance().getPlayerConfig().enrollTerm(course.getTermId(), listener);
        return true;
    }

    /**
     * 参加了课程的学员才保存学习记录
     */
    @Override
    public boolean isLocalPlayback() {
        return isEnrolled();
    }

    @Override
    public boolean isLiveStarted() {
        // Same test as isLocalPlayback.
        return isEnrolled();
    }

    /**
     * 企业课程没有付费或试看单元
     */
    @Override
    public boolean isFreeLesson() {
        return true;
    }

    @Override
    public boolean isTrialEnded() {
        return false;
    }

    /**
     * 报名等操作后重新读取学期并通知
     */
    @Override
    public void checkStatus() {
        // Clearing term makes the next isEnrolled reload it before listeners check it.
        term = null;
        notifyCourseListeners();
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // 播放地址与状态
    // ////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean isQualitySwitchable() {
        // Needs online playback and both quality URLs.
        return !commonData.hasLocalFile() && videoInfo != null
                && !TextUtils.isEmpty(videoInfo.getHighQualityVideoUrl())
                && !TextUtils.isEmpty(videoInfo.getFluentQualityVideoUrl());
    }

    @Override
    public String getVideoUrl() {
        return mediaUrl;
    }

    @Override
    public String getAudioUrl() {
        // Audio units reuse mediaUrl, chosen from the video resource as for video.
        return course.isAudio() ? mediaUrl : "";
    }

    @Override
    public String getPdfUrl() {
        return unitDoc == null ? "" : StringUtil.nullToEmpty(unitDoc.getDocumentUrl());
    }

    /**
     * 在线资源地址，文档课为文档地址（缓存文档的下载任务也按它认领）
     */
    @Override
    public Uri getVideoUri() {
        // Pdf units use the document URL; an empty string gives null rather than an empty URI.
        String url = course.isPdf() ? getPdfUrl() : mediaUrl;
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /**
     * 另一种清晰度的地址
     */
    @Override
    public Uri getFallbackUri() {
        if (videoInfo == null) {
            return null;
        }
        // Example: playing the high URL gives fluent; playing fluent, or nothing yet, gives high.
        String url = mediaUrl.equals(videoInfo.getHighQualityVideoUrl()) ? videoInfo.getFluentQualityVideoUrl()
                : videoInfo.getHighQualityVideoUrl();
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    @Override
    public long getVideoSize() {
        return mediaSize;
    }

    @Override
    public boolean hasVideoResource() {
        return commonData.hasLocalFile() || !TextUtils.isEmpty(mediaUrl);
    }

    @Override
    public boolean isReady() {
        // Rich-text and discuss units send no resource request, so they are ready at once.
        return commonData.hasLocalFile() || !TextUtils.isEmpty(mediaUrl) || unitDoc != null
                || course.isRichText() || course.isDiscuss();
    }

    @Override
    public boolean isVideoEncrypted() {
        // Local files decide by their stored key; online ones by the resource flag, false before
        // any resource.
        return commonData.hasLocalFile() ? hasDecryptionKey() : videoInfo != null && videoInfo.isVideoFileEncrypted();
    }

    /**
     * 本地文件用下载时保存的密钥，在线加密视频解开资源中的解密信息取得密钥；不加密时为 null
     */
    @Override
    public byte[] loadVideoKey() throws Exception {
        if (commonData.hasLocalFile()) {
            // Local files never consult videoInfo.
            return getDecryptionKey();
        }
        if (videoInfo == null || !videoInfo.isVideoFileEncrypted()) {
            return null;
        }
        // Built from the resource's decrypt data and client key version; a null DTO or empty key
        // gives null, otherwise the key is Base64-decoded to bytes.
        ConfidentialDataDto data = ConfidentialDataDto.fromDecryptData(videoInfo.getVideoDecryptData(),
                videoInfo.getClientEncryptKeyVersion());
        return data == null || TextUtils.isEmpty(data.getVideoDecryptionKey()) ? null : Base64.decode(data.getVideoDecryptionKey());
    }

    @Override
    public void loadResourceSize() {
        // With a resource-size scope, size and URL go there; otherwise notifyProgress gets the
        // size and 0.
        if (PlayerInstance.getInstance().getResourceSizeScope() != null) {
            PlayerInstance.getInstance().getResourceSizeScope().getVideoResourceSize(mediaSize, mediaUrl);
        } else {
            notifyProgress(mediaSize, 0);
        }
    }

    @Override
    public long getCurrentPosition() {
        // Audio controller data takes precedence whenever it is non-null.
        if (audioControllerData != null) {
            return audioControllerData.getCurrentPosition();
        }
        return videoControllerData == null ? 0 : videoControllerData.getCurrentPosition();
    }

    @Override
    public int getPlayStatus() {
        if (audioControllerData != null) {
            return audioControllerData.getPlayerStatus();
        }
        // 0 when no controller data exists.
        return videoControllerData == null ? 0 : videoControllerData.getPlayerStatus();
    }

    @Override
    public boolean isPlaying() {
        // 1 is the playing status in VideoControllerData's mapping.
        return getPlayStatus() == 1;
    }

    @Override
    public boolean isDownloaded() {
        return commonData.hasLocalFile();
    }

    /**
     * 已学进度（秒或页码），未知时为 0
     */
    @Override
    public int getDuration() {
        // -1 marks an unknown duration.
        return duration != -1 ? duration : 0;
    }

    @Override
    public void attachContext(Context context) {
    }

    /**
     * 下载项的资源 id：ykt 课程为课时，其余为单元
     */
    @Override
    public long getSourceId() {
        // prepareData looks downloads up by this id.
        return course.isYktCourse() ? course.getLessonId() : course.getUnitId();
    }

    @Override
    public String getLessonId() {
        return String.valueOf(course.getLessonId());
    }

    @Override
    public String getCourseId() {
        return String.valueOf(course.getCourseId());
    }

    @Override
    public long getContentId() {
        return course.getContentId();
    }

    @Override
    public long getLength() {
        // Same value as getContentId.
        return course.getContentId();
    }

    @Override
    public String getSourceTypeName() {
        return StringUtil.nullToEmpty(course.getWapUrl());
    }

    @Override
    public void unregisterObserver() {
        // After base cleanup, the pending request is cancelled and the group leaves the on-demand
        // client.
        super.unregisterObserver();
        RequestManager.getInstance().cancelRequest(resourceRequestId);
        if (videoOnDemand != null) {
            videoOnDemand.removeObserver(this);
        }
    }

    /**
     * Shared error handler for both resource requests.
     */
    private class ResourceErrorListener extends StudyErrorListenerImp {

        ResourceErrorListener() {
            super(TAG);
        }

        @Override
        public void onError(int requestType, String errorCode, VolleyError error, boolean showToast) {
            // showToast is always passed as false, whatever the caller asked.
            super.onError(requestType, errorCode, error, false);
            // With a local file the failed request does not stop playback, so no failure is
            // reported.
            if (!commonData.hasLocalFile()) {
                notifyRecourseInfo(false);
            }
        }
    }

    /**
     * 点播服务的媒体资源：清晰度 1 流畅，2 高清
     */
    private static class MediaResourceAccessor implements VideoLearnInfoAccessor {

        /**
         * Read on each call; nothing from it is copied.
         */
        private final IVideoMediaResource resource;

        MediaResourceAccessor(IVideoMediaResource resource) {
            this.resource = resource;
        }

        @Override
        public String getFluentQualityVideoUrl() {
            return resource.getVideoUrl(1);
        }

        @Override
        public long getFluentQualityVideoSize() {
            return resource.getVideoSize(1);
        }

        @Override
        public String getHighQualityVideoUrl() {
            return resource.getVideoUrl(2);
        }

        @Override
        public long getHighQualityVideoSize() {
            return resource.getVideoSize(2);
        }

        @Override
        public boolean isVideoPublic() {
            // Public and encrypted are always opposite.
            return !resource.isEncrypted();
        }

        @Override
        public boolean isVideoNeedCDNAuthentication() {
            // Service URLs never ask for CDN authentication.
            return false;
        }

        @Override
        public boolean isVideoFileEncrypted() {
            return resource.isEncrypted();
        }

        @Override
        public String getVideoDecryptData() {
            return resource.getDecryptData();
        }

        @Override
        public int getClientEncryptKeyVersion() {
            return resource.getEncryptKeyVersion();
        }
    }
}
