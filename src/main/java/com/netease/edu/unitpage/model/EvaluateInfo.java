/*
 * Holds whether an evaluation was given; needEvaluate is simply its negation.
 */
package com.netease.edu.unitpage.model;

public class EvaluateInfo {
    private boolean evaluated;

    public boolean isEvaluated() {
        return evaluated;
    }

    public boolean needEvaluate() {
        return !evaluated;
    }
}
