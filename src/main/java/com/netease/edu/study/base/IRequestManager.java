package com.netease.edu.study.base;

import com.netease.framework.util.Cancelable;

/**
 * 各模块的请求管理：发出请求并返回请求 id，可按 id 取消
 */
public interface IRequestManager extends Cancelable {
}
