package com.netease.edu.study.coursedownload;

public final class BuildConfig {
}
