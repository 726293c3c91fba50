package com.netease.edu.study.coursedetail.logic;

public interface ICoursewareLogic {

    public void playCourseware(long coursewareId, IPlayer player);

    /**
     * Same as playCourseware but with an autoStart flag.
     */
    public void playCoursewareAt(long coursewareId, IPlayer player, boolean autoStart);

    public void pause ();

    public void stop ();

    public void resume ();

    public boolean isPlaying ();

    public void selectCourseware (long coursewareId);

    public boolean isCoursewareReady(long coursewareId);

    public String getCoursewareUrl ();

    public ICourseDetailLogic getCourseDetailLogic ();
}
