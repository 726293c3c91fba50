/*
 * Gives the folder objects and the folder ids as two separate lists.
 */
package com.netease.edu.unitpage.model;

import java.util.List;

public interface UnitShelf {

    public List<UnitShelfFolder> getFolders();

    public List<Long> getFolderIds();
}
