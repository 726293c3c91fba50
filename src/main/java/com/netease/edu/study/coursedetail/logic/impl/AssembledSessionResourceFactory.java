/*
 * Declares an empty factory class with no fields or methods.
 */
package com.netease.edu.study.coursedetail.logic.impl;

public class AssembledSessionResourceFactory {

}
