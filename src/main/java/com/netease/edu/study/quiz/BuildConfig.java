package com.netease.edu.study.quiz;

public final class BuildConfig {
}
