/*
 * Declares a deprecated marker annotation with no members, kept only in source.
 */
package com.netease.edu.study.enterprise.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
@Retention(RetentionPolicy.SOURCE)
public @interface EnterpriseStudyEventType {
}
