/*
 * Grouping node whose children list nests further units beneath it.
 */
package com.netease.edu.model.content.unit;

import java.util.List;

/**
 * 阶段，包含若干子节点
 */
public interface Stage extends Unit {

    List<Unit> getChildren();

    int getStateIndex();
}
