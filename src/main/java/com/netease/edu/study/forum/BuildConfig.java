package com.netease.edu.study.forum;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

}
