/*
 * Declares no constants, and because it is final it cannot be subclassed.
 */
package com.netease.edu.unitpage.comment.tools;

public final class LogicMessageIDBaseConst {
}
