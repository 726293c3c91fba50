/*
 * Declares an empty class with no constants or methods.
 */
package com.netease.edu.study.enterprise.util;

public class RouterConstValue {

}
