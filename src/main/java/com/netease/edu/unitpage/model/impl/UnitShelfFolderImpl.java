/*
 * Shelf folder backed by two private fields; with no setters or constructor arguments, the class
 * itself never changes them.
 */
package com.netease.edu.unitpage.model.impl;

import com.netease.edu.unitpage.model.UnitShelfFolder;

public class UnitShelfFolderImpl implements UnitShelfFolder {

    private long folderId;

    private String folderName;

    @Override
    public long getId() {
        return folderId;
    }

    @Override
    public String getName() {
        return folderName;
    }
}
