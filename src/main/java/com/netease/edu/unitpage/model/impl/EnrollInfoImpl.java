/*
 * Holds an enroll status; a new instance reports 0, which ContainerImpl reads as not enrolled.
 */
package com.netease.edu.unitpage.model.impl;

import com.netease.edu.unitpage.model.ICourseEnrollInfo;

public class EnrollInfoImpl implements ICourseEnrollInfo {
    private int enrollStatus;

    @Override
    public int getEnrollStatus() {
        return enrollStatus;
    }
}
