/*
 * Exposes the top-level list of directory nodes that make up a learning project.
 */
package com.netease.edu.model.content.session;

import com.netease.edu.model.content.unit.Unit;

import java.util.List;

/**
 * 学习项目，由阶段、子课程、测验等节点组成
 */
public interface AssembledSession {

    List<Unit> getUnits();
}
