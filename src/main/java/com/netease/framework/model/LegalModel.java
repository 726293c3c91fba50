/*
 * Model that validates itself; check returns true when it is valid.
 */
package com.netease.framework.model;

/**
 * 可校验合法性的数据模型
 */
public interface LegalModel {

    boolean check();
}
