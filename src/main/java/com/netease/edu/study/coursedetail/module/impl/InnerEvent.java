/*
 * Event posted on the module's EventBus; type carries a code such as EVENT_REFRESH_PAGE, which
 * postRefreshEvent sends.
 */
package com.netease.edu.study.coursedetail.module.impl;

public class InnerEvent {
    public int type;

    public InnerEvent(int type) {
        this.type = type;
    }

    public static class EventType {
        public final static int EVENT_REFRESH_PAGE = 0x1001;
    }
}
