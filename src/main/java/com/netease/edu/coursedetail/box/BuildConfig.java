package com.netease.edu.coursedetail.box;

public final class BuildConfig {}
