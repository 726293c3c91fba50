package com.netease.edu.unitpage;

public final class BuildConfig {
}
