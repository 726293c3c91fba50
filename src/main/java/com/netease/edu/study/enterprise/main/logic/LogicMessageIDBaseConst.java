/*
 * An empty class that declares no fields or methods of its own.
 */
package com.netease.edu.study.enterprise.main.logic;

public class LogicMessageIDBaseConst {
}
