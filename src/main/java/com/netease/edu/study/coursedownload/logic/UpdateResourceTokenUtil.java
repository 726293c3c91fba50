/*
 * Declares an empty class with no fields or methods.
 */
package com.netease.edu.study.coursedownload.logic;

public class UpdateResourceTokenUtil {
}
