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
 * Course, term and user queries, plus setters that push player, session, unit and expansion state
 * in.
 */
public interface ICourseDetailLogic {

    public void reload();

    public String getCoverUrl();

    public long getLessonId();

    public String getCourseTitle();

    public long getTermId();

    public String getCurrentTermName();

    public boolean isLive ();

    public boolean isOpen ();

    public boolean isEnrollable ();
    
    public boolean isReady();
    
    public long getOrgId();
    
    public long getUserId();
    
    public long getCourseId();

    public boolean isCourseStarted ();

    public boolean isFreeCourse ();

    public boolean isCertified ();

    /**
     * getTermIndex returns one index; getTermIndexes returns a list, so the two can be read
     * separately.
     */
    public TermIndexMobVo getTermIndex ();
    
    public List<TermIndexMobVo> getTermIndexes();

    public String getStatusText ();

    public String getPriceText ();

    public LectorMobVo getLector ();

    /**
     * Takes the same IPlayer type that ICoursewareLogic plays through.
     */
    public void setPlayer(IPlayer player);

    public void setAssembledSession(AssembledSession assembledSession);

    public void setLessonUnit(LessonUnitMobVo unit);

    public void setExpanded(boolean isExpanded);

    /**
     * Returns a plain int index alongside the term index getters.
     */
    public int getSelectedIndex ();

    public boolean isEnrolled ();
    
    public boolean isSelfPaced();
    
    public List<TermSupportSettingMobVo> getSupportSettings();
    
    public ITermTips getTermTips();
    
    public String getDescription();
    
    public int getProgress ();

    public String getShareUrl();
    
    public CourseMobVo getCourse();

    public TermMobVo getTerm();
}
