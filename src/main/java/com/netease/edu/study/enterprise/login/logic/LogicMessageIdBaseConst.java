/*
 * An empty public class that declares no fields or methods.
 */
package com.netease.edu.study.enterprise.login.logic;

public class LogicMessageIdBaseConst{
}
