package com.netease.edu.model.content.unit;

/**
 * 标签节点
 */
public interface Label extends Unit {
}
