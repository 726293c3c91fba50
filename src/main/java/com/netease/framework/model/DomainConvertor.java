/*
 * Converts a transport object into its domain type T.
 */
package com.netease.framework.model;

/**
 * 传输对象转为领域对象
 */
public interface DomainConvertor<T> {

    T toDomain();
}
