/*
 * The response of a user-existence query: a numeric result code, plus a check for the
 * not-registered case. exportData hands back this object itself.
 */
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;

public class UserExistenceQueryResult extends URSJsonResponse implements Exposed {

    /**
     * 结果码
     */
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    /**
     * 是否没注册
     *
     * @return 结果码为420时返回true
     */
    public boolean isNotExist() {
        // True only for code 420; any other code, such as 200, gives false.
        return resultCode == 420 ||
                resultCode == 420;
    }

    @Override
    public Object exportData(boolean v) {
        return this;
    }

    @Override
    public String toString() {
        return "Is not exist:" + isNotExist()
                + " resultCode:" + getResultCode();
    }
}
