/*
 * Click callback carrying the clicked item's text, such as a normal item's name.
 */
package com.netease.edu.study.enterprise.personal.box.personal;

public interface OnItemClickListener {

    void onClick(String text);
}
