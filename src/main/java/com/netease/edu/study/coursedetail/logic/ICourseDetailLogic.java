/*
 * Declares what a course detail screen can ask about a course: course and term identifiers,
 * enrolment and learning state, progress, restriction and time text, and the lector. Callers push
 * state in through setAssembledSession, setCurrentUnit and onCatalogLoaded. They pass an IPlayer
 * to playIntroVideo, and IPlayer takes events as a Bundle.
 */
package com.netease.edu.study.coursedetail.logic;

import com.netease.edu.model.content.session.AssembledSession;
import com.netease.edu.model.course.CourseMobVo;
import com.netease.edu.model.course.LectorMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.model.course.TermSupportSettingMobVo;
import com.netease.edu.study.coursedetail.model.ITermTips;

import java.util.List;

/**
 * Course, term and user queries, the intro video launcher, plus setters that push session, unit
 * and catalog-loaded state in.
 */
public interface ICourseDetailLogic {

    public void markEvaluated();

    public String getLastLearnedUnitName();

    /**
     * The last-learned unit is reported as both an id and a name, with hasLastLearned as its
     * separate boolean query.
     */
    public long getLastLearnedUnitId();

    public String getTermLearnProgressText();

    /**
     * getTermId and getCurrentTermId are declared as separate queries, and this interface does not
     * say how they differ.
     */
    public long getTermId();

    public String getOfflineScheduleDesc();

    public boolean isAssembledSession ();

    public boolean isEnrolled ();

    public boolean isTermEnded ();
    
    public boolean isIntroPlayable();
    
    public long getCurrentTermId();
    
    public long getLastLearnedSubTermId();
    
    public long getCourseId();

    public boolean hasCoursewareTab ();

    public boolean hasStartedLearning ();

    public boolean isEvaluated ();

    /**
     * getTermIndex returns one TermIndexMobVo, while getTermIndexes returns the whole list.
     */
    public TermIndexMobVo getTermIndex ();
    
    public List<TermIndexMobVo> getTermIndexes();

    public String getRestrictionMessage ();

    public String getTermTimeText ();

    public LectorMobVo getLector ();

    public void playIntroVideo(IPlayer player);

    public void setAssembledSession(AssembledSession assembledSession);

    public void setCurrentUnit(LessonUnitMobVo unit);

    /**
     * The success flag lets a failed catalog load be reported through the same call as a
     * successful one.
     */
    public void onCatalogLoaded(boolean success);

    /**
     * 1 not graduated, 2 graduated, from the learn schedule.
     */
    public int getGraduateStatus ();

    public boolean hasLastLearned ();
    
    public boolean isLearnRestricted();
    
    public List<TermSupportSettingMobVo> getSupportSettings();
    
    public ITermTips getTermTips();
    
    public String getLastLearnedSubCourseName();
    
    public int getTermCount ();

    public String getLearnProgressText();
    
    public CourseMobVo getCourse();

    public TermMobVo getTerm();

    public boolean isTermLearnable();

    /**
     * Declared next to isAssembledSession, and both are plain boolean queries.
     */
    public boolean isBindWithAssembledSession();
}
