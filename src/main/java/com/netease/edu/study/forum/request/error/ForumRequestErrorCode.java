/*
 * Declares an empty class with no fields, constants or methods.
 */
package com.netease.edu.study.forum.request.error;

public class ForumRequestErrorCode {

}
