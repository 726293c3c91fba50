/*
 * Exposes one integer marketing status, whose values are not defined here.
 */
package com.netease.edu.unitpage.model;

public interface ICourseMarketingInfo {
    int getMarketingStatus();
}
