/*
 * Supplies ContentsLogic with the title and the subtitle, and says whether a progress count
 * replaces the subtitle.
 */
package com.netease.edu.unitpage.logic;

public interface IContentDenpendy {
    String getTitle();

    String getSubtitle();

    boolean hasProgress();

}
