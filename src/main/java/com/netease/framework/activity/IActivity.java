/*
 * Marker interface with no methods, implemented by ActivityBase.
 */
package com.netease.framework.activity;

public interface IActivity  {
}
