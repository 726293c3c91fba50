/*
 * Declares an empty interface with no methods.
 */
package com.netease.edu.study.coursedetail.ui.fragment;

public interface ITabChanger{

}
