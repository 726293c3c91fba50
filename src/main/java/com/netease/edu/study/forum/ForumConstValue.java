/*
 * Holds no constants or members; the class body is empty.
 */
package com.netease.edu.study.forum;

public class ForumConstValue {

}
