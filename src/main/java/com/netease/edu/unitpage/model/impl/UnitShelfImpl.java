/*
 * Keeps folders and folder ids in two independent lists, both created empty and returned as the
 * field references themselves; nothing links the two, so adding a folder does not add its id.
 */
package com.netease.edu.unitpage.model.impl;

import com.netease.edu.unitpage.model.UnitShelf;
import com.netease.edu.unitpage.model.UnitShelfFolder;

import java.util.ArrayList;
import java.util.List;

public class UnitShelfImpl implements UnitShelf {

    List<UnitShelfFolder> folders = new ArrayList<UnitShelfFolder>();

    private List<Long> folderIds = new ArrayList<Long>();

    @Override
    public List<UnitShelfFolder> getFolders() {
        return folders;
    }

    @Override
    public List<Long> getFolderIds() {
        return folderIds;
    }
}
