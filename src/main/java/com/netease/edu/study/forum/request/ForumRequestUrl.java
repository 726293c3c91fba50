/*
 * An empty class in the request package, with no fields or methods.
 */
package com.netease.edu.study.forum.request;

public class ForumRequestUrl {
}
