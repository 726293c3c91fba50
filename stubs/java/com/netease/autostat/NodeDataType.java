/* Stand-in for the auto-statistics library (analytics, not served on Maven): only the members this app calls. */
package com.netease.autostat;

/**
 * Kinds of content a reported node shows.
 */
public enum NodeDataType {
    Book, Course, Instructor, LiveUnit, Microspec, Series;

    public String getValueStr() {
        return name();
    }
}
