/*
 * Stores a loading flag set by callers; refresh asks NetWorkConfigInstance to refresh.
 */
package com.netease.edu.study.app;

import com.netease.edu.study.NetWorkConfigInstance;

/**
 * 登录状态：换 token 期间为 loading，token 变化后 refresh 让请求层重新读取当前用户
 */
public class AccountState {

    private boolean loading;

    public void refresh() {
        NetWorkConfigInstance.getInstance().refresh();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
