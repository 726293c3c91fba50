/*
 * Carries the token and timestamp from an automatic re-login response; check always returns true,
 * so no field is required for the result to count as valid.
 */
package com.netease.edu.study.coursedownload.request.result;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.StringUtil;

public class MemberAutoRelogonResult implements LegalModel
{
    /**
     * 自动登陆Token
     */
    private String mobToken;
    /**
     * 当前时间戳
     */
    private long timeStamp;
    public String getMobToken()
    {
        return StringUtil.nullToEmpty(mobToken);
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    @Override
    public boolean check()
    {
        return true;
    }
}
