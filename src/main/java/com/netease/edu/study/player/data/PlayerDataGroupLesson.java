/*
 * Abstract base for the playback data of one lesson that is a video, a PDF or an audio file. The
 * constructor creates only the controller data matching the lesson kind and registers with
 * XFileDownloader; unregisterObserver cancels the request and unregisters. The loadDownloaded*
 * methods look up local copies and set commonData's local-file flag together with downloadedVideo,
 * pdfPath or audioPath, which getPlayUri and the decryption-key methods then read.
 * syncPlayerPosition turns the active controller's position into a learn record or into the
 * inherited duration field. Listener sets fan out course, PDF and play-next events.
 */
package com.netease.edu.study.player.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.netease.edu.model.course.ConfidentialDataDto;
import com.netease.edu.model.course.VideoLearnInfoAccessorCDNDecorator;
import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.PlayerLaunchData;
import com.netease.edu.study.player.moduleconfig.IPlayerConfig;
import com.netease.edu.study.player.statistics.PlayerStatistics;
import com.netease.edu.study.player.util.XFileDownloader;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.xdownload.task.XTask;
import com.netease.framework.encryption.Base64;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.StringUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 播放条目数据封装-对应 单一课程（视频，pdf）
 *
 */
public abstract class PlayerDataGroupLesson extends PlayerDataGroupBase implements
        VideoControllerDataInterface, XFileDownloader.DownloadListener {
    /**
     * first is the local video path that getPlayUri parses; second carries the decryption key. It
     * starts as ("", null), so hasDecryptionKey is false until a download is found. The
     * loadDownloaded* methods may replace it with null.
     */
    protected Pair<String, ConfidentialDataDto> downloadedVideo = new Pair<>("", null);
    /**
     * Set by loadDownloadedPdf and used by getTitle when the base title is empty.
     */
    private String pdfPath;// 下载的pdf本地路径
    private String audioPath;

    protected int lastSeekPosition = 0;
    protected int lastPlayPosition = 0;

    /**
     * Only loadDownloadedVideo and loadDownloadedVideoByType write this. getDownloadType reports
     * any value other than 2 as 1, including the initial 0.
     */
    private int downloadType;
    /**
     * Cancelled in unregisterObserver; this class never changes it from 0.
     */
    private int requestId = 0;

    // /////////////////////////////////////////////////////////////////////////
    // 观察者注册相关
    // /////////////////////////////////////////////////////////////////////////
    private HashSet<OnCourseListener> courseListeners = new HashSet<OnCourseListener>();
    /**
     * Each set is a HashSet, so adding the same listener twice registers it once, and callbacks
     * run in no fixed order.
     */
    private HashSet<OnDownloadPdfListener> pdfDownloadListeners = new HashSet<OnDownloadPdfListener>();
    private HashSet<OnGetRecourseInfoListener> recourseInfoListeners = new HashSet<OnGetRecourseInfoListener>();
    private HashSet<OnGetPdfEntryptListener> pdfEncryptListeners = new HashSet<OnGetPdfEntryptListener>();
    private HashSet<OnPlayNextLessonListener> playNextListeners = new HashSet<OnPlayNextLessonListener>();

    protected String lessonKey;
    protected PdfControllerData pdfControllerData;
    /**
     * Built in the constructor.
     */
    protected VideoLearnInfoAccessorCDNDecorator.CDNIpGetter cdnIpGetter;

    public abstract long getSourceId();
    public abstract String getLessonId();
    public abstract String getCourseId();
    public abstract boolean isFreeLesson();

    public abstract boolean isLearned();
    public abstract int getPlayStatus();
    
    public abstract void prepareData();
    
    public abstract boolean isDownloaded();
    public abstract boolean isPlaying();
    public abstract boolean enrollCourse(Context context, IPlayerConfig.OnEnrollCourseListener listener);
    public abstract boolean isEnrolled();
    public abstract byte[] loadVideoKey() throws Exception;
    public abstract boolean isVideoEncrypted();
    public abstract boolean isLocalPlayback();


    @Override
    public abstract long getLength();
    public abstract long getCurrentPosition();

    public abstract boolean isLiveStarted();
    public abstract String getVideoUrl();
    public abstract String getPdfUrl();

    public abstract String getAudioUrl();
    public abstract void refreshUrls();
    public abstract boolean isTrialEnded();
    public abstract void checkStatus();
    public abstract void initPlayer(Context context);

    /**
     * Defaults to null. syncPlayerPosition calls the matching getter for Ykt, Yoc and general
     * courses, so a subclass used for that course kind must override it.
     */
    public PlayerDataGroupYkt getYktDataGroup() {
        return null;
    }

    public PlayerDataGroupYoc getYocDataGroup() {
        return null;
    }

    public PlayerDataGroupGeneral getGeneralDataGroup() {
        return null;
    }

    protected AudioControllerData audioControllerData;
    protected VideoControllerData videoControllerData;

    /**
     * The checks run PDF first, then audio, with video as the fallback. Exactly one of the three
     * controller fields ends up non-null, and the other two stay null for the object's lifetime.
     */
    public PlayerDataGroupLesson(PlayerLaunchData launchData) {
        super(launchData);
        XFileDownloader.getInstance().addListener(this);
        if(this.launchData.asCourse().isPdf()){
            pdfControllerData = new PdfControllerData();
        } else if(this.launchData.asCourse().isAudio()){
            audioControllerData = new AudioControllerData();
        }else{
            videoControllerData = new VideoControllerData();
            videoControllerData.setOrientationChangeButtonShown(launchData.isOrientationChangeButtonShown());
            videoControllerData.setAnchorTimes(launchData.getAnchorTimes());
            videoControllerData.addOnPlayerStatusListener(PlayerStatistics.getInstance().getPlayerListener(this));
        }

        // Asks CDNInfoManager on every call, so callers always get its current value rather than
        // one captured at construction.
        cdnIpGetter = new VideoLearnInfoAccessorCDNDecorator.CDNIpGetter() {
            @Override
            public String getCdnIp() {
                return CDNInfoManager.getInstance().getCdnIp();
            }
        };
    }

    @Override
    public boolean isVideoPrepared() {
        // PDF and audio lessons have no video controller, so they always report false.
        return videoControllerData != null && videoControllerData.isPrepared();
    }

    @Override
    public PlayerDataGroupLesson getLessonGroup() {
        return this;
    }

    @Override
    public void unregisterObserver() {
        super.unregisterObserver();
        // Undoes the constructor's downloader registration. Without this, XFileDownloader keeps
        // calling onTasksUpdated on a discarded object.
        RequestManager.getInstance().cancelRequest(requestId);
        XFileDownloader.getInstance().removeListener(this);
        if(videoControllerData != null){
            videoControllerData.removeOnPlayerStatusListener(PlayerStatistics.getInstance().getPlayerListener(null));
        }
    }

    @Override
    public String getDescription() {
        // nullToEmpty keeps a null base description from showing up as the text "null".
        return StringUtil.nullToEmpty(super.getDescription()) + ", source type = lesson";
    }

    /**
     * Each downloader task whose key contains the video Uri's text fires the PDF download
     * listeners. Custom status 8 passes true with the task's custom file name; any other status
     * passes false and null.
     */
    @Override
    public void onTasksUpdated(Map<String, XTask> taskMap) {
        // 下载状态发生变化
        for (String key : taskMap.keySet()) {
            // With no video Uri nothing can match, so the loop stops at once.
            if (getVideoUri() == null) {
                break;
            }
            if (!key.contains(getVideoUri().toString())) {
                continue;
            }

            XTask task = taskMap.get(key);
            // 8 表示下载成功
            if (task.getCustomStatus() == 8) {
                NTLog.info("PlayerDataGroupLesson", "Pdf download success");
                notifyPdfDownloaded(true, new File(task.mCustomFileName));
            } else {
                NTLog.info("PlayerDataGroupLesson", "Pdf download fialed");
                notifyPdfDownloaded(false, null);
            }
        }
    }

    @Override
    public Set<XTask> selectTasksToCancel(Map<String, XTask> taskMap) {
        // Returns an empty set, so this listener never asks the downloader to cancel a task.
        return new HashSet<XTask>();
    }

    @Override
    public VideoControllerData getVideoControllerData() {
        return videoControllerData;
    }
    
    /**
     * Returns the course's start time, or 0 when there is no launch data or course.
     */
    public long getVideoDuration() {
        if (launchData != null && launchData.asCourse() != null) {
            return launchData.asCourse().getStartTime();
        } else {
            return 0L;
        }
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        // Autoplay is changed only when the launch data shows the orientation button; otherwise
        // the call does nothing.
        if (launchData != null && launchData.isOrientationChangeButtonShown()) {
            if (commonData != null) {
                commonData.setAutoPlay(autoPlay);
            }
        }
    }
    
	@Override
	public PlayerCommonData getCommonData() {
		return this.commonData;
	}

	public PdfControllerData getPdfControllerData() {
        return pdfControllerData;
    }

    public AudioControllerData getAudioControllerData(){
        return audioControllerData;
    }

    public String getLessonKey() {
        return lessonKey;
    }

    /**
     * 获取播放地址。 判断是否存在可用的本地文件，如果有，返回本地文件地址；否则返回视频原地址。
     */
    public Uri getPlayUri() {
        // Without a local file the network Uri is returned. With a local file, the local path is
        // used in preview mode or when downloads are allowed; in any other case the result is
        // null.
        if (commonData.hasLocalFile()) {
            // 有可用的本地视频
            if (isPreviewMode()) {
                return Uri.parse(downloadedVideo.first);
            } else if (isDownloadAllowed()) {
                return Uri.parse(downloadedVideo.first);
            }
        } else {
            // 无可用的本地视频，使用网络视频
            return getVideoUri();
        }

        return null;
    }

    /**
     * 是否存在本地视频的解密信息。
     */
    public boolean hasDecryptionKey() {
    	// Needs all three: the local-file flag, a non-null pair and key data in the pair.
    	return commonData.hasLocalFile() && (downloadedVideo != null) && (downloadedVideo.second != null);
    }

    /**
     * 获取本地视频的解密密码，不存在时返回null。
     */
    public byte[] getDecryptionKey() throws Exception {
        // An empty or missing key gives null; a non-empty key is Base64-decoded, and a decoding
        // error is thrown to the caller.
        if (commonData.hasLocalFile() && downloadedVideo.second != null) {
            String key = downloadedVideo.second.getVideoDecryptionKey();
            if (!TextUtils.isEmpty(key)) {
                return Base64.decode(key);
            }
        }

        return null;
    }

    @Override
    public String getTitle() {
        // When the base title is empty, the PDF path is used as the title; when that is empty too,
        // the result is "".
        String title = super.getTitle();

        if (TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(pdfPath)) {
                title = "";
            } else {
                title = pdfPath;
            }
        }
        return title;

    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    /**
     * Playability follows the launch data's choose-video-button flag.
     */
    public boolean isPlayable() {
        return launchData.isShowChooseVideoButton();
    }



    /**
     * Empty hook; subclasses may override it.
     */
    public void onTimeChanged(long duration) {
    }
    
    public void notifyPlayNext() {
        notifyPlayNextLesson();
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // 缓存pdf到本地
    // ////////////////////////////////////////////////////////////////////////////////
    /**
     * 缓存pdf到本地
     */
    public void cachePdf(String url, long sourceId, int termId) {
        // The flag is cleared before the download starts. The result comes back through
        // onTasksUpdated to the PDF download listeners.
        NTLog.info("PlayerDataGroupLesson", "缓存pdf到缓存");
        getCommonData().setHasLocalFile(false);
        XFileDownloader.getInstance().downloadPdf(url, sourceId, termId, true);
    }

    /**
     * 获取离线视频下载类型
     */
    public int getDownloadType() {
        // Only 2 is reported as 2; every other value becomes 1.
        return downloadType == 2 ? 2
                : 1;
    }

    /**
     * 加载本地已经下载的离线视频
     */
    public void loadDownloadedVideo(int courseType, long id, long partId) {
        // Tries download type 1 first and falls back to type 2. The first non-empty path wins and
        // sets the video rate, downloadType and the local-file flag. Needs a video lesson, because
        // videoControllerData is used without a null check.
        downloadedVideo = PlayerInstance.getInstance().getPlayerConfig().findDownloadedVideo(courseType, id, partId,
                1);

        if (downloadedVideo != null && !TextUtils.isEmpty(downloadedVideo.first)) {
            // 存在离线视频
            videoControllerData.setVideoRate(1, false);
            downloadType = 1;
            commonData.setHasLocalFile(true);
        } else {
            downloadedVideo = PlayerInstance.getInstance().getPlayerConfig().findDownloadedVideo(courseType, id, partId,
                    2);

            if (downloadedVideo != null && !TextUtils.isEmpty(downloadedVideo.first)) {
                // 存在离线视频
                videoControllerData.setVideoRate(2, false);
                downloadType = 2;
                commonData.setHasLocalFile(true);
            } else {
                // Neither type was found; downloadType keeps its previous value.
                commonData.setHasLocalFile(false);
            }
        }
    }

    /**
     * Same as loadDownloadedVideo but for one given type, which is stored in downloadType when
     * found.
     */
    public void loadDownloadedVideoByType(int courseType, long id, long partId, int type) {
        downloadedVideo = PlayerInstance.getInstance().getPlayerConfig().findDownloadedVideo(courseType, id, partId,
                type);

        if (downloadedVideo != null && !TextUtils.isEmpty(downloadedVideo.first)) {
            // 存在离线视频
            videoControllerData.setVideoRate(type, false);
            downloadType = type;
            commonData.setHasLocalFile(true);
        } else {
            commonData.setHasLocalFile(false);
        }
    }

    /**
     * Looks up by termId and also passes termId to setVideoRate. downloadType is left unchanged.
     */
    public void loadDownloadedVideoWithTerm(int courseType, long id, long partId, int termId) {
        downloadedVideo = PlayerInstance.getInstance().getPlayerConfig()
                .findDownloadedVideoWithTermId(courseType, id, partId, termId);

        if (downloadedVideo != null && !TextUtils.isEmpty(downloadedVideo.first)) {
            // 存在离线视频
            videoControllerData.setVideoRate(termId, false);
            commonData.setHasLocalFile(true);
        } else {
            commonData.setHasLocalFile(false);
        }
    }

    /**
     * 加载本地已下载的PDF
     */
    public void loadDownloadedPdf(int courseType, long id, long partId) {
        // Overwrites pdfPath even with an empty result, so an old path does not outlive a failed
        // lookup.
        pdfPath = PlayerInstance.getInstance().getPlayerConfig().findDownloadPdf(courseType, id, partId);

        if (!TextUtils.isEmpty(pdfPath)) {
            commonData.setHasLocalFile(true);
        } else {
            commonData.setHasLocalFile(false);
        }
    }

    /**
     * 加载本地已下载的音频
     */
    public void loadDownloadedAudio(int courseType, long id, long partId) {
        // Same pattern as loadDownloadedPdf, for the audio path.
        audioPath = PlayerInstance.getInstance().getPlayerConfig().findDownloadAudio(courseType, id, partId);

        if (!TextUtils.isEmpty(audioPath)) {
            commonData.setHasLocalFile(true);
        } else {
            commonData.setHasLocalFile(false);
        }
    }


    /**
     * 提交学习时长
     */
    @Override
    public void updateDuration(boolean immediately) {
        // Always reports the current position, never the start.
        syncPlayerPosition(false, immediately);
    }

    /**
     *
     * @param fromBeginning 是否从头开始播放
     * @param immediately   是否立即提交
     */
    public void syncPlayerPosition(boolean fromBeginning,boolean immediately){
            // Not local playback: the inherited duration field is only updated and nothing is
            // submitted here. Local playback: a learn record is sent to the course-specific group.
            // In both cases a PDF counts pages from 1, so the first page (index 0) gives 1.
            if(!isLocalPlayback()){
                if(launchData.asCourse().isPdf()){
                    duration = pdfControllerData.getCurrentPage() + 1;
                }else if(launchData.asCourse().isVideo()){
                    // Accepts status 1 or 2, or status 4 with a position above 0; otherwise
                    // duration keeps its old value.
                    if (videoControllerData.getPlayerStatus() == 1
                            || videoControllerData.getPlayerStatus() == 2
                            || (videoControllerData.getPlayerStatus() == 4
                            && videoControllerData.getCurrentPosition() > 0)) {
                        if(fromBeginning){
                            duration = 0;
                        }else{
                            if (videoControllerData != null) {
                                // Milliseconds to whole seconds; for example, 125400 ms gives 125.
                                duration = videoControllerData.getCurrentPosition() / 1000;
                            }
                        }
                    }
                }else if(launchData.asCourse().isAudio()){
                    // Same status rule as the video branch, guarded against a missing audio
                    // controller.
                    if (audioControllerData != null && (audioControllerData.getPlayerStatus() == 1
                            || audioControllerData.getPlayerStatus() == 2
                            || (audioControllerData.getPlayerStatus() == 4
                            && audioControllerData.getCurrentPosition() > 0))) {
                        if(fromBeginning){
                            duration = 0;
                        }else{
                            if (audioControllerData != null) {
                                // The seconds value is cast to int to fit the duration field.
                                duration = (int) (audioControllerData.getCurrentPosition() / 1000);
                            }
                        }
                    }
                }
            }else{
                // Unlike the branch above, this holds milliseconds for video and audio, but a page
                // number for a PDF.
                long mediaLength = 0;
                if(launchData.asCourse().isPdf()){
                    mediaLength = pdfControllerData.getCurrentPage() + 1;
                }else if(launchData.asCourse().isVideo()){
                    // The exact negation of the accepted statuses, so a record is skipped rather
                    // than sent with a stale position.
                    if (videoControllerData.getPlayerStatus() != 1
                                && videoControllerData.getPlayerStatus() != 2
                                && !(videoControllerData.getPlayerStatus() == 4
                                && videoControllerData.getCurrentPosition() > 0)) {
                            return;
                    }
                    else {
                        if(fromBeginning){
                            mediaLength = 0;
                        }else{
                            mediaLength = videoControllerData.getCurrentPosition();
                        }
                    }
                }else if(!launchData.asCourse().isPdf() && launchData.asCourse().isAudio()
                        && audioControllerData != null){
                    if (audioControllerData.getPlayerStatus() != 1
                            && audioControllerData.getPlayerStatus() != 2
                            && !(audioControllerData.getPlayerStatus() == 4
                            && audioControllerData.getCurrentPosition() > 0)) {
                        return;
                    }
                    else {
                        if(fromBeginning){
                            mediaLength = 0;
                        }else{
                            mediaLength = audioControllerData.getCurrentPosition();
                        }
                    }
                }
                // If the course is none of these three kinds, the computed mediaLength is dropped.
                if(launchData.asCourse().isYktCourse()){
                    getYktDataGroup().updateLearnRecord(mediaLength, immediately);
                }else if(launchData.asCourse().isYocCourse()){
                    getYocDataGroup().updateLearnRecord(mediaLength,immediately);
                }else if(launchData.asCourse().isGeneralCourse()){
                    // For general courses, restarting from the beginning reports the video
                    // controller's learned time instead of 0.
                    if(fromBeginning && getVideoControllerData() != null) {
                        mediaLength = getVideoControllerData().getLearnedTime();
                    }
                    getGeneralDataGroup().updateLearnRecord(mediaLength,immediately);
                }
            }
    }

    /**
     * Scales duration by the unplayed share of the total. For example, duration 100, total 600 and
     * playTime 150 give (600-150)*100/600 = 75. Multiplying before dividing keeps the integer
     * result exact. A total or play time of 0 or less leaves duration unscaled.
     */
    public void notifyProgress(long duration, long playTime) {
        long totalDuration = getDuration();

        if (totalDuration > 0 && playTime > 0) {
            duration = (totalDuration - playTime) * duration / totalDuration;
        }

        dispatchNetWorkConnectedChange(true, duration);
    }

    public void updateProgressWithDuration(long duration, long timeLength) {
        long playTime = 0;
        // timeLength arrives in seconds and is compared with millisecond positions, so it is
        // converted first.
        timeLength *= 1000;// 毫秒

        // For audio lessons, the player's own position and any positive duration replace the
        // defaults.
        if (audioControllerData != null) {
            playTime = audioControllerData.getCurrentPosition();

            if(audioControllerData.getDuration() > 0){
                timeLength = audioControllerData.getDuration();
            }
        }

        // A negative position falls back to getDuration() converted to milliseconds.
        if (playTime < 0) {
            playTime = getDuration() * 1000L;// 毫秒
        }

        if (timeLength > 0 && playTime > 0) {
            // For example, duration 100, timeLength 600000 ms and playTime 150000 ms give
            // 450000*100/600000 = 75.
            duration = (timeLength - playTime) * duration / timeLength;
        }

        dispatchNetWorkConnectedChange(true, duration);
    }

    /**
     * Cuts the play URL at the first "ak=" or "download=" parameter. For example,
     * "h/v.mp4?ak=x&download=1" becomes "h/v.mp4?", and the '?' is kept.
     */
    protected String getPlayUrlWithoutParams() {
        String playUrl = "";

        if (getPlayUri() != null) {
            playUrl = getPlayUri().toString();

            // 裁减ak相关参数
            int indexAk = playUrl.indexOf("ak=");
            int indexDownload = playUrl.indexOf("download=");
            int index = 0;

            // If only one marker is found, the other is -1, so max picks the found one. If neither
            // is found, the index stays -1 and the URL is returned whole. A match at position 0 is
            // never cut.
            if (indexAk > 0 && indexDownload > 0) {
                index = Math.min(indexAk, indexDownload);
            } else {
                index = Math.max(indexAk, indexDownload);
            }

            if (index > 0 && index <= playUrl.length()) {
                playUrl = playUrl.substring(0, index);
            }
        }

        return playUrl;
    }


    /**
     * Callback types for the listener sets below; each has a single method.
     */
    public abstract static interface OnCourseListener {
        public void onCourseUpdated();
    }

    public static interface OnDownloadPdfListener {
        public void onPdfDownloaded(boolean result, File file);
    }

    public static interface OnGetRecourseInfoListener {
        public void onRecourseInfo(boolean result);
    }

    public static interface OnGetPdfEntryptListener {
        public void onPdfEncrypt(boolean result);
    }

    public static interface OnPlayNextLessonListener {
        public void onPlayNext();
    }

    /**
     * The listener sets are iterated directly during notification, so a callback must not add or
     * remove listeners of the same kind; that would throw ConcurrentModificationException.
     */
    public void addCourseListener(OnCourseListener listener) {
        courseListeners.add(listener);
    }
    
    public void removeCourseListener(OnCourseListener listener) {
        courseListeners.remove(listener);
    }

    protected void notifyCourseListeners() {
        for (OnCourseListener listener : courseListeners) {
            listener.onCourseUpdated();
        }
    }

    public void addPdfDownloadListener(OnDownloadPdfListener listener) {
        pdfDownloadListeners.add(listener);
    }
    
    public void removePdfDownloadListener(OnDownloadPdfListener listener) {
        pdfDownloadListeners.remove(listener);
    }

    public void addRecourseInfoListener(OnGetRecourseInfoListener listener) {
        recourseInfoListeners.add(listener);
    }
    
    public void removeRecourseInfoListener(OnGetRecourseInfoListener listener) {
        recourseInfoListeners.remove(listener);
    }

    public void addPdfEncryptListener(OnGetPdfEntryptListener listener) {
        pdfEncryptListeners.add(listener);
    }
    
    public void removePdfEncryptListener(OnGetPdfEntryptListener listener) {
        pdfEncryptListeners.remove(listener);
    }

    public void addPlayNextListener(OnPlayNextLessonListener listener) {
        playNextListeners.add(listener);
    }
    
    public void removePlayNextListener(OnPlayNextLessonListener listener) {
        playNextListeners.remove(listener);
    }

    /**
     * Reached only from onTasksUpdated.
     */
    private void notifyPdfDownloaded(boolean result, File file) {
        for (OnDownloadPdfListener listener : pdfDownloadListeners) {
            listener.onPdfDownloaded(result, file);
        }
    }

    /**
     * Protected so subclasses can fire it; this class never calls it.
     */
    protected void notifyRecourseInfo(boolean result) {
        for (OnGetRecourseInfoListener listener : recourseInfoListeners) {
            listener.onRecourseInfo(result);
        }
    }

    /**
     * Protected so subclasses can fire it; this class never calls it.
     */
    protected void notifyPdfEncrypt(boolean result) {
        for (OnGetPdfEntryptListener listener : pdfEncryptListeners) {
            listener.onPdfEncrypt(result);
        }
    }

    /**
     * Reached through notifyPlayNext as well as from subclasses.
     */
    protected void notifyPlayNextLesson() {
        for (OnPlayNextLessonListener listener : playNextListeners) {
            listener.onPlayNext();
        }
    }

}
