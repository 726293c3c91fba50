/*
 * Holds a marketing status in a private field with no setter; a new instance reports 0.
 */
package com.netease.edu.unitpage.model.impl;

import com.netease.edu.unitpage.model.ICourseMarketingInfo;

public class CourseMarketingInfoImpl implements ICourseMarketingInfo {
    private int marketingStatus;

    @Override
    public int getMarketingStatus() {
        return marketingStatus;
    }
}
