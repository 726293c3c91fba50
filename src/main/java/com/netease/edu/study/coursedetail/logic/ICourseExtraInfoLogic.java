package com.netease.edu.study.coursedetail.logic;

import com.netease.edu.model.course.AnnouncementMobVo;
import com.netease.edu.model.course.EvaluateMobVo;
import com.netease.edu.model.course.EvaluateStatMobVo;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.study.coursedetail.request.result.ScoreEvaluationResult;

import java.util.List;

public interface ICourseExtraInfoLogic {

    public boolean hasScore ();

    public boolean hasMoreEvaluations ();

    /**
     * setPageIndex and selectTab both take an int index but are separate calls.
     */
    public void setPageIndex (int index);

    public void loadExtraInfo ();

    public void expandAnnouncements ();

    public void selectTab(int index);

    public void refreshEvaluations ();

    public void refreshScore();

    public void showEvaluations ();

    public void hideEvaluations ();

    public List<AnnouncementMobVo> getAnnouncements ();

    public List<EvaluateMobVo> getEvaluates ();

    public EvaluateMobVo getMyEvaluate ();

    public List<EvaluateMobVo> getHotEvaluates ();

    /**
     * The trailing 2 is part of the name; this count is separate from getScoreCount.
     */
    public int getEvaluateCount2 ();

    public int getScoreCount ();

    public EvaluateStatMobVo getEvaluateStat();

    public EvaluateStatMobVo getScoreStat ();

    public ScoreEvaluationResult getScoreResult ();

    public TermMobVo getTerm();

    /**
     * Each logic interface here hands back the course detail logic it works against.
     */
    public ICourseDetailLogic getCourseDetailLogic ();
}
