/*
 * Expansion state that ExpandItemBox reads through isExpanded when drawing group rows.
 */
package com.netease.edu.coursedetail.box.courseware;

public interface Expandable {

    boolean isExpanded();

    void expand();

    void collapse();

}
