package com.netease.framework.fragment;

/**
 * Fragment 标记接口
 */
public interface IFragment {
}
