/*
 * Declares loading calls for a course's announcements, evaluations and score, paired with getters
 * that read the loaded data back.
 */
package com.netease.edu.study.coursedetail.logic;

import com.netease.edu.model.course.AnnouncementMobVo;
import com.netease.edu.model.course.EvaluateMobVo;
import com.netease.edu.model.course.EvaluateStatMobVo;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.study.coursedetail.request.result.ScoreEvaluationResult;

import java.util.List;

public interface ICourseExtraInfoLogic {

    /**
     * These flags are the checks to pair with the matching loadMore calls before requesting
     * another batch.
     */
    public boolean hasMoreEvaluates ();

    public boolean hasMoreAnnouncements ();

    /**
     * setEvaluateTab takes a tab index and setTermCount a term count; they are separate calls.
     */
    public void setEvaluateTab (int index);

    public void reloadAnnouncements ();

    public void reloadEvaluates ();

    public void setTermCount(int termCount);

    public void loadMoreAnnouncements ();

    public void refreshScore();

    /**
     * Hot and per-term evaluations each have their own loadMore call, list getter and statistics
     * getter.
     */
    public void loadMoreHotEvaluates ();

    public void loadMoreTermEvaluates ();

    public List<AnnouncementMobVo> getAnnouncements ();

    public List<EvaluateMobVo> getEvaluates ();

    public EvaluateMobVo getMyEvaluate ();

    public List<EvaluateMobVo> getHotEvaluates ();

    /**
     * The number of terms; this count is separate from getEvaluateTab.
     */
    public int getTermCount ();

    /**
     * Reads back the tab index given to setEvaluateTab.
     */
    public int getEvaluateTab ();

    public EvaluateStatMobVo getEvaluateStat();

    public EvaluateStatMobVo getHotEvaluateStat ();

    public ScoreEvaluationResult getScoreResult ();

    public TermMobVo getTerm();

    public ICourseDetailLogic getCourseDetailLogic ();
}
