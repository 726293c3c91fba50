/*
 * Lazily created singleton that holds the host-supplied scope; getScope returns null until
 * setScope runs, which EnterpriseMainModuleImpl's constructor does.
 */
package com.netease.edu.study.enterprise.main.module;

import com.netease.framework.scope.IScope;

public class MainInstance implements IScope {
    private static MainInstance sInstance;

    private IMainScope mScope;

    private MainInstance() {}

    public static MainInstance getInstance() {
        if(sInstance == null) {
            sInstance = new MainInstance();
        }
        return sInstance;
    }

    public IMainScope getScope() {
        return mScope;
    }

    public void setScope(IMainScope scope) {
        mScope = scope;
    }
}
