/*
 * Declares no members; home-data callbacks use the interface nested in IForumModule.
 */
package com.netease.edu.study.forum;

public class OnRequestHomeDataCallback {
}
