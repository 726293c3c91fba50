/*
 * Declares term status queries: open, started and ended flags, plus status text and time text.
 */
package com.netease.edu.study.coursedetail.logic;

public interface ITermStatusHelper {

    public boolean isTermOpen ();

    public boolean isTermStarted();

    public boolean isTermEnded ();

    public String getTermStatusText ();

    public String getTermTimeText ();
}
