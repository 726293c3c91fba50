package com.netease.loginapi.expose;

/**
 * 对象合法性检查。
 */
public interface Verifiable {

    /**
     * @return true 表示合法，否则为非法。
     */
    public boolean isValid();
}
