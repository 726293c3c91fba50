package com.netease.edu.study.enterprise.personal.box.personal.viewmodel;

/**
 * 模拟简单MVVM
 * 渲染时，Box会获取持有的ViewModel并渲染
 */
public interface IPersonalItemViewModel {}
