/*
 * Declares playback and learning control for courseware. An item is played by id through an
 * IPlayer, optionally with an autoStart flag, and learning can be started, continued, resumed or
 * replayed; playability and download state can also be checked.
 */
package com.netease.edu.study.coursedetail.logic;

public interface ICoursewareLogic {

    public void playCourseware(long coursewareId, IPlayer player);

    public void playCoursewareAt(long coursewareId, IPlayer player, boolean autoStart);

    public void startLearn ();

    public void continueLearn ();

    public void resume ();

    public boolean isPlayable ();

    public void replay (long coursewareId);

    public boolean isUnitDownloaded(long coursewareId);

    public String getFirstUnitName ();

    public ICourseDetailLogic getCourseDetailLogic ();
}
