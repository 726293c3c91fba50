package com.netease.edu.share.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 分享内容类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ShareContentType {
}
