package com.netease.edu.study.coursedetail.logic.impl;

public class TermEnrollHelperImpl extends TermEnrollHelperBaseImpl {
    /**
     * bindWithAssembledSession is fixed here and decides which enrolment request every attempt sends.
     */
    public TermEnrollHelperImpl(boolean bindWithAssembledSession) {
        this.bindWithAssembledSession = bindWithAssembledSession;
    }

    /**
     * Only delegates, so behaviour matches the base class.
     */
    @Override
    protected void enrollDefault() {
        super.enrollDefault();
    }
}
