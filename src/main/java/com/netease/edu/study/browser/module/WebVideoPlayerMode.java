package com.netease.edu.study.browser.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** H5视频播放器的模式 */
@Retention(RetentionPolicy.SOURCE)
public @interface WebVideoPlayerMode {
}
