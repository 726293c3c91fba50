/*
 * Marker annotation with source retention, so the compiler discards it.
 */
package com.netease.edu.study.coursedetail.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CourseDetailEventType
{

}
