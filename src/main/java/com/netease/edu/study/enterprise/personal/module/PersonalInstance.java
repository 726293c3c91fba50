/*
 * Lazily creates one shared holder, resolves its IPersonalScope through ManifestDIParser by class
 * name on the first call, and returns that same scope afterwards.
 */
package com.netease.edu.study.enterprise.personal.module;

import com.netease.framework.util.ManifestDIParser;

public class PersonalInstance {
    private IPersonalScope scope;
    private static PersonalInstance instance;

    private PersonalInstance() {

    }

    public static PersonalInstance getInstance() {
        if (instance == null) {
            instance = new PersonalInstance();
            instance.scope = ManifestDIParser.getImplementation(IPersonalScope.class.getName(), IPersonalScope.class);
        }
        return instance;
    }

    public IPersonalScope getScope() {
        return scope;
    }
}
