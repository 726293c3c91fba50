/*
 * Holds the display state of an enrollment box: the button's label and enabled flag, a tip's text
 * and whether it shows, and flags for full, enrolled, closed, free and visible, all exposed
 * through getters only.
 */
package com.netease.edu.coursedetail.box.enroll.model;

import com.netease.framework.box.IViewModel;

public class EnrollBoxViewModel implements IViewModel {

    private String buttonText;
    private boolean buttonEnabled;

    private String tipText;
    private boolean showTip;

    private boolean isFull;
    private boolean isEnrolled;
    private boolean isEnrollClosed;
    private boolean isFree;
    /**
     * Starts as true, while every other flag starts as false, so the box counts as visible by
     * default.
     */
    private boolean isVisible = true;

    public boolean isEnrolled() {
        return isEnrolled;
    }

    public boolean isEnrollClosed() {
        return isEnrollClosed;
    }

    public boolean isFull() {
        return isFull;
    }

    public String getButtonText() {
        return buttonText;
    }

    public boolean isButtonEnabled() {
        return buttonEnabled;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public String getTipText() {
        return tipText;
    }
}
