package com.netease.edu.study.app.launch.request.common;

/**
 * Declares an empty class with no fields, constructors or methods.
 */
public class LaunchRequestUrl {
}
