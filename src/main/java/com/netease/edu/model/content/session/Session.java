/*
 * Minimal view of a session that exposes only its numeric id.
 */
package com.netease.edu.model.content.session;

/**
 * 课程（开课）
 */
public interface Session {

    long getId();
}
