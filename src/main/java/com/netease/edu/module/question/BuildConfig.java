package com.netease.edu.module.question;

public final class BuildConfig {
}
