/*
 * Contract for one saved course download entry. It links the file to its course, term, lesson,
 * unit and chapter ids, and reports download status, size, speed and progress. Callers can also
 * reset the entry, change its url or video secret, compare it with another item and copy data from
 * one.
 */
package com.netease.edu.model.course;

import com.netease.framework.model.ISavable;

public interface CourseDownloadItem extends ISavable
{
    /**
     * 更新资源类型
     */
    void updateFileType(long courseId, long unitId, int status, int unitType);
    
    public int getCourseTypeInt();
    
    public void setStatus(int status);
    
    public int getStatusInt();

    public String getDownloadedSize();

    public int getReason();

    public String getTitle();

    /**
     * The caller chooses T, so the returned task is cast to whatever type the call site expects.
     */
    public <T> T getTask();

    public String getSpeed();

    public long getFileSizeLong();

    public String getFileSizeString();

    public int getProgress();

    public int getOrderInLesson();
    
    public boolean isYoc();
    
    public long getTaskId();
    
    public boolean isGeneral();

    public boolean isFileExits();

    public void reset();

    /**
     * Declared to throw, so every caller must handle a failure while the file path is resolved.
     */
    public String getAbsoluteFilePath() throws Exception;

    public boolean isVideo();
    
    public boolean isPdf();

    public boolean isYkt();
    
    public void setDownloadModuleVersion(int version);
    public int getDownloadModuleVersion();

    public long getCourseIdLong();

    public long getTermIdLong();

    public long getContentIdLong();

    public long getLessonIdLong();

    public long getUnitIdLong();

    public long getChapterId();

    public String getFileName();

    public long getCreatedTimeLong();

    public long getResourseId();

    public int getFileTypeInt();

    public String getUrl();

    public void setUrl(String url);
    
    public Long getId();

    public ConfidentialDataDto getVideoSecret();
    
    public boolean setVideoSecret(ConfidentialDataDto confidentialDataDto);
    
    public boolean check();

    public boolean isSame(CourseDownloadItem newItem);

    public CourseDownloadItem copyData(Object newItem);

    public boolean initTask(int type);
}
