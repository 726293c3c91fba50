/*
 * Wraps a parsed catalog tree and lets a caller write one session id onto every node. setSessionId
 * visits each root and then recurses through its children depth-first. The result counts as valid
 * only when the list itself is present, even if it is empty.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.edu.study.coursedetail.model.dto.AssembledSessionCatalogNodeDto;
import com.netease.framework.model.LegalModel;

import java.util.ArrayList;
import java.util.List;

public class AssembledSessionCatalogResult implements LegalModel {

    private List<AssembledSessionCatalogNodeDto> catalogList;

    @Override
    public boolean check() {
        return catalogList != null;
    }

    public void setSessionId(long sessionId) {
        // There is nothing to stamp when no catalog was parsed or the list is empty.
        if (catalogList == null || catalogList.isEmpty()) {
            return;
        }
        for (AssembledSessionCatalogNodeDto catalogNode : catalogList) {
            setSubSessionIds(sessionId, catalogNode);
        }
    }

    /**
     * The id is set on a node before its children are visited. A null node or a node without
     * children ends the recursion, so null entries in a children list are skipped.
     */
    private void setSubSessionIds(final long sessionId, AssembledSessionCatalogNodeDto catalogNode) {
        if (catalogNode == null) {
            return;
        }
        catalogNode.setSessionId(sessionId);
        if (catalogNode.getChildren() == null || catalogNode.getChildren().isEmpty()) {
            return;
        }
        for (AssembledSessionCatalogNodeDto subCatalogNode : catalogNode.getChildren()) {
            setSubSessionIds(sessionId, subCatalogNode);
        }
    }

    public List<AssembledSessionCatalogNodeDto> getCatalogList() {
        // Returns a new empty list instead of null when the catalog is absent. That list is not
        // stored, so items added to it are lost.
        return catalogList == null ? new ArrayList<AssembledSessionCatalogNodeDto>() : catalogList;
    }
}
