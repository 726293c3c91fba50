/*
 * Holds two flags from an access-limit check: whether heartbeat recording is needed, and whether
 * the user may go ahead. Any response is accepted, and a missing flag reads as false.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.framework.model.LegalModel;

public class CheckCurrentAccessLimitResult implements LegalModel {

    private boolean needHeartBeat;
    private boolean isPass;

    @Override
    public boolean check() {
        return true;
    }

    /**
     * 是否需要进行心跳记录
     */
    public boolean getIsNeedHeartBeat() {
        return needHeartBeat;
    }

    /**
     * 用户是否具有权限进行此次操作
     */
    public boolean isPass() {
        return isPass;
    }

}
