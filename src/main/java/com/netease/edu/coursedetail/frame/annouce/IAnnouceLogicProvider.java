/*
 * Implemented by a host activity so that announcement frames can obtain their logic object.
 */
package com.netease.edu.coursedetail.frame.annouce;

public interface IAnnouceLogicProvider {

    public IAnnouceLogic getLogic();
}
