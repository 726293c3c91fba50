/*
 * Argument-free click callback that title-bar items call when their icon is tapped.
 */
package com.netease.edu.coursedetail.box.title;

public interface IBtnOnClickListener {
    void onClick();
}
