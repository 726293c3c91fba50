/*
 * Holds five numeric ids that locate a piece of course content. The ids are set one at a time
 * through setters, and toMap turns them into a string map when a learn request builds its
 * parameters. toMap writes every key on every call, so an id that was never set is sent as 0.
 */
package com.netease.edu.study.coursedownload.request.param;

import com.netease.edu.study.request.param.IRequestParams;

import java.util.HashMap;
import java.util.Map;

public class CourseGetLearnParams implements IRequestParams
{
    private long mTermId;
    private long mLessonId;
    private long mUnitId;
    private long mContentId;
    private long mChapterId;

    public void setTermId(long mTermId)
    {
        this.mTermId = mTermId;
    }

    public void setLessonId(long mLessonId)
    {
        this.mLessonId = mLessonId;
    }

    public void setUnitId(long mUnitId)
    {
        this.mUnitId = mUnitId;
    }

    public void setContentId(long mContentId)
    {
        this.mContentId = mContentId;
    }

    public void setChapterId(long mChapterId)
    {
        this.mChapterId = mChapterId;
    }

    public long getUnitId()
    {
        return mUnitId;
    }

    public long getTermId(){
        return mTermId;
    }

    public long getLessonId(){
        return mLessonId;
    }

    public long getContentId(){
        return mContentId;
    }

    public long getChapterId(){
        return mChapterId;
    }

	@Override
	public Map<String, String> toMap()
	{
		Map<String, String> params = new HashMap<String, String>();
        params.put("termId", "" + mTermId);
        params.put("lessonId", "" + mLessonId);
        params.put("unitId", "" + mUnitId);
        params.put("contentId", "" + mContentId);
        params.put("chapterId", "" + mChapterId);
		return params;
	}
}
