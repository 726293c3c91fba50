/*
 * Holds the state of one courseware content row, built with the CONTENT style: its content type, a
 * download status, learning, lock and preview flags, loading flags, a download icon mode, and
 * preview text and description strings. The download status enum is never exposed directly;
 * isDownloading and isDownloaded compare it, and canDownload combines both with downloadable.
 * getDownloadIconMode and hasPreviewText map unset values to a safe answer, so callers can read
 * them without null checks.
 */
package com.netease.edu.coursedetail.box.courseware.model;

import android.text.TextUtils;

public class ContentItemData extends ItemData{

	/**
	 * Starts at UNKNOW so getContentType never returns null unless null is passed to
	 * setContentType.
	 */
	private ContentType contentType = ContentType.UNKNOW;

	/**
	 * NONE means neither downloading nor downloaded, so both isDownloading and isDownloaded return
	 * false until setDownloadStatus changes it.
	 */
	private DownloadStatus downloadStatus  = DownloadStatus.NONE;

	private boolean highlighted = false; // 是否高亮

	private boolean learned = false; // 是否已学习

	private boolean supportLearn = false; //是否支持学习

	private boolean downloadable = false; //课程是否支持下载

    private boolean locked = false; // 是否锁定

    private boolean previewable = false; //是否可预览

	private boolean finished = false; // 课是否已学完

    private boolean viewLoading = false;

    private boolean downloadLoading = false;

    /**
     * Read only through getDownloadIconMode, which maps null back to ALL.
     */
    private DownloadIconMode downloadIconMode = DownloadIconMode.ALL;

    private String previewText;

    private String description;

    private boolean checked; // 是否勾选

    private boolean backgroundHighlighted; // 高亮时是否同时着色背景

	public ContentItemData() {
		super(ItemStyle.CONTENT);
	}

	public enum DownloadStatus {
		NONE,
		DOWNLOADING,
		DOWNLOADED
	}

	public enum DownloadIconMode{
		ALL,
		DOWNLOAD_FINISH_ONLY,
		DOWNLOAD_SELECTION,
	}

	public enum Attribute { GRAYED, LEARNED, SELECTED }

	public enum ContentType {
		VIDEO,
		PDF,
		RICHTEXT,
		LIVE,
		PLAYBACK,
		FORUM,
		QUIZ,
		AUDIO,
		EXERCISE,
		SCORM,
		UNKNOW,
		EXAM,
		EXTERNAL;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownloadStatus(DownloadStatus downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	/**
	 * A null status, set through setDownloadStatus(null), makes both this and isDownloaded return
	 * false, just as NONE does.
	 */
	public boolean isDownloading() {
		return downloadStatus == DownloadStatus.DOWNLOADING;
	}

	public boolean isDownloaded() {
		return downloadStatus == DownloadStatus.DOWNLOADED;
	}

	public boolean isSupportLearn(){
		return supportLearn;
	}

	public void setSupportLearn(boolean supportLearn){
		this.supportLearn = supportLearn;
	}

	public boolean isHighlighted(){
		return this.highlighted;
	}

	public boolean isLearned() {
		return learned;
	}

	public boolean isFinished() {
		return finished;
	}

	public String getPreviewText() {
		return previewText;
	}

	/**
	 * False for both a null and an empty text.
	 */
	public boolean hasPreviewText(){
		return !TextUtils.isEmpty(previewText);
	}

	public void setHighlighted(boolean highlighted){
		this.highlighted = highlighted;
	}

	public void setLearned(boolean learned) {
		this.learned = learned;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void setPreviewText(String previewText){
		this.previewText = previewText;
	}

	public void setDownloadable(boolean downloadable) {
		this.downloadable = downloadable;
	}

	public boolean isDownloadable(){
		return downloadable;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setViewLoading(boolean viewLoading) {
		this.viewLoading = viewLoading;
	}

	public boolean isViewLoading() {
		return viewLoading;
	}

	public void setDownloadLoading(boolean downloadLoading) {
		this.downloadLoading = downloadLoading;
	}

	public boolean isDownloadLoading() {
		return downloadLoading;
	}

	public DownloadIconMode getDownloadIconMode() {
		// The null check lets a null field still yield ALL, the same value as the initializer.
		return downloadIconMode == null ? DownloadIconMode.ALL : downloadIconMode;
	}

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isPreviewable(){
        return previewable;
    }

    public boolean isBackgroundHighlighted() {
        return backgroundHighlighted;
    }

	/**
	 * True only when downloads are allowed and no download has started or finished. For example,
	 * downloadable with status NONE gives true, and downloadable with status DOWNLOADING or
	 * DOWNLOADED gives false.
	 */
	public boolean canDownload(){
		return isDownloadable() && !isDownloaded() && !isDownloading();
	}
}
