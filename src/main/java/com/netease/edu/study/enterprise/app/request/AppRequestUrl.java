/*
 * Holds no URLs or members; the class body is empty.
 */
package com.netease.edu.study.enterprise.app.request;

public class AppRequestUrl {
}
