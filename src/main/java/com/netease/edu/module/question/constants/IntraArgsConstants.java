/*
 * Declares an empty public class with no fields or methods.
 */
package com.netease.edu.module.question.constants;

public class IntraArgsConstants {

}
