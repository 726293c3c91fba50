/*
 * Represents one node in a paper's tree. Each node has its own id, its parent's node id and its
 * children. resourceType decides whether the node refers to a question or to a section, and
 * check() validates the node against that choice.
 */
package com.netease.edu.module.question.model.dto;

import com.netease.framework.model.LegalModel;

import java.util.List;

/**
 * {
 * id: long,
 * parentNodeId: long,
 * resourceType: int; -- BASIC || PART
 * questionData: BasicQuestionDto,
 * sectionData: PartQuestionDto
 * }
 */
public class PaperNodeDto implements LegalModel {
    /// 节点类型
    public static final int TYPE_BASIC_QUESTION  = 0;
    /**
     * Nodes of type 1 carry sectionData, while type 0 nodes carry questionData.
     */
    public static final int TYPE_PART_QUESTION   = 1;

    private long id;
    private long parentNodeId         ;    /// 父节点节点
    private long resourceId           ;    /// 资源id  可能是题目id 也可能是分组id
    private int  resourceType; /// 可能是题目类型 也可能是分组类型
    private List<PaperNodeDto> children;          /// 孩子

    private BasicQuestionDto questionData;
    private PartQuestionDto sectionData;

    /**
     * 获取节点id
     *
     * @return id
     */
    public long getId() {
        return id;
    }

    /**
     * 获取资源id
     *
     * @return 资源id
     */
    public long getResourceId() {
        return resourceId;
    }

    /**
     * 获取资源类型
     *
     * @return 资源类型
     */
    public int getResourceType() {
        return resourceType;
    }

    /**
     * 获取子节点列表
     *
     * @return 子节点列表
     */
    public List<PaperNodeDto> getChildren() {
        return children;
    }

    /**
     * 获取父节点id
     *
     * @return 父节点id
     */
    public long getParentNodeId() {
        return parentNodeId;
    }

    public BasicQuestionDto getQuestionData() {
        return questionData;
    }

    public PartQuestionDto getSectionData() {
        return sectionData;
    }

    /**
     * A node passes only when its id is positive and its payload fits the type: for type 0,
     * questionData must be present and pass check; for type 1, sectionData must. Other type values
     * skip the payload test, and children are not checked.
     */
    @Override
    public boolean check() {
        if (resourceType == TYPE_BASIC_QUESTION && (questionData == null || !questionData.check())) {
            return false;
        }

        if (resourceType == TYPE_PART_QUESTION && (sectionData == null || !sectionData.check())) {
            return false;
        }

        if (id <= 0) { return false; }

        return true;
    }
}
