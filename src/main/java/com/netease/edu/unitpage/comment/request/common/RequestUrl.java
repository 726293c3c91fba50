/*
 * Declares no members, so it holds no URLs or other values.
 */
package com.netease.edu.unitpage.comment.request.common;

public class RequestUrl {
}
