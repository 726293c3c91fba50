/*
 * An empty class with no fields or methods.
 */
package com.netease.edu.unitpage.logic;

public class LogicIdBaseConst {
}
