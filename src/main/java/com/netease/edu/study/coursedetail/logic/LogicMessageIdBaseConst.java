/*
 * An empty class that declares no fields, constructors or methods of its own.
 */
package com.netease.edu.study.coursedetail.logic;

public class LogicMessageIdBaseConst {
}
