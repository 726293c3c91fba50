package com.netease.edu.model.course;

import com.netease.framework.model.ISavable;

import java.util.List;

/**
 * Chapter of a term, with its lessons, quizzes and first unit.
 */
public interface ChapterMobVo extends ISavable
{

    /**
     * 获取章节的id
     * 
     * @return id
     */
    public long getIdLong();

    /**
     * 获得章节的名称
     * 
     * @return 章节的名称
     */
    public String getName();

    /**
     * 获取章节的位置
     * 
     * @return 章节的位置
     */
    public int getPositionInt();

    /**
     * 获取章节是否显示
     * 
     * @return 是否显示
     */
    public boolean isVisible();

    /**
     * 获取课时信息
     */
    public LessonMobVo getLesson(long termId);

    /**
     * 获取上课信息列表
     */
    public List<LessonMobVo> getLessons();

    /**
     * 获取测验信息
     */
    public List<ChapterQuizMobVo> getQuizs();

    /**
     * 获取第一个单元信息
     */
    public LessonUnitMobVo getFirstUnit();
    
    /**
     * Id of the term this chapter belongs to.
     */
    public long getTermIdLong();

}
