/*
 * Holds one process-wide ILoginScope in a lazily created singleton. EnterpriseLoginModuleImpl sets
 * it, and getScope returns null until that has happened; a later setScope replaces the earlier
 * scope.
 */
package com.netease.edu.study.enterprise.login.module;

/**
 * 登陆实体，用来保存登陆模块的scope
 * <p/>
 * 避免在ILoginModule之外暴露过多不必要的可访问接口
 */

public class LoginInstance {
    private static LoginInstance instance;
    private        ILoginScope   scope;

    private LoginInstance() {
    }

    public static LoginInstance getInstance() {
        if (instance == null) {
            instance = new LoginInstance();
        }
        return instance;
    }

    public ILoginScope getScope() {
        return scope;
    }

    public void setScope(ILoginScope scope) {
        this.scope = scope;
    }
}
