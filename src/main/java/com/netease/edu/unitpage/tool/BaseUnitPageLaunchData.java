/*
 * Launch fields shared by unit-page subclasses. Serializable lets instances travel in an Intent.
 * isSame compares the page identity, and clone makes a copy.
 */
package com.netease.edu.unitpage.tool;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 单元页启动数据的公共部分：单元 id、网页地址与推荐上报参数
 */
public abstract class BaseUnitPageLaunchData implements Serializable, Cloneable {

    protected long unitId;
    protected String webUrl;
    protected Serializable userActionParam;

    public long getUnitId() {
        return unitId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public Serializable getUserActionParam() {
        return userActionParam;
    }

    /**
     * 同类、同单元、同网页地址视为同一页面
     */
    public boolean isSame(BaseUnitPageLaunchData other) {
        // Requires the exact same class, so a subclass and its parent never match.
        // TextUtils.equals counts two null URLs as equal, and userActionParam is ignored.
        return other != null && other.getClass() == getClass() && other.unitId == unitId
                && TextUtils.equals(other.webUrl, webUrl);
    }

    @Override
    public BaseUnitPageLaunchData clone() {
        try {
            // Object.clone copies fields shallowly, so the copy shares the same userActionParam
            // object.
            return (BaseUnitPageLaunchData) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not expected to happen, because the class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }
}
