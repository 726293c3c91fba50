/*
 * Single-method contract for closing open popups; AbstractFragmentResourceListBase implements it.
 */
package com.netease.edu.study.enterprise.main.fragment.base;

public interface IResourceFrame {

    void dismissPopups();
}
